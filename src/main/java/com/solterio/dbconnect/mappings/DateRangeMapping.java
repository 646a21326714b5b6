/*
 * Stores a date range property as one comma-separated string of eight fields and parses that
 * string back into an ImmutableDateRange. The property key comes from PropertyKeyMapping.
 * getColumnValueToStorage writes the fields in the same order that setPropertyValueFromStorage
 * reads them by index, so the two methods must change together.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.util.MigUtil;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.ObjectStreamException;
import java.util.Locale;
import java.util.TimeZone;

public class DateRangeMapping extends PropertyKeyMapping {

    // static block to register persistence delegates with IOUtil
    static {
        IOUtil.setDelegate(DateRangeMapping.class, new DefaultPersistenceDelegate(new String[]{"name", "propertyKey"}));
    }

    public DateRangeMapping(final String aName, final PropertyKey aDateRangeKey) {
        super(aName, PropertyMapping.MTYPE_GENERIC, PropertyMapping.PRE_DEF_DATE_RANGE, aDateRangeKey);
    }

    // Format: start,end,timeZoneID,language,country,variant,hasDate,hasTime
    public Object getColumnValueToStorage(final PropertyConsumer aPC) {
        // For start 1000, end 5000, zone UTC, locale en_US, and a date but no time, this builds
        // "1000,5000,UTC,en,US,,y,". Absent parts leave empty fields, so every position stays
        // fixed.
        DateRangeI aDR = (DateRangeI) aPC.getProperty(getPropertyKey());

        StringBuffer aSB = new StringBuffer(46);
        aSB.append(aDR.getStartMillis()).append(',');
        aSB.append(aDR.getEndMillis()).append(',');

        TimeZone aTZ = aDR.getTimeZone();

        if (aTZ != null) {
            aSB.append(aTZ.getID());
        }

        aSB.append(',');

        Locale aLocale = aDR.getLocale();
        if (aLocale != null) {
            aSB.append(aLocale.getLanguage()).append(',').append(aLocale.getCountry()).append(',').append(aLocale.getVariant()).append(',');
        } else {
            // Three empty fields take the place of language, country and variant, which keeps the
            // hasDate flag at index 6.
            aSB.append(",,,");
        }

        if (aDR.getHasDate()) {
            aSB.append('y');
        }
        aSB.append(',');

        if (aDR.getHasTime()) {
            aSB.append('y');
        }

        return aSB.toString();
    }

    public void setPropertyValueFromStorage(final Object aValue, final PropertyConsumer aPC) {
        String aDRStr = aValue.toString();
        String[] aDRArr = MigUtil.toTokens(aDRStr, ',');

        long aStart = Long.parseLong(aDRArr[0]);
        long aEnd = Long.parseLong(aDRArr[1]);

        // An empty zone or language field yields null rather than a default, matching a null on
        // the writing side. The locale is rebuilt only when a language was stored.
        TimeZone aTZ = (aDRArr[2].length() > 0) ? TimeZone.getTimeZone(aDRArr[2]) : null;
        Locale aLocale = (aDRArr[3].length() > 0) ? new Locale(aDRArr[3], aDRArr[4], aDRArr[5]) : null;

        // Any non-empty flag field counts as true; the writer only ever puts 'y' there.
        boolean aHasDate = aDRArr[6].length() > 0;
        boolean aHasTime = aDRArr[7].length() > 0;

        ImmutableDateRange aDR = new ImmutableDateRange(aStart, aEnd, false, aTZ, aLocale, aHasDate, aHasTime);
        aPC.setPropertySilent(getPropertyKey(), aDR, Boolean.FALSE);
    }

    private static final long serialVersionUID = 1L;

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(java.io.ObjectOutputStream aOS) throws java.io.IOException {
        if (getClass() == DateRangeMapping.class) {
            IOUtil.writeAsXML(aOS, this);
        }
    }

    private void readObject(java.io.ObjectInputStream aIS) throws java.io.IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(aIS));
    }
}
