package com.solterio.dbconnect.mappings;

import com.solterio.dbconnect.NullSQLType;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.sql.Types;

/**
 * Simple class  mapping a static value a column in a table.
 * <p>Mappings are needed for every column in a table.
 * They provide a way to get and set data to/from the DB.
 * <p>Since no property key is used for this mapping, no property dependencies
 * are formed.
 */

public class StaticPropertyMapping extends PropertyMapping implements Serializable {

    /**
     * These are transient. They are persisted through the XML delegate registered below.
     */
    private transient Object toStorageValue = null;
    private transient int sqlType = Types.INTEGER;

    private static final long serialVersionUID = 1L;

    static {
        // The names map to getters and to the five-argument constructor's parameters in this
        // order. Keep them in step when changing either.
        IOUtil.setDelegate(StaticPropertyMapping.class, new DefaultPersistenceDelegate(new String[] {
            "name", "toStorageValue", "sqlType", "mappingType", "propertyType" }));
    }

    /**
     * Constructor.
     *
     * @param name           the column name
     * @param toStorageValue the static value to store
     * @param sqlType        the SQL type of the column
     * @param mappingType    the mapping type
     * @param propertyType   the property type
     */
    public StaticPropertyMapping(String name, Object toStorageValue, int sqlType, int mappingType, int propertyType) {
        super(name, mappingType, propertyType);
        this.toStorageValue = toStorageValue;
        this.sqlType = sqlType;
    }

    /**
     * Returns the SQL type of this mapping.
     *
     * @return the SQL type of this mapping.
     * @see java.sql.Types
     */
    public int getSqlType() {
        return sqlType;
    }

    /**
     * Returns if this mapping supports setting up the <code>PropertyConsumer</code>
     * property with this value from an <code>ResultSet</code>.
     * <br>Always false for this mapping type.
     *
     * @return <code>false</code>.
     */
    public boolean canConvertFromStorage() {
        // There is no property key to write into, so loading never fills this column, and
        // setPropertyValueFromStorage does nothing.
        return false;
    }

    public Object getToStorageValue() {
        return toStorageValue;
    }

    /**
     * Returns if this mapping supports producing the an SQL object for this instance
     * from the <code>PropertyConsumer</code>.
     * <br>Always true for this mapping type.
     *
     * @return <code>true</code>.
     */
    public boolean canConvertToStorage() {
        return true;
    }

    /**
     * Returns/creates a value that will be sent to the storage backed when exporting this object.
     * This method returns the static value specified in the mapping.
     *
     * @param source the <code>PropertyConsumer</code> to export to DB
     * @return the object value to store in the DB. If the static value is <code>null</code> a wrapped SQL NULL of this mapping's SQL type is returned
     * @see #canConvertToStorage()
     */
    public Object getColumnValueToStorage(PropertyConsumer source) {
        // Every exported object gets the same value. A null static value becomes a null typed with
        // getSqlType().
        return toStorageValue != null ? toStorageValue : NullSQLType.wrap(getSqlType());
    }

    /**
     * Does nothing for this mapping.
     *
     * @param columnValue the value that corresponds to the {@see #getName()} property in the DB <code>ResultSet</code>.
     * @param target      the <code>PropertyConsumer</code> that shold be set up with this value
     * @see #canConvertToStorage()
     */
    public void setPropertyValueFromStorage(Object columnValue, PropertyConsumer target) {
        // impossible, since no property key is defined.
    }

    /**
     * Returns if this mapping modifies (pulls values from depends upon) the <code>PropertyConsumer</code> value
     * of the <code>PropertyKey</code> supplied.
     * <p>Never modified, thus always <code>false</code>.
     *
     * @param key the mapping property key.
     * @return <code>false</code>.
     */
    public boolean isAffectedByProperty(PropertyKey key) {
        // With no property key, no property change can affect this column.
        return false;
    }

    /**
     * Returns whatever the object always should be updated to the DB, regardless if it has changed or not.
     *
     * @return always <code>false</code> for this mapping.
     */
    public boolean isAlwaysUpdate() {
        return false;
    }


    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The exact-class check keeps a subclass instance from being written by this class's hook.
        if (getClass() == StaticPropertyMapping.class) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
