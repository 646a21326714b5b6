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
 * Simple mapping between one {@see com.solterio.util.PropertyKey} and a column in a table.
 * <p>Mappings are needed for every column in a table.
 * They provide a way to get and set data to/from the DB.
 * <p>For some pre-defined columns more complex mappings are available, for example {@link StringArrayMapping}
 *
 */

public class SimplePropertyMapping extends PropertyMapping implements Serializable {

    /**
     * These are transient. They are persisted through the XML delegate registered below instead of
     * by default serialization.
     */
    private transient PropertyKey toStorageKey = null;
    private transient PropertyKey fromStorageKey = null;
    private transient int sqlType = Types.INTEGER;

    private static final long serialVersionUID = 1L;

    static {
        // The names are read through the matching getters and passed in this order to the
        // six-argument constructor when decoding. Renaming or reordering them breaks reading
        // stored mappings.
        IOUtil.setDelegate(SimplePropertyMapping.class, new DefaultPersistenceDelegate(new String[] {
            "name", "toStorageKey", "fromStorageKey", "sqlType", "mappingType", "propertyType" }));
    }

    public SimplePropertyMapping(String name, PropertyKey propertyKey, int sqlType) {
        // The same key serves both directions, so the column is read and written through one
        // property.
        this(name, propertyKey, propertyKey, sqlType, PropertyMapping.MTYPE_GENERIC, -1);
    }

    public SimplePropertyMapping(String name, PropertyKey toStorageKey, PropertyKey fromStorageKey, int sqlType) {
        this(name, toStorageKey, fromStorageKey, sqlType, PropertyMapping.MTYPE_GENERIC, -1);
    }

    public SimplePropertyMapping(String name, PropertyKey propertyKey, int sqlType, int mappingType, int propertyType) {
        this(name, propertyKey, propertyKey, sqlType, mappingType, propertyType);
    }

    public SimplePropertyMapping(String name, PropertyKey toStorageKey, PropertyKey fromStorageKey, int sqlType, int mappingType, int propertyType) {
        super(name, mappingType, propertyType);
        this.toStorageKey = toStorageKey;
        this.fromStorageKey = fromStorageKey;
        this.sqlType = sqlType;
    }

    /**
     * Returns the property key for copying to the storage backed.
     *
     * @return the property key for copying to the storage backed.
     */
    public PropertyKey getToStorageKey() {
        return toStorageKey;
    }

    /**
     * Returns the property key used for copying back values from the storage backed.
     *
     * @return the property key used for copying back values from the storage backed.
     */
    public PropertyKey getFromStorageKey() {
        return fromStorageKey;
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
     *
     * @return <code>true</code> if a from storage key is set,
     *         <code>false</code> otherwise.
     */
    public boolean canConvertFromStorage() {
        return fromStorageKey != null;
    }

    /**
     * Returns if this mapping supports producing the an SQL object for this instance
     * from the <code>PropertyConsumer</code>.
     *
     * @return <code>true</code> if a to storage key is set,
     *         <code>false</code> otherwise.
     */
    public boolean canConvertToStorage() {
        return toStorageKey != null;
    }

    /**
     * Returns/creates a value that will be sent to the storage backed when exporting this object.
     * This method returns the value in the PropertyConsumer for the to storage key.
     *
     * @param source the <code>PropertyConsumer</code> to export to DB
     * @return the object value to store in the DB. If the property value is <code>null</code> a wrapped SQL NULL of this mapping's SQL type is returned
     * @see #canConvertToStorage()
     */
    public Object getColumnValueToStorage(PropertyConsumer source) {
        Object value = source.getProperty(toStorageKey);
        // A null property is sent as a null typed with this mapping's SQL type rather than as a
        // bare null.
        return value != null ? value : NullSQLType.wrap(sqlType);
    }

    /**
     * Sets the column value silently on the from storage key of the <code>PropertyConsumer</code>.
     *
     * @param columnValue the value that corresponds to the {@see #getName()} property in the DB <code>ResultSet</code>.
     * @param target      the <code>PropertyConsumer</code> that shold be set up with this value
     * @see #canConvertToStorage()
     */
    public void setPropertyValueFromStorage(Object columnValue, PropertyConsumer target) {
        target.setPropertySilent(fromStorageKey, columnValue, Boolean.FALSE);
    }

    /**
     * Returns if this mapping modifies (pulls values from depends upon) the <code>PropertyConsumer</code> value
     * of the <code>PropertyKey</code> supplied.
     *
     * @param property the mapping property key.
     * @return <code>true</code> if the property is the to storage key of this mapping.
     */
    public boolean isAffectedByProperty(PropertyKey property) {
        // This compares by identity, so only the same key instance matches. The from storage key
        // is not consulted.
        return toStorageKey == property;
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
        // Java serialization calls this hook for each serializable class in an instance's
        // hierarchy. The exact-class check keeps a subclass instance from being written here.
        if (getClass() == SimplePropertyMapping.class) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java runs readObject before readResolve. This step parks the decoded XML object with
        // IOUtil, and readResolve returns that object in place of this one, whose transient fields
        // are unset.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
