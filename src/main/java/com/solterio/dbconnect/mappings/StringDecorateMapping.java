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

/**
 * Wrapping mapping for a String column (type) that appends a decoration when
 * the property value is copied to the PropertyConsumer.
 * <p>When exporting to the data storage, the decoration is striped.
 *
 */

public class StringDecorateMapping extends PropertyMapping {

    private final String addString;
    private final PropertyMapping wrappedMapping;

    private static final long serialVersionUID = 1L;

    static {
        // Only the suffix and the wrapped mapping are persisted. The name and types are copied
        // from the wrapped mapping by the constructor.
        IOUtil.setDelegate(StringDecorateMapping.class, 
                new DefaultPersistenceDelegate(new String[] { "addString", "wrappedMapping" }));
    }

    public StringDecorateMapping(String addString, PropertyMapping wrappedMapping) {
        // The name and both types are taken from the wrapped mapping, so a null wrapped mapping
        // throws NullPointerException here.
        super(wrappedMapping.getName(), wrappedMapping.getMappingType(), wrappedMapping.getPropertyType());
        this.addString = addString;
        this.wrappedMapping = wrappedMapping;
    }

    /**
     * Returns the String decoration suffix after the value has been set.
     *
     * @return the String decoration suffix after the value has been set.
     */
    public String getAddString() {
        return addString;
    }

    /**
     * Returns the wrapped mapping.
     *
     * @return the wrapped mapping.
     */
    public PropertyMapping getWrappedMapping() {
        return wrappedMapping;
    }

    /**
     * Returns if this mapping supports producing the an SQL object for this instance
     * from the <code>PropertyConsumer</code>.
     * <p>Delegates to the wrapped mapping.
     *
     * @return <code>true</code> if the wrapped mapping provides an readable value for the <code>getColumnValue(...)</code>,
     *         <code>false</code> otherwise.
     */
    public boolean canConvertToStorage() {
        return wrappedMapping.canConvertToStorage();
    }

    /**
     * Returns the String value to be used for storage in the DB excluding the decoration.
     * <p>Delegates to the wrapped mapping for the access, but cuts the length of the decoration String from the end of the value.
     *
     * @param source the <code>PropertyConsumer</code> to export to DB.
     * @return the String object value for storage in the DB.
     * @see #canConvertToStorage()
     * @see #setPropertyValueFromStorage(Object, PropertyConsumer)
     */
    public Object getColumnValueToStorage(PropertyConsumer source) {
        Object value = wrappedMapping.getColumnValueToStorage(source);
        // A null value, as the wrapped mapping's typed null, is stored as it is.
        if (value instanceof NullSQLType)
            return value;
        String str = value.toString();
        // This cuts addString.length() characters from the end whether or not they equal the
        // suffix. With "_v", "abc_v" gives "abc" and "abcd" gives "ab". A value shorter than the
        // suffix throws StringIndexOutOfBoundsException.
        return str.substring(0, str.length() - addString.length());
    }

    /**
     * Returns if this mapping supports setting up the <code>PropertyConsumer</code>
     * property with this value from an <code>ResultSet</code>.
     * <p>Delegates to the wrapped mapping.
     *
     * @return <code>true</code> if the wrapped mapping provides a writeable value for the <code>getColumnValue(PropertyConsumer)</code>,
     *         <code>false</code> otherwise.
     */
    public boolean canConvertFromStorage() {
        return wrappedMapping.canConvertFromStorage();
    }

    /**
     * Decorates the column value and passes it on to the wrapped mapping.
     * <br><b>Note</b>: always decorates a non-null value befor the call to the wrapped mapping.
     * The decoration is removed again by <code>getColumnValueToStorage(PropertyConsumer)</code>.
     *
     * @param columnValue the value that corresponds to the {@see #getName()} property in the DB <code>ResultSet</code>.
     * @param target the <code>PropertyConsumer</code> that shold be set up with this value.
     * @see #canConvertToStorage()
     * @see #getColumnValueToStorage(PropertyConsumer)
     */
    public void setPropertyValueFromStorage(Object columnValue, PropertyConsumer target) {
        // A null column value is passed on as null, without the suffix.
        wrappedMapping.setPropertyValueFromStorage(columnValue != null ? columnValue + addString : null, target);
    }

    /**
     * Returns if this mapping modifies (pulls values from depends upon) the <code>PropertyConsumer</code> value
     * of the <code>PropertyKey</code> supplied.
     *
     * @param property to the wrapped mapping, the mapping property key.
     * @return <code>true</code> if the wrapped mapping is influenced by the property name provided.
     */
    public boolean isAffectedByProperty(PropertyKey property) {
        return wrappedMapping.isAffectedByProperty(property);
    }

    /**
     * Returns whatever the object always should be updated to the DB, regardless if it has changed or not.
     * <br>This method delegates to the wrapped mapping.
     *
     * @return <code>true</code> whatever the object always should be updated to the DB.
     */
    public boolean isAlwaysUpdate() {
        return wrappedMapping.isAlwaysUpdate();
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The exact-class check keeps a subclass instance from being written by this class's hook.
        if (getClass() == StringDecorateMapping.class) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // This runs before readResolve. It parks the decoded object with IOUtil, and readResolve
        // then returns that object in place of this one.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
