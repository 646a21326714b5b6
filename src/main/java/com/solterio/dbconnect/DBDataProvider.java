package com.solterio.dbconnect;

import com.solterio.dbconnect.mappings.IDToManyPropertyMapping;
import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.dbconnect.mappings.UpdateMapping;
import com.solterio.util.MigUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DBDataProvider extends DataProvider {

    private Logger logger = null;

    private final ConnectionProvider conProvider;
	private final PropertyMappingList propertyMappingList;

	private final UpdateMapping updateMapping;
	private final PropertyMapping versionCM, lastModifiedCM, idCM;

	private final MarkExpression markExpression;
	private final IDFilterExpression idFilterExpression;
    private DBTypeAdapter dbTypeAdapter = null;

    private SQLExpression readWhereExpression = null;

	private final Map idDBVersionMap = Collections.synchronizedMap(new HashMap());

	// ------------------------------------------------------------------------
	// --- CONSTRUCTOR --------------------------------------------------------
	// ------------------------------------------------------------------------

	public DBDataProvider(ConnectionProvider conProvider, PropertyMappingList propertyMappingList) {
		this.conProvider = conProvider;
		this.propertyMappingList = propertyMappingList;

		idCM = propertyMappingList.getIDMapping();

		if(idCM == null) {
			throw new IllegalArgumentException("propertyMappingList must contain an ID PropertyMapping!");
		}

		versionCM = propertyMappingList.getMappingOfType(PropertyMapping.MTYPE_VERSION);
		lastModifiedCM = propertyMappingList.getMappingOfType(PropertyMapping.MTYPE_LAST_MODIFIED);
		updateMapping = propertyMappingList.getUpdateMapping();

		if(updateMapping != null) {
			markExpression = new MarkExpression(idCM.getName() + " IN (SELECT " + updateMapping.getIDName() + " FROM " +
					updateMapping.getTableName() + " WHERE " + updateMapping.getAutoName() + " > ");
		} else {
			markExpression = null;
		}

		idFilterExpression = new IDFilterExpression(idCM.getName());
	}


	// ------------------------------------------------------------------------
	// --- PUBLIC METHODS -----------------------------------------------------
	// ------------------------------------------------------------------------

	public Number getReadTargetVersion(Object id) {
		return (Number)idDBVersionMap.get(id);
	}

    /**
     * Gets the current Logger.
     * @return Returns null unless a Logger has been set via the setLogger() method
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * Sets the Logger that should receive logging info from this Data Provider.
     * @param logger A Logger that will be notified with logging info.
     *  Set to null if no logging is desired.
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
	 * Flush data to the database. Does nothing.
	 */
	public void flush() throws Exception {
	}

	/**
	 * Disposes the underlying connection provider.
	 */
	public void dispose() {
		conProvider.dispose();
	}

	/**
	 * Returns the PropertyMappingList used in this data provider.
	 * @return the PropertyMappingList used in this data provider
	 */
	public PropertyMappingList getPropertyMappings() {
		return propertyMappingList;
	}

    /**
     * Sets the DBTypeAdapter to use when converting data when retreiving and updating data.
     * This is usually used to translate data to a format that is needed in the Java world, but that differs
     * from the JDBC standard.
     * @param adapter a new DBTypeAdapter or null to clear an existing DBTypeAdapter.
     */
    public void setDBTypeAdapter(DBTypeAdapter adapter) {
        if(logger != null) logger.info("Setting DBTypeAdapter: " + adapter);
        dbTypeAdapter = adapter;
    }

    public DBTypeAdapter getDBTypeAdapter() {
        return dbTypeAdapter;
    }

    /**
     * Gets an optional SQL Expression that can be set to restrict what records are read from
     * the database. If set the expression will be appended to the WHERE clause of the SQL
     * used when reading records. See the getSQL() method in the SQLExpression class to see the exact
     * SQL that will be appended when the query is built.
     *
     * @return the SQLExpression currently used in the WHERE clause during database read operations or
     * null if no SQLExpression is used.
     */
    public synchronized SQLExpression getReadWhereExpression() {
        return readWhereExpression;
    }

    /**
     * Sets an optional SQL Expression that can be set to restrict what records are read from
     * the database. If set the expression will be appended to the WHERE clause of the SQL
     * used when reading records. See the getSQL() method in the SQLExpression class to see the exact
     * SQL that will be appended when the query is built.
     *
     * @param expr the new SQLExpression to use in the WHERE clause during database read or null to disable the use of
     * SQLExpressions.
     */
    public synchronized void setReadWhereExpression(SQLExpression expr) {
        if(logger != null) logger.info("Setting ReadWhereExpression: " + expr);
        readWhereExpression = expr;
    }

    private Object extractID(Map dataMap) {
		Object id = dataMap.get(idCM.getName());

		if(id == null) {
			String s = "ID in dataMap is null!";
            if(logger != null) logger.warning(s);
			throw new IllegalStateException(s);
		}
		return id;
	}

	/**
	 * Synchronizes the passed data Map with the database. If no record exists with the ID in the
	 * dataMap then a create is performed otherwise an update with basic optimistic locking (no LOCKs, no cursors) is performed.
	 * An update that failed and was rolled back throws an SQLException.
	 */
	public synchronized void synchronize(Map colNameDataMap, Number targetVersion) throws Exception {
		if(!update(colNameDataMap, true, targetVersion))
			throw new SQLException("Synchronize failed and was rolled back for ID: " + extractID(colNameDataMap));
	}

	/**
	 * Updates the database with the passed dataMap. The update uses basic optimistic locking
     * (no LOCKs, no cursors).
     * The update is flushed and committed to the database immediately.
	 * @return false if the update failed with an SQLException and was rolled back, otherwise true.
	 */
	public synchronized boolean update(Map colNameDataMap, Number targetVersion) throws Exception {
		return update(colNameDataMap, false, targetVersion);
	}

	/**
	 * Updates the database with the passed dataMap. The update uses basic optimistic locking
     * (no LOCKs, no cursors).
     * The update is flushed and committed to the database immediately.
	 * If no record was updated and createIfNotExist is true then a create is performed.
	 * @return false if the update failed with an SQLException and was rolled back, otherwise true.
	 */
	private boolean update(Map dataMap, boolean createIfNotExist, Number targetVersion) throws Exception {
		Object id = extractID(dataMap);
        if(logger != null) logger.fine((createIfNotExist ? "Synchronizing ID: " : "Updating ID: ") + id);

        dataMap = new HashMap(dataMap); // must not modify the passed dataMap

		// Make sure a column with value Version isn't the dataMap
		checkErraticDataInMap(dataMap);

		Map externalMappingList = extractIDToManyColumns(dataMap);
        if(logger != null) logger.finest("Update. External Table Count: " + (externalMappingList == null ? 0 : externalMappingList.size()));

		ResultSet rs = null;
		Connection con = null;
		Statement st = null;
		PreparedStatement pst = null;

		try {
			con = conProvider.borrowConnection();
			con.setAutoCommit(false);

			if(versionCM != null) {
				// Get current record from the the database for RowVersion comparison (optimistic locking)
				st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				StringBuffer sql = new StringBuffer(64);
				sql.append("SELECT ");

                if(lastModifiedCM != null) {
					sql.append(lastModifiedCM.getName()).append(',');
				}

				sql.append(versionCM.getName());
				sql.append(" FROM ");
				sql.append(propertyMappingList.getName());
				sql.append(" WHERE ");
				sql.append(idCM.getName());
				sql.append(" = ");
				DBUtil.appendObjectString(sql, id);

				String sqlStr = sql.toString();

                if(logger != null) logger.finer("Getting RowVersions for comparing records with database. SQL: " + sqlStr);

				rs = st.executeQuery(sqlStr);
			}

			// Check if record was not deleted from the database since last sync with database.
			if (rs != null && !rs.next()) {
                if(logger != null) logger.finer("No RowVersion records found for ID: " + id);
			} else { // Check if record in database has been updated since last sync with database (optimistic locking).

				//
				// Perform check and create sql for the update.
				//
				StringBuffer updateSQL = new StringBuffer(64);
				ArrayList updObjects = new ArrayList(dataMap.size() + 4);
				String verColName = versionCM != null ? versionCM.getName() : null;

				updateSQL.append("UPDATE ");
				updateSQL.append(propertyMappingList.getName());
				updateSQL.append(" SET ");

                Number localLastModified = lastModifiedCM != null ? (Number)dataMap.get(lastModifiedCM.getName()) : null;

				if(versionCM != null) {
                    Number dbVersion = (Number)getObjectSafe(rs, null, versionCM);
                    Number dbLastModified = lastModifiedCM != null ? (Number)getObjectSafe(rs, null, lastModifiedCM) : null;

					Integer newVersion = validateAndCreateVersion(id, dbVersion, dbLastModified, localLastModified, targetVersion);

					if(newVersion == null) {
						return true;
					}

					updateSQL.append(verColName);
					updateSQL.append(" = ?,");
					updObjects.add(newVersion);
				}

				Iterator iter = dataMap.entrySet().iterator();

				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
					String colName = (String) entry.getKey();

					if(verColName != null && verColName.equals(colName)) { // Don't update the RowVersion column
						continue;
					}

					Object value = entry.getValue();
					updateSQL.append(colName);
					updateSQL.append(" = ?,");

		            if(logger != null) {
                        logger.finest("Setting column: '" + colName + "' to '" + value + "' for ID: " + id);
                    }

					updObjects.add(value);
				}

				//
				// Build the actual update SQL and do the update.
				//
				updateSQL.deleteCharAt(updateSQL.length() - 1); // remove last ','
				updateSQL.append(" WHERE ");
				updateSQL.append(idCM.getName());
				updateSQL.append(" = ");
				DBUtil.appendObjectString(updateSQL, id);

				close(rs);
				close(st);

				String updateSQLStr = updateSQL.toString();

                if(logger != null) logger.finer("Update SQL: " + updateSQLStr);

				pst = con.prepareStatement(updateSQLStr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

				for (int i = 0; i < updObjects.size(); i++) {
					Object o = updObjects.get(i);

		            if(logger != null) {
                        logger.finest("Parameter " + (i + 1) + ": '" + o + "'");
                    }

					if(!(o instanceof NullSQLType)) {
						pst.setObject(i + 1, o);
					} else {
						pst.setNull(i + 1, ((NullSQLType)o).getType());
					}
				}

				if(pst.executeUpdate() > 0) {
					// Delete external table records and insert updated data. E.g. delete order lines and insert new order lines.
					close(pst);

					if(externalMappingList != null) {
						updateExternalTables(con, id, externalMappingList);
					}

                    markChanged(con, id);

                    if(logger != null) logger.finer("Committing Update.");
					con.commit();
					return true;
				}
			}

		} catch (SQLException ex) {
			if(con != null) {
                if(logger != null) logger.finer("Rolling Back Update. Exception: " + ex);
				con.rollback();
				markFaulty(con);
				return false;
			} else {
				throw ex;
			}

		} finally {
			close(rs);
			close(st);
			close(pst);
			returnConnection(con);
		}

		if(createIfNotExist) {
			create(dataMap);
		}

		return true;
	}

	/**
	 * Creates a new row in the database with the dataMap.
     * The create is flushed and committed to the database immediately.
	 */
	public synchronized void create(Map dataMap) throws Exception {
		Object id = extractID(dataMap);
        if(logger != null) logger.fine("Creating ID: " + id);

		dataMap = new HashMap(dataMap);// create a new Map to not modify the passed dataMap

		// Make sure a column with value Version isn't the dataMap
		checkErraticDataInMap(dataMap);

		Map externalMappingList = extractIDToManyColumns(dataMap);
        if(logger != null) logger.finest("Create. External Table Count: " + (externalMappingList == null ? 0 : externalMappingList.size()));

		Connection con = null;
		PreparedStatement st = null;

		try	{
			con = conProvider.borrowConnection();
			con.setAutoCommit(false);

			StringBuffer sql = new StringBuffer(128);
			sql.append("INSERT INTO ");
			sql.append(propertyMappingList.getName());
			sql.append(" (");

			Object[] values = new Object[dataMap.size() + 1];
			StringBuffer valuesQSql = new StringBuffer(values.length + 4);
			int r = 0;

			if(versionCM != null) {
				sql.append(versionCM.getName());
				valuesQSql.append('?');
                Integer newVersion = createNewVersion();
                idDBVersionMap.put(id, newVersion);
				values[r++] = newVersion;
			}

			Iterator iter = dataMap.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				Object colName = entry.getKey();
				Object value = entry.getValue();

				if(value instanceof NullSQLType) {
					continue;
				}

				if(r > 0) {
					sql.append(',');
					valuesQSql.append(',');
				}

				sql.append(colName);
				valuesQSql.append('?');
				values[r++] = value;
				
				if(logger != null) {
                    logger.finest("Setting " + colName + " to " + value + ", for ID: " + id);
                }
			}

			 sql.append(") VALUES (").append(valuesQSql).append(')');

			 String sqlStr = sql.toString();

             if(logger != null) logger.finer("Update SQL: " + sqlStr);

			 st = con.prepareStatement(sqlStr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			 for (int i = 0; i < r; i++) {
				if(logger != null) {
                    logger.finest("Parameter " + (i + 1) + ": '" + values[i] + "'");
                }

				st.setObject(i + 1, values[i]);
			 }

			st.executeUpdate();

			close(st);

			if(externalMappingList != null) {
				updateExternalTables(con, id, externalMappingList);
			}

			markChanged(con, id);

            if(logger != null) logger.finer("Committing Create.");
			con.commit();

		} catch (Exception ex) {
			if(con != null) {
                if(logger != null) logger.finer("Rolling Back Update. Exception: " + ex);
				con.rollback();
				markFaulty(con);
			}
			throw ex;

		} finally {
			close(st);
			returnConnection(con);
		}
	}

	// ------------------------------------------------------------------------
	// --- PRIVATE METHODS -----------------------------------------------------
	// ------------------------------------------------------------------------

	private void checkErraticDataInMap(Map map) {
		if(versionCM != null && map.containsKey(versionCM.getName())) {
			String s = "A 'Version' column must not come in the dataMap!";

            if(logger != null) logger.severe(s);

			MigUtil.TRACE(s);
		}
	}

	// ------------------------------------------------------------------------
	// --- External Table Methods -----------------------------------------------------
	// ------------------------------------------------------------------------

	private Map extractIDToManyColumns(Map dataMap) {
		IDToManyPropertyMapping[] idMappings = propertyMappingList.getIDToManyPropertyMappings();

		if(idMappings.length == 0) {
			return null;
		}

		HashMap retMap = null;

		for(int i = 0; i < idMappings.length; i++) {
			String name = idMappings[i].getTableName();

			if(dataMap.containsKey(name)) {
				if(retMap == null) {
					retMap = new HashMap(8); // most of the time there will only be a small number of IDToMany records.
				}
				retMap.put(name, dataMap.remove(name));
			}
		}
		return retMap;
	}

	private void updateExternalTables(Connection con, Object id, Map oneToManyDataMap) throws Exception {
        if(logger != null) logger.finer("Updating External Table for ID: " + id);

		StringBuffer sql = new StringBuffer(64);
		ArrayList sqlSt = new ArrayList();

		Iterator it = oneToManyDataMap.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String idToManyTableName = (String)entry.getKey();
			IDToManyPropertyMapping toManyPropertyMapping = null;

			// Find the mapping for this external table name.
			IDToManyPropertyMapping[] idMappings = propertyMappingList.getIDToManyPropertyMappings();

			for(int i = 0; i < idMappings.length; i++) {
				IDToManyPropertyMapping idMapping = idMappings[i];

				if(idMapping.getTableName().equals(idToManyTableName)) {
					toManyPropertyMapping = idMapping;
					break;
				}
			}

			// If no mapping found for external table name then just ignore the table
			if(toManyPropertyMapping != null) { // mapping found
				Object[] otherIDs = extractArray(entry.getValue());

				String idColName = toManyPropertyMapping.getIDName();
				String otherColName = toManyPropertyMapping.getPropertyMapping().getName();

				sql = new StringBuffer(64);
				sql.append("DELETE FROM ");
				sql.append(idToManyTableName);
				sql.append(" WHERE ");
				sql.append(idColName);
				sql.append(" = ");
				DBUtil.appendObjectString(sql, id);

				sqlSt.add(sql.toString());

				if(otherIDs != null) {
					for(int i = 0; i < otherIDs.length; i++) {
						Object othersID = otherIDs[i];

						if(othersID == null || othersID instanceof NullSQLType) {
							String s = "ID is null for column: " + otherColName + " value: " + othersID;
                            if(logger != null) logger.warning(s);
							throw new IllegalStateException(s);
						}

						sql = new StringBuffer(64);
						sql.append("INSERT INTO ");
						sql.append(idToManyTableName);
						sql.append(" (");
						sql.append(idColName);
						sql.append(',');
						sql.append(otherColName);
						sql.append(") VALUES (");
						DBUtil.appendObjectString(sql, id);
						sql.append(',');
						DBUtil.appendObjectString(sql, othersID);
						sql.append(')');

						sqlSt.add(sql.toString());
					}
				}
			}
		} // while(it.hasNext())

		// Execute all the accumulated Statements (Inserts and Deletes).
		if(sql.length() > 0) {
			Statement st = null;
			ResultSet rs = null;

			try {
				st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

				int iSize = sqlSt.size();

				for(int i = 0; i < iSize; i++) {
					String bSql = (String)sqlSt.get(i);

                    if(logger != null) logger.finest("Batching SQL: " + bSql);

					st.addBatch(bSql);
				}

				st.executeBatch();

			} finally {
				close(rs);
				close(st);
			}
		}
	}

	private Object[] extractArray(Object value) {

		if(value == null || value instanceof NullSQLType) {
			return null;

		} else if(value instanceof Object[]) {
			return (Object[])value;

		} else if(value instanceof Collection) {
			return ((Collection)value).toArray();

		} else { // single value ID to Many
			return new Object[] {value};
		}
	}



	// ------------------------------------------------------------------------
	// --- Read Methods -----------------------------------------------------
	// ------------------------------------------------------------------------

	/**
	 * Gets the latest Change Mark from the database and checks if it has changed since the last
	 * check. If it has then the records in the database are read.
	 *
	 * RecordSet.getChangeMark() must be stored so it can be passed to this method the
	 * next time it is called.
	 *
	 * The ID of all records read along with their RowVersion are stored in this class in an internal
	 * HashMap.
	 *
	 * @param fromMark The Change Mark from the last read() (included in the returned RecordSet).
     * @param ids If ids != null and array contains 1 or more records, then read() will only read the records
     *            with ID in ids[]
	 * @return A RecordSet containing an array of Map of data for all records read, or null if no new
	 * records were found.
	 */
	public synchronized RecordSet read(Number fromMark, Object[] ids) throws SQLException {
		// Fetch the current Change Mark from the database and compare it with the last known Change Mark.
		// If they are equal then the information in the database can't have been changed.

        if(logger != null) logger.finest("Checking for new records.");

		Number newChangeMark = fetchCurrentChangeMark();

		if(MigUtil.equals(newChangeMark, fromMark)) {
            if(logger != null) logger.finest("No new records found. Change Marks same: " + fromMark);
			return null;
		}

        if(logger != null) logger.finer("Reading records because: New change mark: " + newChangeMark + ", old: " + fromMark);

		Connection con = null;
		Statement st = null;
		ResultSet rs = null;

		try	{
			con = conProvider.borrowConnection();
			st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			StringBuffer sql = new StringBuffer(128);
			sql.append("SELECT * FROM ");
			sql.append(propertyMappingList.getName());

			//
			// Append extra SQL: Useful for limiting retured records.
			//
			// Without an update mapping there is no change mark to read from.
			if(markExpression != null)
				markExpression.fromMark = fromMark;

			idFilterExpression.ids = ids;

			// --- Create SQL WHERE part of SQL ---
			String where = new CompositeSQLExpression(new SQLExpression[] { readWhereExpression, idFilterExpression, markExpression }, "AND").getSQL();

			if (where.trim().length() > 0) {
				sql.append(" WHERE ").append(where);
			}

			String sqlStr = sql.toString();

            if(logger != null) logger.finer("Read SQL: " + sqlStr);

			rs = st.executeQuery(sqlStr);

			Map[] mapData = readRecords(propertyMappingList, rs);

			return new RecordSet(mapData, newChangeMark);

		} catch (SQLException ex) {
			markFaulty(con);
			throw ex;

		} finally {
			close(rs);
			close(st);
			returnConnection(con);
		}
	}

	private Map[] readRecords(PropertyMappingList mappingList, ResultSet rs) throws SQLException {
		if(!rs.next()) {
			return new Map[] {};
		}

		PropertyMapping[] columnMappings = mappingList.getPropertyMappings();

		ArrayList records = new ArrayList(16);
		final Object[] rowObjectCache = new Object[columnMappings.length];

		// Used to map the results of getExternalIDs() to the records.
		final HashMap idToValueMapMap = new HashMap();

		final int idIndex = mappingList.getIndexOfType(PropertyMapping.MTYPE_ID);
		final int versionIndex = mappingList.getIndexOfType(PropertyMapping.MTYPE_VERSION);

		do {
			// Get all Objects of current record.
			for(int i = 0; i < columnMappings.length; i++) {
                rowObjectCache[i] = getObjectSafe(rs, null, columnMappings[i]);
            }

			// Store column name and value in a HashMap for current record.
			HashMap colNameValueMap = new HashMap();

			Object id = rowObjectCache[idIndex];
			Integer version = versionIndex != -1 ? (Integer)rowObjectCache[versionIndex] : null;

			if(versionCM != null) {
				// Store ID and version in a HashMap for concurrent update detection.
				idDBVersionMap.put(id, version);
			}

            if(logger != null) logger.finer("Read ID: " + id);

			for(int i = 0; i < columnMappings.length; i++) {
				PropertyMapping cm = columnMappings[i];

                if(logger != null) logger.finest("Read Column: '" + cm.getName() + "' Value: '" + rowObjectCache[i] + "'");

				colNameValueMap.put(cm.getName(), rowObjectCache[i]);
			}

			// For read to many with multiple records.
			idToValueMapMap.put(id, colNameValueMap);

			records.add(colNameValueMap);

		} while(rs.next());

		// Deal with external tables from records just read.
		IDToManyPropertyMapping[] externalMappings = mappingList.getIDToManyPropertyMappings();

		if(externalMappings.length > 0) { // ID to Many records exist in table.
			Set idSet = idToValueMapMap.keySet();

			if(idSet.size() > 0) { // ID to Many records exist in currently read records.
				// For all external tables
				for(int i = 0; i < externalMappings.length; i++) {
					IDToManyPropertyMapping idToManyMapping = externalMappings[i];

					// Find IDs of external table for all records in result set from above.
					HashMap idToOtherIDMap = getExternalIDs(idToManyMapping, idSet);

					// Map the result set from above into the Maps from above.
					Iterator it = idToOtherIDMap.keySet().iterator();

					while (it.hasNext()) {
						Object id = it.next();
						HashMap valueMap = (HashMap)idToValueMapMap.get(id);

						if(valueMap != null) { // If null, then there is more Records in table than currently read.
							valueMap.put(idToManyMapping.getTableName(), idToOtherIDMap.get(id));
						}
					}
				}
			}
		}
		return (Map[])records.toArray(new Map[records.size()]);
	}

	private Object getObjectSafe(ResultSet rs, Integer forceColNum, PropertyMapping cm) throws SQLException {
		return getObjectSafe(rs, forceColNum, cm.getName(), cm.getPropertyType());
	}

    private Object getObjectSafe(ResultSet rs, Integer forceColNum, String columnName, int propertyType) throws SQLException {
        if(dbTypeAdapter != null) {
            return dbTypeAdapter.convertFromDatabase(forceColNum, columnName, propertyType, rs);
        }
        return forceColNum != null ? rs.getObject(forceColNum.intValue()) : rs.getObject(columnName);						
    }

	private HashMap getExternalIDs(IDToManyPropertyMapping idMapping, Set idSet) throws SQLException {
		StringBuffer ids = new StringBuffer(idSet.size() * 16);
		Iterator it = idSet.iterator();

		while(it.hasNext()) {
			DBUtil.appendObjectString(ids, it.next());

			if(it.hasNext()) { // not at end list
				ids.append(',');
			}
		}

		StringBuffer sql = new StringBuffer(64);
		sql.append("SELECT ");
		sql.append(idMapping.getIDName());
		sql.append(',');
		sql.append(idMapping.getPropertyMapping().getName());
		sql.append(" FROM ");
		sql.append(idMapping.getTableName());
		sql.append(" WHERE ");
		sql.append(idMapping.getIDName());
		sql.append(" IN (");
		sql.append(ids);
		sql.append(')');

		HashMap retMap = new HashMap(idSet.size() * 2);

		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			con = conProvider.borrowConnection();
			st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			String sqlStr = sql.toString();

            if(logger != null) logger.finer("Reading External Table ID list SQL: " + sqlStr);

			rs = st.executeQuery(sqlStr);

			while(rs.next()) {
				Object id = getObjectSafe(rs, null, idMapping.getIDName(), idCM.getPropertyType());
				Object otherID = getObjectSafe(rs, null, idMapping.getPropertyMapping());

                if(logger != null) logger.finest("Read External Table ID1: " + id + ", ID2: " + otherID);

				Object[] otherIDs =
					(Object[])retMap.remove(id);

				if(otherIDs == null) {
					otherIDs = new Object[] {otherID};
				} else {
					otherIDs = MigUtil.addToArray(otherIDs, otherID, Integer.MAX_VALUE);
				}
				retMap.put(id, otherIDs);
			}
		} catch (SQLException ex) {
			markFaulty(con);
			throw ex;

		} finally {
			close(rs);
			close(st);
			returnConnection(con);
		}

		return retMap;
	}


	/**
	 * Deletes data for the ID specified by updating its row status to deleted.
	 */
	public synchronized boolean delete(Object id, Number targetVersion) throws Exception {
        if(logger != null) logger.fine("Deleting ID: " + id + " (via Update)");

		String rowStatusColumnName = propertyMappingList.getMappingOfType(PropertyMapping.MTYPE_STATUS).getName();
		HashMap deleteMap = new HashMap(4);
		deleteMap.put(rowStatusColumnName, PropertyMapping.STATUS_DELETED);
		if(lastModifiedCM != null) {
			deleteMap.put(lastModifiedCM.getName(), new Long(System.currentTimeMillis()));
		}
		deleteMap.put(propertyMappingList.getIDMapping().getName(), id);
		return update(deleteMap, false, targetVersion);
	}


	// ------------------------------------------------------------------------
	// --- Change Mark Methods -----------------------------------------------------
	// ------------------------------------------------------------------------

	/**
	 * The Change Mark is the latest auto incremented value in the database.
	 */
	private Number fetchCurrentChangeMark() throws SQLException {
		if(updateMapping == null) {
			return null; // no Change Mark mapping specified
		}

        if(logger != null) logger.finest("Fetching current Change Mark.");

		Statement st = null;
		Connection con = null;
		ResultSet rs = null;

		try	{
			con = conProvider.borrowConnection();
			st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			StringBuffer sql = new StringBuffer(80);
			sql.append("SELECT MAX(");
			sql.append(updateMapping.getAutoName());
			sql.append(") FROM ");
			sql.append(updateMapping.getTableName());

			String sqlStr = sql.toString();

            if(logger != null) logger.finest("Change Mark SQL: " + sqlStr);

			rs = st.executeQuery(sqlStr);

			if(!rs.next()) {
				return null;
			}

            return (Number)getObjectSafe(rs, new Integer(1), updateMapping.getAutoName(), PropertyMapping.LONG_AUTO_ID);

		} catch (SQLException ex) {
			markFaulty(con);
			throw ex;

		} finally {
			close(rs);
			close(st);
			returnConnection(con);
		}
	}

	/**
	 * This method MUST be called after or during an INSERT or an UPDATE
	 * @param id The ID of the changed record
	 */
	private void markChanged(Connection con, Object id) throws SQLException {
		if(updateMapping == null) {
            return; // no Change Mark mapping specified
            
        }
        if(logger != null) logger.finer("Marking ID as Changed: " + id);

		Statement st = null;

		try	{
			st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			StringBuffer sql = new StringBuffer(64);
			sql.append("DELETE FROM ");
			sql.append(updateMapping.getTableName());
			sql.append(" WHERE ");
			sql.append(updateMapping.getIDName());
			sql.append(" = ");
			DBUtil.appendObjectString(sql, id);

			String sqlStr = sql.toString();

            if(logger != null) logger.finest("Deleting old Mark SQL: " + sqlStr);

			st.addBatch(sqlStr);

			sql = new StringBuffer(64);
			sql.append("INSERT INTO ");
			sql.append(updateMapping.getTableName());
			sql.append(" (");
			sql.append(updateMapping.getIDName());
			sql.append(") VALUES (");
			DBUtil.appendObjectString(sql, id);
			sql.append(')');

			sqlStr = sql.toString();

            if(logger != null) logger.finest("Inserting new Mark SQL: " + sqlStr);

			st.addBatch(sqlStr);
			st.executeBatch();

		} finally {
			close(st);
		}
	}


	// ------------------------------------------------------------------------
	// --- Concurrent Update Methods -------------------------------------------
	// ------------------------------------------------------------------------

	private Integer validateAndCreateVersion
			(Object objID, Number dbVersion, Number dbLastModified, Number objLastModified, Number expectedVersion) throws Exception {

        if(logger != null) logger.finest("Comparing RowVersions. Expected: '" + expectedVersion + "'  DB: '" + dbVersion + "'  for ID: '" + objID + "'");

		if(!MigUtil.equals(expectedVersion, dbVersion)) {
			idDBVersionMap.remove(objID);
		}

        if(dbVersion != null && expectedVersion != null && expectedVersion.intValue() != dbVersion.intValue()) {

            Long dbLastModifiedLong = dbLastModified != null ? new Long(dbLastModified.longValue()) : null;
            Long objLastModifiedLong = objLastModified != null ? new Long(objLastModified.longValue()) : null;

	        int oper = fireConcurrentUpdate(objID, this, objLastModifiedLong, dbLastModifiedLong);

            if(oper == ConcurrentUpdateEvent.ABORT_UPDATE) { // Abort
                if(logger != null) logger.fine("Aborting Concurrent Update.");
                return null;
            } // else continue and force the update

            if(logger != null) logger.fine("Forcing Concurrent Update. Expected version: '" + expectedVersion + "'  DB: '" + dbVersion + "'  for ID: '" + objID + "'");
            Integer newVersion = createNewVersion();
            idDBVersionMap.put(objID, newVersion);
            return newVersion;
        }

		// The versions matched
		Integer newVersion = createNewVersion();

		// Update version HashMap
		idDBVersionMap.put(objID, newVersion);

        if(logger != null) logger.finest("Setting Local RowVersion to: '" + newVersion + "'  for ID: '" + objID + "'");
		return newVersion;
	}

	private Integer createNewVersion() {
		return new Integer((int)(Math.random() * Integer.MAX_VALUE)); // already positive
	}


	// ------------------------------------------------------------------------
	// --- Connection methods -------------------------------------------------
	// ------------------------------------------------------------------------

	private void returnConnection(Connection con) {
		if(con != null) {
			conProvider.returnConnection(con);
		}
	}

	private void markFaulty(Connection con) {
		if(con != null) {
			conProvider.markFaulty(con);
		}
	}

	private void close(ResultSet rs) {
		if(rs != null) {
			try { rs.close(); } catch(SQLException ignore) {}
		}
	}

	private void close(Statement st) {
		if(st != null) {
			try { st.close(); } catch(SQLException ignore) {}
		}
	}


	// ------------------------------------------------------------------------
	// --- Inner Classes ---------------------------------------------------
	// ------------------------------------------------------------------------

	private static class IDFilterExpression extends SQLExpression {
		private final String idColumnName;
		private Object[] ids = null;

		public IDFilterExpression(String idColumnName) {
			this.idColumnName = idColumnName;
		}

		public String getSQL() {
			if(ids == null || ids.length == 0) {
				return "";
			}

			StringBuffer idArray = new StringBuffer(ids.length * 15);
			idArray.append(idColumnName);
			idArray.append(" IN (");

			for(int i = 0; i < ids.length; i++) {
				if(i > 0) {
					idArray.append(',');
				}
				DBUtil.appendObjectString(idArray, ids[i]);
			}
			idArray.append(')');
			
			return idArray.toString();
		}
	}

	private static class MarkExpression extends SQLExpression {
		private final String baseSQL;
		private Number fromMark = null;

		public MarkExpression(String baseSQL) {
			this.baseSQL = baseSQL;
		}

		public String getSQL() {
			return fromMark != null ? baseSQL + fromMark + ")" : "";
		}
	}
}
