package com.solterio.dbconnect;

import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleAdapter extends DBTypeAdapter implements Serializable {

    private static final long serialVersionUID = 1L;

    public OracleAdapter() {
    }

    public Object convertFromDatabase(Integer colNum, String columnName, int propertyType, ResultSet rs) throws SQLException {
        Object o;
        if(colNum != null)
            o = rs.getObject(colNum.intValue());
        else
            o = rs.getObject(columnName);
        // Nulls and Strings are returned unchanged, whatever the property type.
        if(o == null || o instanceof String)
            return o;

        // Convert the value to the Java type expected for the property type.
        switch(propertyType) {
            case 1000:
            case 1001:
            case 1002:
            case 1019:
            case 1020:
                // Other numeric objects are converted through their text form. For example, a
                // numeric 42 becomes Integer 42, but a value printing as "42.5" throws
                // NumberFormatException.
                return (o instanceof Integer) ? o : new Integer(o.toString());
            case 1003:
            case 1004:
            case 1005:
            case 1018:
            case 1021:
            case 1022:
                return (o instanceof Long) ? o : new Long(o.toString());
            case 1006:
            case 1007:
            case 1023:
            case 1024:
            case 1025:
                // These property types expect the column to yield a Clob. Clob positions start at
                // 1, so this reads the value from its first character through its length.
                Clob c = (Clob) o;
                return c.getSubString(1, (int) c.length());
        }
        // Property types not listed keep the driver's object as is.
        return o;
    }


    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if(getClass() == OracleAdapter.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
