/*
 * Base mapping that ties one column to one PropertyKey and copies the value between consumer and
 * storage without conversion. DateRangeMapping, IDMapping and LastModifiedMapping extend it,
 * reusing getPropertyKey while overriding the conversions. A null key disables both directions
 * through the canConvert methods.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.ObjectStreamException;

/**
 * Simple adapter that links a JDBC type and PropertyKey. This PM deals natively with the types mentioned.
 * No conversion needed.
 */
public class PropertyKeyMapping extends PropertyMapping {

    // static block to register persistence delegates with IOUtil
    static {
        IOUtil.setDelegate(PropertyKeyMapping.class, new DefaultPersistenceDelegate(new String[]{"name", "mappingType", "propertyType", "propertyKey"}));
    }

    public PropertyKeyMapping(final String aName, final int aMappingType, final int aPropertyType, final PropertyKey aProperty) {
        super(aName, aMappingType, aPropertyType);
        key = aProperty;
    }

    public PropertyKey getPropertyKey() {
        return key;
    }

    public boolean canConvertToStorage() {
        return key != null;
    }

    public Object getColumnValueToStorage(final PropertyConsumer aPC) {
        return aPC.getProperty(key);
    }

    public boolean canConvertFromStorage() {
        return key != null;
    }

    public void setPropertyValueFromStorage(final Object aValue, final PropertyConsumer aPC) {
        aPC.setPropertySilent(key, aValue, Boolean.FALSE);
    }

    public boolean isAffectedByProperty(final PropertyKey aPK) {
        // Keys are compared by reference, so only the same PropertyKey instance counts as a match.
        return key == aPK;
    }

    public boolean isAlwaysUpdate() {
        return false;
    }

    private final transient PropertyKey key;

    private static final long serialVersionUID = 1L;

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(java.io.ObjectOutputStream aOS) throws java.io.IOException {
        // Java serialization runs writeObject for every class in the hierarchy that declares one.
        // Without this check, a DateRangeMapping would be written as XML here and again in its own
        // method; with it, only the runtime class writes.
        if (getClass() == PropertyKeyMapping.class) {
            IOUtil.writeAsXML(aOS, this);
        }
    }

    private void readObject(java.io.ObjectInputStream aIS) throws java.io.IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(aIS));
    }
}
