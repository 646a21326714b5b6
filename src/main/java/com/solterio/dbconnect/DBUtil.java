/*
 * Provides static database helpers. The static block fills typeMap with CREATE TABLE column
 * strings for each database product code. createTable looks these up through
 * getSQLColumnCreateType, using the code that getDatabaseProduct works out from the connection
 * metadata, caches in conDBTypeMap, or takes from forceDB when that is set. For DB_ORACLE,
 * createTable also builds a sequence and an insert trigger. Other members save and load property
 * mappings and queued data actions as XML or Java serialization, build storage maps and
 * subscription filters for writes and queries, and close JDBC resources quietly. The queue save
 * methods pause the synchronizer and wait for it to go idle before writing, then restore the
 * earlier pause state.
 */
package com.solterio.dbconnect;

import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.iofilter.ActivitySubscription;
import com.solterio.dbconnect.actions.DataAction;
import com.solterio.dbconnect.mappings.IDToManyPropertyMapping;
import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.dbconnect.mappings.SimplePropertyMapping;
import com.solterio.dbconnect.mappings.UpdateMapping;
import com.solterio.util.HashMapMap;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.io.IOUtil;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every member except setForcedDatabaseProduct is static, so an instance is only needed to call
 * that one method.
 */
public class DBUtil {
    /**
     * These product codes are returned by getDatabaseProduct and are the first key of typeMap.
     * DB_GENERIC is the fallback for a null connection or an unrecognised product name.
     */
    public static final int DB_GENERIC = 5000;
    public static final int DB_MS_SQL_SERVER = 5001;
    public static final int DB_MYSQL = 5002;
    public static final int DB_POSTGRE = 5003;
    public static final int DB_ORACLE = 5004;
    public static final int DB_HSQLDB = 5005;
    public static final int DB_DB2 = 5006;

    // Database product -> column type -> SQL create string
    private static final HashMapMap typeMap = new HashMapMap(8, 0.8F, 32, 0.7F);
    /**
     * Caches the detected product code per connection. The value is only held through a
     * WeakReference, so when the reference has been cleared, getDatabaseProduct simply detects the
     * type again from the metadata.
     */
    private static final Map<Connection, WeakReference<Integer>> conDBTypeMap;

    static {
        // Each block registers the plain, NOT NULL, auto id, text and VARCHAR strings for one
        // product and then calls addPreDefColumnCreateTypes. That call reads entries registered
        // just before it, so it has to stay last in its block.
        int db = DB_GENERIC;
        setSQLColumnCreateType(db, PropertyMapping.INTEGER, "INTEGER");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL, "INTEGER NOT NULL");
        // In the generic set, auto ids use an IDENTITY clause on the integer type.
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_AUTO_ID, "INTEGER IDENTITY NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG, "BIGINT");
        setSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL, "BIGINT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG_AUTO_ID, "BIGINT IDENTITY NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.STRING, "TEXT");
        setSQLColumnCreateType(db, PropertyMapping.STRING_NOT_NULL, "TEXT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10, "VARCHAR(10)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10_NOT_NULL, "VARCHAR(10) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20, "VARCHAR(20)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20_NOT_NULL, "VARCHAR(20) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30, "VARCHAR(30)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30_NOT_NULL, "VARCHAR(30) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50, "VARCHAR(50)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50_NOT_NULL, "VARCHAR(50) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256, "VARCHAR(256)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL, "VARCHAR(256) NOT NULL");
        addPreDefColumnCreateTypes(db);

        db = DB_POSTGRE;
        setSQLColumnCreateType(db, PropertyMapping.INTEGER, "INTEGER");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL, "INTEGER NOT NULL");
        // Here auto ids use the SERIAL4 and SERIAL8 types instead of an IDENTITY clause, so no
        // separate NOT NULL is added.
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_AUTO_ID, "SERIAL4");
        setSQLColumnCreateType(db, PropertyMapping.LONG, "BIGINT");
        setSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL, "BIGINT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG_AUTO_ID, "SERIAL8");
        setSQLColumnCreateType(db, PropertyMapping.STRING, "TEXT");
        setSQLColumnCreateType(db, PropertyMapping.STRING_NOT_NULL, "TEXT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10, "VARCHAR(10)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10_NOT_NULL, "VARCHAR(10) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20, "VARCHAR(20)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20_NOT_NULL, "VARCHAR(20) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30, "VARCHAR(30)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30_NOT_NULL, "VARCHAR(30) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50, "VARCHAR(50)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50_NOT_NULL, "VARCHAR(50) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256, "VARCHAR(256)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL, "VARCHAR(256) NOT NULL");
        addPreDefColumnCreateTypes(db);

        db = DB_MS_SQL_SERVER;
        setSQLColumnCreateType(db, PropertyMapping.INTEGER, "INTEGER");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL, "INTEGER NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_AUTO_ID, "INTEGER IDENTITY NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG, "BIGINT");
        setSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL, "BIGINT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG_AUTO_ID, "BIGINT IDENTITY NOT NULL");
        // Unbounded strings map to NTEXT here, where the generic set uses TEXT.
        setSQLColumnCreateType(db, PropertyMapping.STRING, "NTEXT");
        setSQLColumnCreateType(db, PropertyMapping.STRING_NOT_NULL, "NTEXT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10, "VARCHAR(10)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10_NOT_NULL, "VARCHAR(10) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20, "VARCHAR(20)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20_NOT_NULL, "VARCHAR(20) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30, "VARCHAR(30)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30_NOT_NULL, "VARCHAR(30) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50, "VARCHAR(50)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50_NOT_NULL, "VARCHAR(50) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256, "VARCHAR(256)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL, "VARCHAR(256) NOT NULL");
        addPreDefColumnCreateTypes(db);

        db = DB_MYSQL;
        setSQLColumnCreateType(db, PropertyMapping.INTEGER, "INTEGER");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL, "INTEGER NOT NULL");
        // Auto ids here are NOT NULL columns with AUTO_INCREMENT.
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_AUTO_ID, "INTEGER NOT NULL AUTO_INCREMENT");
        setSQLColumnCreateType(db, PropertyMapping.LONG, "BIGINT");
        setSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL, "BIGINT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG_AUTO_ID, "BIGINT NOT NULL AUTO_INCREMENT");
        setSQLColumnCreateType(db, PropertyMapping.STRING, "TEXT");
        setSQLColumnCreateType(db, PropertyMapping.STRING_NOT_NULL, "TEXT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10, "VARCHAR(10)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10_NOT_NULL, "VARCHAR(10) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20, "VARCHAR(20)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20_NOT_NULL, "VARCHAR(20) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30, "VARCHAR(30)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30_NOT_NULL, "VARCHAR(30) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50, "VARCHAR(50)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50_NOT_NULL, "VARCHAR(50) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256, "VARCHAR(256)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL, "VARCHAR(256) NOT NULL");
        addPreDefColumnCreateTypes(db);

        db = DB_DB2;
        setSQLColumnCreateType(db, PropertyMapping.INTEGER, "INTEGER");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL, "INTEGER NOT NULL");
        // Auto ids here use GENERATED ALWAYS AS IDENTITY.
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_AUTO_ID, "INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY");
        setSQLColumnCreateType(db, PropertyMapping.LONG, "BIGINT");
        setSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL, "BIGINT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG_AUTO_ID, "BIGINT NOT NULL GENERATED ALWAYS AS IDENTITY");
        setSQLColumnCreateType(db, PropertyMapping.STRING, "LONG VARCHAR");
        setSQLColumnCreateType(db, PropertyMapping.STRING_NOT_NULL, "LONG VARCHAR NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10, "VARCHAR(10)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10_NOT_NULL, "VARCHAR(10) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20, "VARCHAR(20)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20_NOT_NULL, "VARCHAR(20) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30, "VARCHAR(30)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30_NOT_NULL, "VARCHAR(30) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50, "VARCHAR(50)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50_NOT_NULL, "VARCHAR(50) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256, "VARCHAR(256)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL, "VARCHAR(256) NOT NULL");
        addPreDefColumnCreateTypes(db);

        db = DB_HSQLDB;
        setSQLColumnCreateType(db, PropertyMapping.INTEGER, "INTEGER");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL, "INTEGER NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_AUTO_ID, "INTEGER NOT NULL IDENTITY");
        setSQLColumnCreateType(db, PropertyMapping.LONG, "BIGINT");
        setSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL, "BIGINT NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG_AUTO_ID, "BIGINT NOT NULL IDENTITY");
        // Unbounded strings map to LONGVARCHAR for this product.
        setSQLColumnCreateType(db, PropertyMapping.STRING, "LONGVARCHAR");
        setSQLColumnCreateType(db, PropertyMapping.STRING_NOT_NULL, "LONGVARCHAR NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10, "VARCHAR(10)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10_NOT_NULL, "VARCHAR(10) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20, "VARCHAR(20)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20_NOT_NULL, "VARCHAR(20) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30, "VARCHAR(30)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30_NOT_NULL, "VARCHAR(30) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50, "VARCHAR(50)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50_NOT_NULL, "VARCHAR(50) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256, "VARCHAR(256)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL, "VARCHAR(256) NOT NULL");
        addPreDefColumnCreateTypes(db);

        db = DB_ORACLE;
        setSQLColumnCreateType(db, PropertyMapping.INTEGER, "INTEGER");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL, "INTEGER NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.INTEGER_AUTO_ID, "INTEGER");    // Taken care of in createTable()
        // LONG maps to NUMBER(16) and STRING maps to VARCHAR2(4000), so unbounded text is limited
        // to that length for this product.
        setSQLColumnCreateType(db, PropertyMapping.LONG, "NUMBER(16)");
        setSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL, "NUMBER(16) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.LONG_AUTO_ID, "NUMBER(16)");   // Taken care of in createTable()
        setSQLColumnCreateType(db, PropertyMapping.STRING, "VARCHAR2(4000)");
        setSQLColumnCreateType(db, PropertyMapping.STRING_NOT_NULL, "VARCHAR2(4000) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10, "VARCHAR2(10)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_10_NOT_NULL, "VARCHAR2(10) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20, "VARCHAR2(20)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_20_NOT_NULL, "VARCHAR2(20) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30, "VARCHAR2(30)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_30_NOT_NULL, "VARCHAR2(30) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50, "VARCHAR2(50)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_50_NOT_NULL, "VARCHAR2(50) NOT NULL");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256, "VARCHAR(256)");
        setSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL, "VARCHAR(256) NOT NULL");
        addPreDefColumnCreateTypes(db);

        // Connections are held weakly, so closed ones drop out; callers on several threads share it.
        conDBTypeMap = Collections.synchronizedMap(new WeakHashMap<Connection, WeakReference<Integer>>());
    }

    /**
     * Copies base strings for the predefined column kinds of db. For example,
     * PRE_DEF_LAST_MODIFIED on DB_ORACLE becomes "NUMBER(16) NOT NULL" through LONG_NOT_NULL, and
     * on DB_POSTGRE it becomes "BIGINT NOT NULL". Array and XML columns both reuse the STRING
     * entry.
     */
    private static void addPreDefColumnCreateTypes(int db) {
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_LAST_MODIFIED, getSQLColumnCreateType(db, PropertyMapping.LONG_NOT_NULL));
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_VERSION, getSQLColumnCreateType(db, PropertyMapping.INTEGER_NOT_NULL));
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_STATUS, getSQLColumnCreateType(db, PropertyMapping.INTEGER));
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_AFFECTED_START, getSQLColumnCreateType(db, PropertyMapping.LONG));
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_AFFECTED_END, getSQLColumnCreateType(db, PropertyMapping.LONG));
        // A date range is stored as text in a 256 character column that may not be null.
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_DATE_RANGE, getSQLColumnCreateType(db, PropertyMapping.VARCHAR_256_NOT_NULL));
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_ARRAY, getSQLColumnCreateType(db, PropertyMapping.STRING));
        setSQLColumnCreateType(db, PropertyMapping.PRE_DEF_XML, getSQLColumnCreateType(db, PropertyMapping.STRING));
    }

    public static String getDBConnectVersion() {
        return "2.0.1";
    }

    /**
     * Returns the same digits as getDBConnectVersion without the dots, 201 for "2.0.1", so
     * versions can be compared as numbers.
     */
    public static int getDBConnectVersionInt() {
        return 201;
    }


    /**
     * Outputs objValue as:
     * "numericValue" if objValue is instanceof Number
     * "'stringValue'" if not numeric and objValue is not null
     * "null"  if objValue is null or instanceof NullSQLType
     *
     * @param sb       A StringBuffer to append the string to
     * @param objValue The Object to represent in SQL
     */
    static void appendObjectString(StringBuffer sb, Object objValue) {
        String oStr;
        // NullSQLType marks an intended SQL null, so it is written as the literal null, just like
        // a Java null.
        if (objValue == null || objValue instanceof NullSQLType) {
            sb.append("null");
        } else {
            oStr = objValue.toString();
            // Numbers are written unquoted through toString. For example, an Integer 42 gives 42
            // and a Double 1.5 gives 1.5.
            if (objValue instanceof Number) {
                sb.append(oStr);
            } else {
                sb.append('\'');
                // Each single quote is doubled so the value stays one SQL literal. For example,
                // it's becomes 'it''s'.
                sb.append(oStr.replace("'", "''"));
                sb.append('\'');
            }
        }
    }

    /**
     * Reads the mappings with java.beans.XMLDecoder.
     */
    synchronized public static PropertyMappingList loadMappingsXML(InputStream in, ExceptionListener listener) {
        in = IOUtil.bufferInputStream(in, 16384);
        // With an ExceptionListener, XMLDecoder reports problems while decoding to the listener
        // instead of throwing them.
        XMLDecoder decoder = new XMLDecoder(in, null, listener);
        // The cast throws ClassCastException if the first object in the XML is not a
        // PropertyMappingList.
        PropertyMappingList mappings = (PropertyMappingList) decoder.readObject();
        // Closing the decoder also closes the stream it reads from.
        decoder.close();
        return mappings;
    }

    /**
     * Like every load and save method here, this one is static synchronized, so only one of them
     * runs at a time on DBUtil.class. The output is wrapped with a 16384 buffer size before the
     * mappings are written as XML.
     */
    synchronized public static void saveMappingsXML(PropertyMappingList mappings, OutputStream os, ExceptionListener listener) {
        os = IOUtil.bufferOutputStream(os, 16384);
        IOUtil.writeXMLObject(os, mappings, listener);
    }

    /**
     * The finally block closes the buffered stream whether readObject succeeds or throws, for
     * example a ClassNotFoundException when a serialized class is not on the classpath.
     */
    synchronized public static PropertyMappingList loadMappingsSerializable(InputStream in) throws IOException, ClassNotFoundException {
        in = IOUtil.bufferInputStream(in, 16384);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(in);
            return (PropertyMappingList) ois.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * os is closed in the finally block even when writeObject throws.
     */
    synchronized public static void saveMappingsSerializable(PropertyMappingList mappings, OutputStream os) throws IOException {
        os = IOUtil.bufferOutputStream(os, 16384);
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(os);
            oos.writeObject(mappings);
        } finally {
            os.close();
        }
    }

    /**
     * Reads the queued data actions with java.beans.XMLDecoder and adds them to the synchronizer.
     */
    synchronized public static boolean loadDataActionQueueXML(DataSynchronizer synchronizer, InputStream in, ExceptionListener listener) {
        in = IOUtil.bufferInputStream(in, 16384);
        XMLDecoder decoder = new XMLDecoder(in, null, listener);
        // The stream must hold a DataAction array. Any other top level object ends in a
        // ClassCastException.
        DataAction[] actions = (DataAction[]) decoder.readObject();
        decoder.close();
        // A null or empty array hands nothing to the synchronizer and returns false, so true means
        // at least one action was passed to addDataActions.
        if (actions != null && actions.length > 0) {
            synchronizer.addDataActions(Arrays.asList(actions));
            return true;
        }
        return false;
    }

    synchronized public static boolean saveDataActionQueueXML(DataSynchronizer synchronizer, OutputStream os, long maxWaitForIdle, ExceptionListener listener) {
        // The value returned by setPaused(true) is passed back to setPaused on both exits, so the
        // synchronizer ends in the pause state it had before this call.
        boolean wasPaused = synchronizer.setPaused(true);
        // If the synchronizer does not become idle within maxWaitForIdle, nothing is written and
        // false is returned. Otherwise the queue is written while the synchronizer stays paused.
        if (!synchronizer.waitForIdle(maxWaitForIdle)) {
            synchronizer.setPaused(wasPaused);
            return false;
        } else {
            os = IOUtil.bufferOutputStream(os, 16384);
            IOUtil.writeXMLObject(os, synchronizer.getDataActionsInQueue(), listener);
        }
        synchronizer.setPaused(wasPaused);
        return true;
    }

    /**
     * The array is read and the input closed before anything is handed to the synchronizer, so the
     * stream is released even if addDataActions is slow or throws.
     */
    synchronized public static boolean loadDataActionQueueSerializable(DataSynchronizer synchronizer, InputStream in) throws IOException, ClassNotFoundException {
        in = IOUtil.bufferInputStream(in, 16384);
        DataAction[] actions = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(in);
            actions = (DataAction[]) ois.readObject();
        } finally {
            in.close();
        }

        // As in the XML variant, a null or empty array adds nothing and gives false.
        if (actions != null && actions.length > 0) {
            synchronizer.addDataActions(Arrays.asList(actions));
            return true;
        }
        return false;
    }

    /**
     * Unlike the XML variant, restoring the pause state and closing os both happen in finally.
     * They also run when waitForIdle times out, so os is closed even on the false return.
     */
    synchronized public static boolean saveDataActionQueueSerializable(DataSynchronizer synchronizer, OutputStream os, long maxWaitForIdle) throws IOException {
        boolean wasPaused = synchronizer.setPaused(true);
        try {
            if (!synchronizer.waitForIdle(maxWaitForIdle)) {
                return false;
            } else {
                os = IOUtil.bufferOutputStream(os, 16384);
                ObjectOutputStream oos = new ObjectOutputStream(os);
                oos.writeObject(synchronizer.getDataActionsInQueue());
            }
        } finally {
            synchronizer.setPaused(wasPaused);
            os.close();
        }
        return true;
    }

    /**
     * Returns an SQL expression that is true when the range defined by affectStartColName and affectEndColName
     * intersects the date range of any of the current ActivitySubscriptions. If there are no subscriptions
     * the expression is always false.
     */
    public static SQLExpression getStaticActivitySubscriptionsSQLExpression(String affectStartColName, String affectEndColName, String depositoryContext) {
        ActivityDepository dep = ActivityDepository.getInstance(depositoryContext);
        ActivitySubscription[] subscrArr = dep.getSubscriptions();
        // Builds one overlap test per subscription, joined by OR. For example, with ranges
        // [100,200] and [300,400] and columns S and E, the result is (S <= 200 AND E >= 100 OR S
        // <= 400 AND E >= 300). AND binds tighter than OR, so each pair forms one test.
        if (subscrArr.length > 0) {
            // The capacity is only a size hint of 25 characters per subscription; the buffer grows
            // past it as needed.
            StringBuffer sql = new StringBuffer(subscrArr.length * 25);
            sql.append('(');
            for (int i = 0; i < subscrArr.length; i++) {
                ImmutableDateRange dr = subscrArr[i].getDateRange();
                if (i > 0) sql.append(" OR ");
                // Column names are inserted as given, so they must be valid SQL column references.
                sql.append(affectStartColName);
                sql.append(" <= ");
                // Bounds are appended as raw millisecond numbers, so the two columns are compared
                // as numeric times.
                sql.append(dr.getEndMillis());
                sql.append(" AND ");
                sql.append(affectEndColName);
                sql.append(" >= ");
                sql.append(dr.getStartMillis());
            }
            sql.append(')');
            return new StaticSQLExpression(sql.toString());
        }
        // Comparing TRUE with FALSE gives a condition no row satisfies.
        return new StaticSQLExpression("TRUE = FALSE");
    }

    /**
     * Defers the lookup to each getSQL call, so the SQL reflects the subscriptions at query time.
     * The static variant takes its snapshot once, when it is called.
     */
    public static SQLExpression getDynamicActivitySubscriptionsSQLExpression(final String affectStartColName, final String affectEndColName, final String depositoryContext) {
        return new SQLExpression() {
            public String getSQL() {
                return getStaticActivitySubscriptionsSQLExpression(affectStartColName, affectEndColName, depositoryContext).getSQL();
            }
        };
    }

    /**
     * Looks up typeMap in two levels, by boxed product code and then by column type. createTable
     * treats a null result as a missing definition.
     */
    static String getSQLColumnCreateType(int db, int dbColumnType) {
        return (String) typeMap.get(new Integer(db), new Integer(dbColumnType));
    }

    /**
     * A later call for the same product and column type replaces the earlier string. The static
     * block fills every entry before any lookup happens.
     */
    static void setSQLColumnCreateType(int db, int dbColumnType, String sqlCreateString) {
        typeMap.put(new Integer(db), new Integer(dbColumnType), sqlCreateString);
    }

    /**
     * @param con       The connection to perform the deletion with
     * @param tableName The name of the table to be deleted from
     */
    public static void deleteDataInTable(Connection con, String tableName) throws SQLException {
        // A null connection makes this a no-op, and no SQL is sent.
        if (con == null) return;
        Statement st = null;
        try {
            st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            st.executeUpdate("DELETE FROM " + tableName);
        } finally {
            // The statement is closed in finally even when the DELETE fails.
            if (st != null) st.close();
        }
    }

    /**
     * Builds the CREATE TABLE text from the mappings in their order, runs it unless con is null,
     * and returns the text either way. With a null connection, getDatabaseProduct yields
     * DB_GENERIC, or the forced product if one is set, so those column types are used.
     */
    public static String createTable(Connection con, PropertyMappingList mappingList, boolean doDropsFirst, String constraints) throws SQLException {
        PropertyMapping[] columnMappings = mappingList.getPropertyMappings();

        String tableName = mappingList.getName();
        String createSQL = "CREATE TABLE " + tableName + " (\n";
        for (int i = 0; i < columnMappings.length; i++) {
            PropertyMapping columnMapping = columnMappings[i];
            if (i > 0) createSQL += ",\n";
            // For example, a LONG_NOT_NULL column named modified on DB_MYSQL adds the line "
            // modified BIGINT NOT NULL", with the lines separated by ",\n".
            String colTypeSQL = getSQLColumnCreateType(getDatabaseProduct(con), columnMapping.getPropertyType());
            if (colTypeSQL == null) {
                // Throws before any SQL is sent, so a property type with no string for the product
                // never leaves a partly created table.
                throw new IllegalArgumentException("Column '" + columnMapping.getName() + "' has no defined SQLCreateString (See DBUtil)");
            } else {
                createSQL += "    " + columnMapping.getName() + " " + colTypeSQL;
            }
        }

        // constraints is appended verbatim as one more comma separated entry after the columns,
        // for example PRIMARY KEY (id).
        if (constraints != null && constraints.length() > 0) {
            createSQL += ",\n" + constraints + "\n";
        }
        createSQL += ")\n";

        // Without a connection, only the generated SQL is returned and nothing is executed.
        if (con == null) {
            return createSQL;
        }
        Statement st = null;

        String updateSQL;
        try {
            st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            // A failing DROP, for example because the table does not exist yet, is ignored so the
            // CREATE still runs.
            if (doDropsFirst) {
                try {
                    updateSQL = "DROP TABLE " + mappingList.getName();
                    st.executeUpdate(updateSQL);
                } catch (SQLException e) {
                    // Do nothing
                }
            }
            // Progress is printed to standard output around each DDL step.
            System.out.print("Creating Table...");
            st.executeUpdate(createSQL);
            System.out.println(" Done.");

            // Oracle has no auto increment columns, so a sequence and an insert trigger are created instead
            if (getDatabaseProduct(con) == DB_ORACLE) {
                // The sequence and trigger are only created when the list has a mapping of type
                // MTYPE_AUTO_IDENTITY. Without one, only the table is created.
                PropertyMapping pm = mappingList.getMappingOfType(PropertyMapping.MTYPE_AUTO_IDENTITY);
                if (pm != null) {
                    // The column, trigger and table names used in the trigger are upper cased. The
                    // sequence name is built from tableName before tableName is reassigned, so it
                    // keeps tableName's original case.
                    String identityColName = pm.getName().toUpperCase();
                    String sequenceName = tableName + "_SEQ";
                    String triggerName = (tableName + "_TRG").toUpperCase();
                    tableName = tableName.toUpperCase();
                    try {
                        // Dropping a sequence that does not exist fails and is ignored, so each
                        // run starts with a newly created sequence.
                        System.out.print("Dropping Sequence '" + sequenceName + "'...");
                        st.executeUpdate("DROP SEQUENCE " + sequenceName);
                        System.out.println(" Done.");
                    } catch (SQLException sqle) {
                    }
                    try {
                        System.out.print("Creating Sequence '" + sequenceName + "'...");
                        st.executeUpdate("CREATE SEQUENCE " + sequenceName);
                        System.out.println(" Done.");
                    } catch (SQLException sqle) {
                        // Without the sequence and trigger no id is generated, so the table is not
                        // usable and the creation fails.
                        throw sqle;
                    }
                    try {
                        // As with the sequence, a failed DROP TRIGGER is ignored. CREATE OR
                        // REPLACE below would also overwrite an existing trigger.
                        System.out.print("Dropping Trigger '" + triggerName + "'...");
                        st.executeUpdate("DROP TRIGGER " + triggerName);
                        System.out.println(" Done.");
                    } catch (SQLException sqle) {
                    }
                    try {
                        System.out.print("Creating Trigger '" + triggerName + "'...");
                        // The trigger only fills the id when the insert leaves it null, taking the
                        // next sequence value. For example, an insert into a table ITEMS without
                        // an id gets ITEMS_SEQ.nextval, while an explicit id is kept.
                        String triggerSQL = "CREATE OR REPLACE TRIGGER " + triggerName + " BEFORE INSERT ON " + tableName + "\n" + "FOR EACH ROW\n" + "  BEGIN\n" + "    IF :new." + identityColName + " IS NULL THEN\n" + "      SELECT " + sequenceName + ".nextval INTO :new." + identityColName + " FROM DUAL;\n" + "    END IF;\n" + "  END;\n";
                        st.executeUpdate(triggerSQL);
                        System.out.println(" Done.");
                    } catch (SQLException sqle) {
                        // A failed trigger creation propagates like a failed sequence creation,
                        // leaving the table and sequence in place.
                        throw sqle;
                    }
                }
            }
        } finally {
            // The statement is closed in finally, including when a sequence or trigger error
            // propagates.
            if (st != null) st.close();
        }
        return createSQL;
    }

    /**
     * @param con          The connection to perform the creation with
     * @param mainMappings The list of mappings to search for IDToManyPropertyMappings
     * @param doDropsFirst If the table(s) should be dropped first if they already exists
     * @param constraints  If null or empty string no constraints will be applied to the fields
     * @return The create table SQL that was sent to the DB
     * @throws java.sql.SQLException If the statement could not be executed
     */
    public static String createIDToManyTables(Connection con, PropertyMappingList mainMappings, boolean doDropsFirst,
                                              String constraints) throws SQLException {
        IDToManyPropertyMapping[] idToManyMappings = mainMappings.getIDToManyPropertyMappings();
        // Returns an empty string, without running any SQL or checking the ID mapping, when there
        // are no ID to many mappings.
        if (idToManyMappings.length == 0) return "";
        PropertyMapping idMapping = mainMappings.getIDMapping();
        if (idMapping == null) {
            throw new IllegalArgumentException("No ID mapping in mainMappings!");
        }

        String retSQL = "";
        for (int i = 0; i < idToManyMappings.length; i++) {
            IDToManyPropertyMapping idToManyMapping = idToManyMappings[i];
            PropertyMapping otherMapping = idToManyMapping.getPropertyMapping();
            // Each link table gets two columns. The first uses the link's ID name with the main ID
            // mapping's mapping and property types. The second uses the other property's name with
            // its own types.
            PropertyMapping[] propertyMappings = new PropertyMapping[]{
                    new SimplePropertyMapping(idToManyMapping.getIDName(), null, -1, idMapping.getMappingType(), idMapping.getPropertyType()),
                    new SimplePropertyMapping(otherMapping.getName(), null, -1, otherMapping.getMappingType(), otherMapping.getPropertyType())
            };
            PropertyMappingList mappingList = new PropertyMappingList(idToManyMapping.getTableName(), propertyMappings);
            // Each table is created through createTable, so the same drop and type rules apply. A
            // failure on a later table leaves the earlier ones created and throws before anything
            // is returned.
            retSQL += createTable(con, mappingList, doDropsFirst, constraints) + "\n";
        }
        return retSQL;
    }

    /**
     * @param con          The connection to perform the creation with
     * @param mainMappings The list of mappings to search for UpdateMapping
     * @param doDropsFirst If the table(s) should be dropped first if they already exists
     * @param constraints  If null or empty string no constraints will be applied to the fields
     * @return The create table SQL that was sent to the DB
     * @throws java.sql.SQLException If the statement could not be executed
     */
    public static String createUpdateTable(Connection con, PropertyMappingList mainMappings, boolean doDropsFirst, String constraints) throws SQLException {
        UpdateMapping updateMapping = mainMappings.getUpdateMapping();
        // Without an update mapping, nothing is created and an empty string is returned.
        if (updateMapping == null) return "";

        PropertyMapping idMapping = mainMappings.getIDMapping();
        if (idMapping == null) {
            throw new IllegalArgumentException("No ID mapping in mainMappings!");
        }

        // The update table gets an auto incrementing LONG_AUTO_ID column with Types.BIGINT, plus a
        // column holding the main id with the main ID mapping's types. On DB_ORACLE, createTable
        // therefore also creates the sequence and trigger for the first column.
        PropertyMapping[] catUpdColMappings = new PropertyMapping[]{
                new SimplePropertyMapping(updateMapping.getAutoName(), null, Types.BIGINT, PropertyMapping.MTYPE_AUTO_IDENTITY, PropertyMapping.LONG_AUTO_ID),
                new SimplePropertyMapping(updateMapping.getIDName(), null, -1, idMapping.getMappingType(), idMapping.getPropertyType())
        };
        PropertyMappingList mappingList = new PropertyMappingList(updateMapping.getTableName(), catUpdColMappings);
        return createTable(con, mappingList, doDropsFirst, constraints);
    }

    /**
     * Maps column names to storage values. When key is null, every column that can convert to
     * storage is included. Otherwise only the columns affected by key and those marked always
     * update are included.
     */
    static Map getPropertiesToStorage(PropertyMappingList propertyMappingList, PropertyConsumer propertyConsumer, PropertyKey key) {
        HashMap propMap = new HashMap(16);
        PropertyMapping[] columnMappings = propertyMappingList.getPropertyMappings();
        IDToManyPropertyMapping[] idMappings = propertyMappingList.getIDToManyPropertyMappings();
        for (int i = 0; i < idMappings.length; i++) {
            // ID to many mappings are added to the column list so they go through the same checks
            // and are stored too.
            columnMappings = (PropertyMapping[]) MigUtil.addToArray(columnMappings, idMappings[i], Integer.MAX_VALUE);
        }
        PropertyMapping columnMapping;
        Object valueKey, colValue;
        int forcedUpdateWithoutAffected = 0;

        for (int i = 0; i < columnMappings.length; i++) {
            columnMapping = columnMappings[i];
            // Columns that cannot convert to storage are left out of the map entirely, even when
            // they are marked always update.
            if (!columnMapping.canConvertToStorage())
                continue;

            if (key == null || columnMapping.isAffectedByProperty(key) || columnMapping.isAlwaysUpdate()) {
                // Counts the columns that are in the map only because they are always updated. For
                // example, if key touches nothing and one version column is marked always update,
                // both the count and the map size are 1.
                if (key != null && !columnMapping.isAffectedByProperty(key) && columnMapping.isAlwaysUpdate()) forcedUpdateWithoutAffected++;
                valueKey = columnMapping.getName();
                colValue = columnMapping.getColumnValueToStorage(propertyConsumer);
                // When the list does not allow null properties, a missing value must come back as
                // NullSQLType, which appendObjectString writes as null. A plain null throws here.
                if (!propertyMappingList.isCanHaveNullProperties() && colValue == null) {
                    throw new IllegalArgumentException("null returned from PropertyMapping.getColumnValueToStorage() for mapping: " + columnMapping.getName() + ". Use NullSQLType.");
                }
                propMap.put(valueKey, colValue);
            }
        }

        // Nothing to store if only the always updated columns were collected
        if (forcedUpdateWithoutAffected == propMap.size()) propMap.clear();

        // When key is null the counter stays 0, so the clear above only ever empties an already
        // empty map. With two affected columns and one forced one, 1 does not equal 3, so all
        // three are kept.
        return propMap;
    }

    public static int getDatabaseProduct(Connection con) throws SQLException {
        // A forced product, set through setForcedDatabaseProduct, wins even over a null
        // connection, and no metadata is read.
        if (forceDB != -1) return forceDB;

        if (con == null) return DB_GENERIC;
        // The product name is read from the metadata on every call, even when a cached type is
        // then used.
        String dbName = con.getMetaData().getDatabaseProductName();
        WeakReference ref = conDBTypeMap.get(con);
        // A missing entry or a cleared reference both give null, which leads to detecting the type
        // again below.
        Integer dbType = ref != null ? (Integer) ref.get() : null;

        if (dbType == null) {
            if (dbName.equals("Microsoft SQL Server")) {
                dbType = new Integer(DB_MS_SQL_SERVER);
            } else if (dbName.equals("PostgreSQL")) {
                dbType = new Integer(DB_POSTGRE);
            } else if (dbName.equals("MySQL")) {
                dbType = new Integer(DB_MYSQL);
            } else if (dbName.equals("HSQL Database Engine")) {
                dbType = new Integer(DB_HSQLDB);
            } else if (dbName.indexOf("DB2") != -1) {
                dbType = new Integer(DB_DB2);
            } else if (dbName.equals("Oracle")) {
                dbType = new Integer(DB_ORACLE);
            } else {
                // An unrecognised name falls back to the generic column types and prints that name
                // once per detection.
                dbType = new Integer(DB_GENERIC);

                System.out.println("Unknown Database Name: " + dbName);
            }

            // The detected code is cached for this connection so later calls skip the name
            // comparison.
            conDBTypeMap.put(con, new WeakReference<Integer>(dbType));
        }

        return dbType;
    }

    /**
     * -1 means no product is forced, and getDatabaseProduct then detects it from the connection.
     */
    private static int forceDB = -1;

    /**
     * Makes getDatabaseProduct return db regardless of the connection.
     *
     * @param db One of the available DBUtil.DB_XXX
     */
    public void setForcedDatabaseProduct(int db) {
        // forceDB is static, so this affects every caller and every connection until it is set
        // back to -1.
        forceDB = db;
    }


    /**
     * Closes quietly. A null connection is ignored and an SQLException from close is dropped, so
     * this can be called in finally blocks without hiding an earlier exception.
     */
    public static void close(Connection con) {
        if (con != null) {
            try {
                con.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Works the same way as close(Connection): a null statement is ignored and a failing close is
     * not reported.
     */
    public static void close(Statement st) {
        if (st != null) {
            try {
                st.close();
            } catch (SQLException e) {
            }
        }
    }

}
