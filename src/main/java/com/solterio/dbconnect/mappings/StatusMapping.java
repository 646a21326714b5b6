/*
 * Describes a status column with fixed mapping and property types, so instances differ only by
 * column name. Both conversion checks return false, and the two conversion methods throw if called
 * anyway, so callers must check first. Serialization goes through XML: writeObject emits it,
 * readObject passes the decoded object to IOUtil, and readResolve returns what IOUtil yields for
 * this instance.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Pre-defined mapping for status/state property column.
 * The value for a deleted status is {@link PropertyMapping#STATUS_DELETED}.
 *
 */

public class StatusMapping extends PropertyMapping {

    private static final long serialVersionUID = 1L;

    static {
        // Recording only the name is enough, because the constructor takes just the name and fixes
        // both type values.
        IOUtil.setDelegate(StatusMapping.class, new DefaultPersistenceDelegate(new String[] { "name" }));
    }

    public StatusMapping(String name) {
        super(name, PropertyMapping.MTYPE_STATUS, PropertyMapping.PRE_DEF_STATUS);
    }

    public boolean canConvertToStorage() {
        return false;
    }

    /**
     * Must not be called since {@link #canConvertToStorage()} returns <code>false</code>.
     *
     * @param source not used.
     * @return never returns normally.
     * @throws IllegalArgumentException always.
     */
    public Object getColumnValueToStorage(PropertyConsumer source) {
        noAccess();
        // Never reached, since noAccess always throws; it exists only to satisfy the return type.
        return null;
    }

    public boolean canConvertFromStorage() {
        return false;
    }

    public void setPropertyValueFromStorage(Object value, PropertyConsumer target) {
        noAccess();
    }

    public boolean isAffectedByProperty(PropertyKey property) {
        return false;
    }

    private static void noAccess() {
        throw new IllegalArgumentException("Should never be called.");
    }

    public boolean isAlwaysUpdate() {
        return false;
    }

    public Object getStatusDeletedValue() {
        return STATUS_DELETED;
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only exact StatusMapping instances write XML here; for a subclass instance this method
        // writes nothing.
        if (getClass() == StatusMapping.class) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
