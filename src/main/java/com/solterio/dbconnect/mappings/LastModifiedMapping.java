/*
 * Maps a last-modified property to its column and passes values through in both directions. When
 * the property is unset, it writes a typed BIGINT null. Like IDMapping, it asks to be updated
 * every time and reports that no property change affects it.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.dbconnect.NullSQLType;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.ObjectStreamException;

public class LastModifiedMapping extends PropertyKeyMapping {

    // static block to register persistence delegates with IOUtil
    static {
        IOUtil.setDelegate(LastModifiedMapping.class, new DefaultPersistenceDelegate(new String[]{"name", "propertyKey"}));
    }

    public LastModifiedMapping(final String aName, final PropertyKey aLastModifiedKey) {
        super(aName, PropertyMapping.MTYPE_LAST_MODIFIED, PropertyMapping.PRE_DEF_LAST_MODIFIED, aLastModifiedKey);
    }

    public Object getColumnValueToStorage(final PropertyConsumer aPC) {
        Object aLM = aPC.getProperty(getPropertyKey());

        // Unlike IDMapping, a missing value is allowed here. NullSQLType.BIGINT replaces null so
        // the column still receives a null of a BIGINT type.
        return aLM != null ? aLM : NullSQLType.BIGINT;
    }

    public void setPropertyValueFromStorage(final Object aValue, final PropertyConsumer aPC) {
        // The stored value is set as is, with no conversion from whatever type the storage layer
        // returned.
        aPC.setPropertySilent(getPropertyKey(), aValue, Boolean.FALSE);
    }

    public boolean isAffectedByProperty(final PropertyKey aPK) {
        return false;
    }

    /**
     * Last modified values are always updated, even if the object hasn't been modified.
     *
     * @return true
     */
    public boolean isAlwaysUpdate() {
        return true;
    }

    private static final long serialVersionUID = 1L;

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(java.io.ObjectOutputStream aOS) throws java.io.IOException {
        if (getClass() == LastModifiedMapping.class) {
            IOUtil.writeAsXML(aOS, this);
        }
    }

    private void readObject(java.io.ObjectInputStream aIS) throws java.io.IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(aIS));
    }
}
