/*
 * Wraps another PropertyMapping with a table name and an id column name, for data kept in a
 * separate table. The table name is stored as this mapping's name, and the mapping and property
 * types are copied from the wrapped mapping at construction. Every conversion and update query
 * forwards to the wrapped mapping, so behaviour follows it exactly. Serialization goes through
 * IOUtil XML, with the three constructor arguments exposed as bean properties.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Property mapping for a table with an id column. All conversion is delegated to a wrapped property mapping.
 */
public class IDToManyPropertyMapping extends PropertyMapping implements Serializable {

    // static block to register persistence delegates with IOUtil
    static {
        // The property names resolve to getTableName, getIDName and getPropertyMapping, and their
        // results feed the constructor in this order.
        IOUtil.setDelegate(IDToManyPropertyMapping.class, new DefaultPersistenceDelegate(new String[]{"tableName", "IDName", "propertyMapping"}));
    }

    public IDToManyPropertyMapping(final String aTableName, final String aIDName, final PropertyMapping aPM) {
        // A null aPM fails here with NullPointerException before any field is set.
        super(aTableName, aPM.getMappingType(), aPM.getPropertyType());
        idName = aIDName;
        pm = aPM;
    }

    public String getTableName() {
        // There is no separate field; the table name is the name passed to the superclass.
        return getName();
    }

    public String getIDName() {
        return idName;
    }

    public PropertyMapping getPropertyMapping() {
        return pm;
    }

    public boolean canConvertFromStorage() {
        return pm.canConvertFromStorage();
    }

    public void setPropertyValueFromStorage(final Object aValue, final PropertyConsumer aPC) {
        pm.setPropertyValueFromStorage(aValue, aPC);
    }

    public boolean canConvertToStorage() {
        return pm.canConvertToStorage();
    }

    public Object getColumnValueToStorage(final PropertyConsumer aPC) {
        return pm.getColumnValueToStorage(aPC);
    }

    public boolean isAffectedByProperty(final PropertyKey aPK) {
        return pm.isAffectedByProperty(aPK);
    }

    public boolean isAlwaysUpdate() {
        return pm.isAlwaysUpdate();
    }

    private final transient String idName;
    private final transient PropertyMapping pm;

    private static final long serialVersionUID = 1L;

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(java.io.ObjectOutputStream aOS) throws java.io.IOException {
        if (getClass() == IDToManyPropertyMapping.class) {
            IOUtil.writeAsXML(aOS, this);
        }
    }

    private void readObject(java.io.ObjectInputStream aIS) throws java.io.IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(aIS));
    }
}
