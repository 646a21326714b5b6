/*
 * Wraps a java.sql.Types code so that a null value can carry the SQL type it should be bound as.
 * Shared constants cover common types, and wrap handles any other code. Java serialization goes
 * through IOUtil: writeObject emits an XML form, readObject hands the decoded XML to IOUtil, and
 * readResolve then returns what IOUtil holds for this instance, so the transient sqlType is never
 * written by default serialization.
 */
package com.solterio.dbconnect;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.sql.Types;

/**
 * This class wraps an integer SQL type, used as the SQL type for a null value.
 */
public class NullSQLType implements Serializable {

    public static final NullSQLType BIGINT = new NullSQLType(Types.BIGINT); // -5
    public static final NullSQLType INTEGER = new NullSQLType(Types.INTEGER); // 4
    public static final NullSQLType CHAR = new NullSQLType(Types.CHAR); // 1
    public static final NullSQLType VARCHAR = new NullSQLType(Types.VARCHAR); // 12
    public static final NullSQLType LONGVARCHAR = new NullSQLType(Types.LONGVARCHAR); // -1

    public static NullSQLType wrap(int sqlType) {
        return new NullSQLType(sqlType);
    }

    static {
        // Registers an XML persistence delegate that rebuilds instances through the one-int
        // constructor from the "type" property, read via getType.
        IOUtil.setDelegate(NullSQLType.class, new DefaultPersistenceDelegate(new String[]{ "type" }));
    }

    private final transient int sqlType;

    public NullSQLType(int sqlType) {
        this.sqlType = sqlType;
    }

    public int getType() {
        return sqlType;
    }

    public String toString() {
        return "NullSQLType: " + sqlType;
    }

    private static final long serialVersionUID = 1L;

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if(getClass() == NullSQLType.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
