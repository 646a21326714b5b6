package com.solterio.dbconnect.mappings;

import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;

import java.io.Serializable;

/**
 * SQL definition column mapping.
 * For easy property key to column mapping, see the subclass {@link SimplePropertyMapping}.
 */

public abstract class PropertyMapping implements Serializable {

    // column types...
    public static final int INTEGER = 1000;
    public static final int INTEGER_NOT_NULL = 1001;
    public static final int INTEGER_AUTO_ID = 1002;
    public static final int LONG = 1003;
    public static final int LONG_NOT_NULL = 1004;
    public static final int LONG_AUTO_ID = 1005;

    /**
     * String types follow the numeric pattern: each width has a nullable value and a NOT_NULL
     * value one higher, e.g. VARCHAR_20 = 1010 and VARCHAR_20_NOT_NULL = 1011.
     */
    public static final int STRING = 1006;
    public static final int STRING_NOT_NULL = 1007;
    public static final int VARCHAR_10 = 1008;
    public static final int VARCHAR_10_NOT_NULL = 1009;
    public static final int VARCHAR_20 = 1010;
    public static final int VARCHAR_20_NOT_NULL = 1011;
    public static final int VARCHAR_30 = 1012;
    public static final int VARCHAR_30_NOT_NULL = 1013;
    public static final int VARCHAR_50 = 1014;
    public static final int VARCHAR_50_NOT_NULL = 1015;
    public static final int VARCHAR_256 = 1016;
    public static final int VARCHAR_256_NOT_NULL = 1017;

    // pre-defined column tpes...
    public static final int PRE_DEF_LAST_MODIFIED = 1018;
    /**
     * The pre-defined types continue the same numbering, so property types run without gaps from
     * INTEGER (1000) to PRE_DEF_XML (1025). checkingPropertyType depends on that range.
     */
    public static final int PRE_DEF_VERSION = 1019;
    public static final int PRE_DEF_STATUS = 1020;
    public static final int PRE_DEF_AFFECTED_START = 1021;
    public static final int PRE_DEF_AFFECTED_END = 1022;
    public static final int PRE_DEF_DATE_RANGE = 1023;
    public static final int PRE_DEF_ARRAY = 1024;
    public static final int PRE_DEF_XML = 1025;

    // mapping types...
    public static final int MTYPE_GENERIC = 10000;
    /**
     * Mapping types run without gaps from MTYPE_GENERIC (10000) to MTYPE_AFFECTS_END (10007).
     * checkingMappingType accepts exactly that range, so a new type must be appended and the upper
     * bound moved to it.
     */
    public static final int MTYPE_LAST_MODIFIED = 10001;
    public static final int MTYPE_STATUS = 10002;
    public static final int MTYPE_VERSION = 10003;
    public static final int MTYPE_AUTO_IDENTITY = 10004;
    public static final int MTYPE_ID = 10005;
    public static final int MTYPE_AFFECTS_START = 10006;
    public static final int MTYPE_AFFECTS_END = 10007;

    /**
     * These are built with new Integer, so they are distinct instances from any other Integer of
     * the same value. Compare status values with equals, not ==.
     */
    public static final Integer STATUS_NORMAL = new Integer(0);
    public static final Integer STATUS_DELETED = new Integer(1);

    /**
     * These are transient, so default Java serialization skips them. The subclasses persist them
     * as XML through IOUtil, reading them via the getters named in each persistence delegate.
     */
    private transient String name = "null";
    private transient int mappingType;
    private transient int propertyType;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the mapping.
     *
     * @param name the column name.
     *             This name is used in IO, error messages and similar places to identify the column,
     */
    protected PropertyMapping(String name) {
        this(name, MTYPE_GENERIC, -1);
    }

    /**
     * Constructor for the mapping. The mapping type is set to {@link #MTYPE_GENERIC} and the
     * value passed is used as the property type.
     *
     * @param name          the column name.
     *                      This name is used in IO, error messages and similar places to identify the column,
     * @param propertyType  the value used as the property type of this mapping.
     */
    protected PropertyMapping(String name, int propertyType) {
        // The second argument becomes the property type, not the mapping type. The mapping type is
        // always MTYPE_GENERIC here.
        this(name, MTYPE_GENERIC, propertyType);
    }

    /**
     * Constructor for the mapping.
     *
     * @param name          the column name.
     *                      This name is used in IO, error messages and similar places to identify the column,
     * @param mappingType   the mappng type of this mapping.
     * @param propertyType  an identifier that specifies the type of object this mapping needs for export/import to SQL.
     */
    protected PropertyMapping(String name, int mappingType, int propertyType) {
        // Both checks run before any field is assigned, so an invalid type throws
        // IllegalArgumentException and no partly set instance is created.
        checkingMappingType(mappingType);
        checkingPropertyType(propertyType);
        // A null name is stored as the text "null", so getName never returns null.
        this.name = name != null ? name : "null";
        this.mappingType = mappingType;
        this.propertyType = propertyType;
    }

    private void checkingMappingType(int type) {
        // This accepts 10000 to 10007 inclusive. Any other value, such as 0, throws.
        if (type >= PropertyMapping.MTYPE_GENERIC && type <= PropertyMapping.MTYPE_AFFECTS_END)
            return;

        throw new IllegalArgumentException("Unknown mapping type: " + type);
    }

    private void checkingPropertyType(int type) {
        // This accepts 1000 to 1025 inclusive, and -1 for no property type. Any other value throws.
        if (type == -1 || type >= PropertyMapping.INTEGER && type <= PropertyMapping.PRE_DEF_XML)
            return;

        throw new IllegalArgumentException("Unknown property type: " + type);
    }

    /**
     * Returns the column name for this mapping.
     *
     * @return the column name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the mapping type for this mapping.
     *
     * @return the mapping type.
     */
    public int getMappingType() {
        return mappingType;
    }

    /**
     * Returns the generic property type for this mapping.
     *
     * @return the generic property type.
     */
    public int getPropertyType() {
        return propertyType;
    }

    /**
     * Returns if this mapping supports producing the an SQL object for this instance
     * from the <code>PropertyConsumer</code>.
     *
     * @return <code>true</code> if this mapping provides an readable value for the <code>getColumnValue(...)</code>,
     * <code>false</code> otherwise.
     */
    abstract public boolean canConvertToStorage();

    /**
     * Returns/creates a value that will be sent to the storage backed when exporting this object.
     * <b>Important:</b> note that if this method is overriden, {@link #canConvertToStorage()} (resturning <code>true</code>)
     * must also be overriden.
     *
     * @param source the <code>PropertyConsumer</code> to export to DB
     * @return the object value to store in the DB.
     * @see #canConvertToStorage()
     */
    abstract public Object getColumnValueToStorage(PropertyConsumer source);

    /**
     * Returns if this mapping supports setting up the <code>PropertyConsumer</code>
     * property with this value from an <code>ResultSet</code>.
     * <p>Normally overriden by properties that never will be used
     * such as version
     *
     * @return <code>true</code> if this mapping provides a writeable value for the <code>getColumnValue(PropertyConsumer)</code>,
     * <code>false</code> otherwise.
     */
    abstract public boolean canConvertFromStorage();

    /**
     * If this mapping supports loading the value of the <code>PropertyConsumer</code>
     * property this will be called, each time an object is loaded.
     * <br><b>Important:</b> note that if this method is overridden, {@link #canConvertFromStorage()} (resturning <code>true</code>)
     * must also be overridden.
     *
     * @param columnValue the value that corresponds to the {@see #getName()} property in the DB <code>ResultSet</code>.
     * @param target      the <code>PropertyConsumer</code> that shold be set up with this value
     * @see #canConvertToStorage()
     */
    abstract public void setPropertyValueFromStorage(Object columnValue, PropertyConsumer target);

    /**
     * Returns if this mapping modifies (pulls values from depends upon) the <code>PropertyConsumer</code> value
     * of the <code>PropertyKey</code> supplied.
     *
     * @param property the mapping property key.
     * @return <code>true</code> if this mapping is influenced by the property name provided.
     */
    abstract public boolean isAffectedByProperty(PropertyKey property);

    /**
     * Returns whatever the object always should be updated to the DB, regardless if it has changed or not.
     *
     * @return <code>true</code> whatever the object always should be updated to the DB.
     */
    abstract public boolean isAlwaysUpdate();

    /**
     * Returns a mapping to a attached <code>XML</code> document of the <code>PropertyConsumer</code> object
     * at the column with the name supplied.
     *
     * @param mappingName the name for the column.
     * @param delegateKey the <code>PropertyKey</code> that most support an <code>XML</code> attachment.
     * @param mappingType the mapping type of the XMLDelegateMapping.
     * @return the <code>XML</code> mapping ready for use.
     */
    public final static PropertyMapping getXMLDelegateMapping(String mappingName, int mappingType, PropertyKey delegateKey){
        return new XMLDelegateMapping(mappingName, mappingType, delegateKey);
    }

    /**
     * Returns a mapping of an object array to a delimited <code>String</code> format.
     * <p>The property type for the mapping is automatically set to {@link PropertyMapping#PRE_DEF_ARRAY}.
     * <br>NB: Array elements whose String form contains the delimiter can not be exported.
     *
     * @param mappingName    the name for the column
     * @param idArrayKey     the array proeprty key
     * @param idClassType    the Class of each array element (required for back-conversion)
     * @param delimiter      a delimiter token (normally ' ')
     * @return the String array mapping ready for use.
     * @see #getDateRangeMapping(String, PropertyKey)
     */
    public final static PropertyMapping getStringArrayMapping(String mappingName, PropertyKey idArrayKey, Class idClassType, char delimiter) {
        return new StringArrayMapping(mappingName, idArrayKey, idClassType, delimiter);
    }

    /**
     * Returns a mapping of an <code>DateRange</code> object to <code>String</code> column (type).
     *
     * @param mappingName    the name for the column
     * @param dateRangeKey   the DateRange property key
     * @return the DateRange array mapping ready for use.
     * @see #getStringArrayMapping(String, PropertyKey, Class, char)
     */
    public final static PropertyMapping getDateRangeMapping(String mappingName, PropertyKey dateRangeKey) {
        return new DateRangeMapping(mappingName, dateRangeKey);
    }

    /**
     * Returns a mapping of an date to indicate the start of the period from for witch an activity affects an other object.
     *
     * @param mappingName    the name for the column
     * @return the activity affected start mapping ready for use.
     * @see #getActivityAffectedEndMapping(String)
     */
    public final static PropertyMapping getActivityAffectedStartMapping(String mappingName) {
        // true selects the affected start column and false the affected end column.
        return new ActivityAffectedMapping(mappingName, true);
    }

    /**
     * Returns a mapping of an date to indicate the end of the period from for witch an activity affects an other object.
     *
     * @param mappingName    the name for the column
     * @return the activity affected end mapping ready for use.
     * @see #getActivityAffectedStartMapping(String)
     */
    public final static PropertyMapping getActivityAffectedEndMapping(String mappingName) {
        return new ActivityAffectedMapping(mappingName, false);
    }

    /**
     * Returns a mapping for the status value that each <code>PropertyConsumer</code> dao can have.
     * <p>The property type for the mapping is automatically set to {@link PropertyMapping#PRE_DEF_STATUS}.
     *
     * @param mappingName the column name.
     * @return the pre-defined status mapping ready for use.
     */
    public final static PropertyMapping getStatusMapping(String mappingName) {
        return new StatusMapping(mappingName);
    }

    /**
     * Returns a mapping for the version number that each <code>PropertyConsumer</code> dao object has.
     *
     * @param mappingName the column name.
     * @return the pre-defined version mapping ready for use.
     */
    public final static PropertyMapping getVersionMapping(String mappingName) {
        return new VersionMapping(mappingName);
    }

    /**
     * Returns a mapping for the identity column of a <code>PropertyConsumer</code> dao object.
     *
     * @param mappingName           the column name.
     * @param idKey                 the identity <code>PropertyKey</code> of the object that this column stores
     * @param propertyType          the property type of the column.
     * @return the pre-defined identity column mapping ready for use.
     */
    public final static PropertyMapping getIDMapping(String mappingName, PropertyKey idKey, int propertyType) {
        // The IDMapping constructor takes the property type before the key, which is the reverse
        // of this method's parameter order.
        return new IDMapping(mappingName, propertyType, idKey);
    }

    /**
     * Returns a mapping for the last modified <code>Date</code> time stamp column of a <code>PropertyConsumer</code> dao object.
     *
     * @param mappingName       the column name.
     * @param lastModifiedKey   the last modified <code>PropertyKey</code> property key
     * @return the pre-defined last modified scolumn mapping ready for use.
     */
    public final static PropertyMapping getLastModifiedMapping(String mappingName, PropertyKey lastModifiedKey) {
        return new LastModifiedMapping(mappingName, lastModifiedKey);
    }

}
