/*
 * Maps an identifier property to its column and passes the value through unchanged in both
 * directions. Unlike PropertyKeyMapping, writing refuses a missing id. The mapping asks to be
 * updated every time while reporting that no property affects it.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.dbconnect.NullSQLType;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.ObjectStreamException;

/**
 * Adapter used to load/save ids of a property consumer. The id must never be null when stored.
 */
public class IDMapping extends PropertyKeyMapping {

    // static block to register persistence delegates with IOUtil
    static {
        // The constructor is rebuilt from name, propertyType and propertyKey. The mapping type is
        // fixed by the constructor, so it does not need to be stored.
        IOUtil.setDelegate(IDMapping.class, new DefaultPersistenceDelegate(new String[]{"name", "propertyType", "propertyKey"}));
    }

    public IDMapping(final String aName, final int aPropertyType, final PropertyKey aIdKey) {
        super(aName, PropertyMapping.MTYPE_ID, aPropertyType, aIdKey);
    }

    public Object getColumnValueToStorage(final PropertyConsumer aPC) {
        Object aID = aPC.getProperty(getPropertyKey());
        // Both a plain null and a NullSQLType placeholder count as missing. The message includes
        // the consumer to help locate the record.
        if(aID == null || aID instanceof NullSQLType) {
            throw new IllegalArgumentException("ID must never be null! Name: " + getName() + ", PropertyKey: " + getPropertyKey()
                    + ", id: " + aID + ", pc: " + aPC);
        }
        return aID;
    }

    public void setPropertyValueFromStorage(final Object aValue, final PropertyConsumer aPC) {
        aPC.setPropertySilent(getPropertyKey(), aValue, Boolean.FALSE);
    }

    public boolean isAffectedByProperty(final PropertyKey aPK) {
        // Returns false for every key, so whether this column is included depends on
        // isAlwaysUpdate rather than on property changes.
        return false;
    }

    /**
     * Ids are always updated, even if the object hasn't been modified.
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
        if (getClass() == IDMapping.class) {
            IOUtil.writeAsXML(aOS, this);
        }
    }

    private void readObject(java.io.ObjectInputStream aIS) throws java.io.IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(aIS));
    }
}
