/*
 * Writes one end of an activity's affected date range to a storage column as epoch milliseconds.
 * It writes the start when built with isStart true, otherwise the end. The column is write-only:
 * canConvertFromStorage is false and setPropertyValueFromStorage does nothing. Because isStart is
 * transient, the mapping is serialized as XML through IOUtil, and the registered persistence
 * delegate rebuilds it from the name and start properties.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.ObjectStreamException;

public class ActivityAffectedMapping extends PropertyMapping {


    // static block to register persistence delegates with IOUtil
    static {
        // The delegate reads the name and start bean properties through getName and isStart and
        // passes them, in that order, to the two-argument constructor.
        IOUtil.setDelegate(ActivityAffectedMapping.class, new DefaultPersistenceDelegate(new String[] {"name", "start"}));
    }

    public ActivityAffectedMapping(String name, boolean isStart) {
        // The flag picks both the mapping type and the predefined property type, so a start
        // mapping and an end mapping with the same name still differ in type.
        super(name, isStart ? PropertyMapping.MTYPE_AFFECTS_START : PropertyMapping.MTYPE_AFFECTS_END, isStart ? PropertyMapping.PRE_DEF_AFFECTED_START : PropertyMapping.PRE_DEF_AFFECTED_END);
        this.isStart = isStart;
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean canConvertToStorage() {
        return true;
    }

    public Object getColumnValueToStorage(final PropertyConsumer aPC) {
        // If the consumer has no affected date range, aDR is null and the next line throws
        // NullPointerException.
        ImmutableDateRange aDR = (ImmutableDateRange) aPC.getProperty(AbstractActivity.PROP_AFFECTED_DATE_RANGE);

        return new Long(isStart ? aDR.getStartMillis() : aDR.getEndMillis());
    }

    public boolean canConvertFromStorage() {
        return false;
    }

    // Reading back is not supported, see canConvertFromStorage()
    public void setPropertyValueFromStorage(final Object aValue, final PropertyConsumer aPC) {
    }

    public boolean isAffectedByProperty(final PropertyKey aPK) {
        // Keys are compared by identity. Besides the affected range itself, a change to the base
        // range or to the recurrence counts as touching this column.
        return aPK == AbstractActivity.PROP_AFFECTED_DATE_RANGE
                || aPK == AbstractActivity.BASE_DATE_RANGE
                || aPK == AbstractActivity.PROP_RECURRENCE;
    }

    public boolean isAlwaysUpdate() {
        return false;
    }

    private final transient boolean isStart;

    private static final long serialVersionUID = 1L;

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(java.io.ObjectOutputStream aOS) throws java.io.IOException {
        if (getClass() == ActivityAffectedMapping.class) {
            IOUtil.writeAsXML(aOS, this);
        }
    }

    private void readObject(java.io.ObjectInputStream aIS) throws java.io.IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(aIS));
    }
}
