/*
 * Hands out JDBC connections from a pool of idle ones, creating new connections through
 * DriverManager when the pool is empty and capping how many are out at once. borrowConnection
 * takes the oldest idle connection, optionally proves it with borrowCheckSQL, and counts it.
 * returnConnection uncounts it, commits and resets auto-commit, runs returnCheckSQL and puts it
 * back at the end of the pool; it closes the connection instead if it was marked faulty or any
 * step fails. The idle list also serves as the lock for the faulty list and the borrowed count.
 */
package com.solterio.dbconnect;

import com.solterio.util.ExceptionEvent;
import com.solterio.util.ExceptionListener;
import com.solterio.util.ListenerSet;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Provides pooled SQL-Connections.
 */
public class PooledConnectionProvider extends ConnectionProvider {

    private Logger logger = null;

    private final String driverClassName;
    private final String connectionURLString;
    private final String user;
    private final String password;
    private final Properties properties;

    private Driver currentDriver = null;
    private String borrowCheckSQL = null;
    private String returnCheckSQL = null;
    /**
     * Seconds used as the statement query timeout for the borrow and return checks.
     */
    private int checkSQLMaxWait = 10;
    /**
     * Maximum number of connections out at once; a negative value disables the limit, and dispose
     * sets it to 0 so every later borrow fails.
     */
    private int maxCC = 100;
    private boolean autoCommit = true;

    /**
     * Idle connections, taken from the front and returned to the back; its monitor also guards
     * faultyConnections and borrowedConnections.
     */
    private final transient LinkedList unusedConnections = new LinkedList();
    /**
     * Connections to close instead of pool on their next return.
     */
    private final transient LinkedList faultyConnections = new LinkedList();
    private transient int borrowedConnections = 0;
    private final transient ListenerSet sqlExceptionListeners = new ListenerSet(ExceptionListener.class);

    public PooledConnectionProvider(String driverClassName, String connectionURLString) throws SQLException {
        this(driverClassName, connectionURLString, null, null, null);
    }

    public PooledConnectionProvider(String driverClassName, String connectionURLString, String user, String password) throws SQLException {
        this(driverClassName, connectionURLString, null, user, password);
    }

    public PooledConnectionProvider(String driverClassName, String connectionURLString, Properties properties) throws SQLException {
        this(driverClassName, connectionURLString, properties, null, null);
    }

    private PooledConnectionProvider(String driverClassName, String connectionURLString, Properties properties, String user, String password) throws SQLException {
        // A distinct String copy, because registerDriver locks on this object and an interned
        // literal could be shared with unrelated code.
        this.driverClassName = new String(driverClassName);
        this.connectionURLString = connectionURLString;
        // The user and password are kept only as a pair: if either is null, both are dropped, and
        // createConnection then connects with the URL alone unless properties were given, which
        // take precedence.
        this.user = password != null ? user : null;
        this.password = user != null ? password : null;
        this.properties = properties;

        try {
            registerDriver();
        } catch (Exception ex) {
            // The driver-loading failure's text becomes the SQLState argument of the two-argument
            // SQLException constructor.
            throw new SQLException("Could not find driver: " + driverClassName, ex.toString());
        }
    }


    public void dispose() {
        if (logger != null) {
            logger.info("Disposing logger.");
        }

        // Closes all idle connections only; borrowed ones stay open, and the warning below is
        // logged and printed, not thrown.
        trimPooledConnections(0);
        maxCC = 0;

        if (borrowedConnections > 0) {
            String s = "You can not dispose a provider that has live (borrowed) connections.";
            if(logger != null)
                logger.warning(s);
            new IllegalStateException(s).printStackTrace();
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Checks if a new Connection can be created and the check SQL executed on it,
     * without involving the pool.
     *
     * @param maxWaitSeconds The maximum time to wait
     * @return null if the db seems ok, otherwise the exception that occurred
     */
    public SQLException isDBConnectionOK(int maxWaitSeconds) {
        // Prefers the borrow check; with neither SQL set, checkConnection reports success, so only
        // opening a connection is tested.
        String checkSQL = getBorrowCheckSQL() == null ? getReturnCheckSQL() : getBorrowCheckSQL();
        return isDBConnectionOK(maxWaitSeconds, checkSQL);
    }

    /**
     * Checks if a new Connection can be created and <code>checkSQL</code> executed on it.
     *
     * @return null if the db seems ok, otherwise the exception that occurred
     */
    public SQLException isDBConnectionOK(int maxWaitSeconds, String checkSQL) {
        // The login timeout is global to DriverManager, so the previous value is restored in
        // finally.
        int oldWait = DriverManager.getLoginTimeout();

        Connection con = null;
        try {
            DriverManager.setLoginTimeout(maxWaitSeconds);
            con = createConnection();
            return checkConnection(con, checkSQL, maxWaitSeconds);
        } catch (SQLException ex) {
            return ex;
        } finally {
            DriverManager.setLoginTimeout(oldWait);
            if(con != null) {
                try {
                    con.close();
                } catch(SQLException ex) {
                    // Returning here replaces the result from the try block with the close
                    // failure.
                    return ex;
                }
            }
        }
    }

    public void trimPooledConnections(int size) {
        synchronized (unusedConnections) {
            // Closes from the front, which holds the connections idle longest; a size of 0 empties
            // the pool.
            while (unusedConnections.size() > size) {
                DBUtil.close( (Connection) unusedConnections.removeFirst());
            }
        }
    }

    public boolean isAutoCommit() {
        return autoCommit;
    }

    public void setAutoCommit(boolean b) {
        if (logger != null) {
            logger.info("Setting AutoCommit from " + autoCommit + " to " + b);
        }

        this.autoCommit = b;
    }

    public Connection borrowConnection() throws SQLException {

        synchronized (unusedConnections) {
            // With the default maxCC of 100, the 101st borrow while 100 are out throws
            // IllegalStateException rather than waiting.
            if (maxCC >= 0 && borrowedConnections >= maxCC) {
                String s = "More than Maximum (" + maxCC + ") Connections borrowed.";
                if(logger != null)
                    logger.warning(s);
                throw new IllegalStateException(s);
            }

            if (unusedConnections.size() > 0) {
                Connection con = (Connection) unusedConnections.removeFirst();
                if (logger != null) {
                    logger.finer("New Pool Size: " + unusedConnections.size());
                }

                // A failed check has already closed the connection, so the recursive call tries
                // the next idle one, or creates a new connection once the pool is empty; the
                // monitor is reentrant, so recursing while holding it is allowed.
                if(checkConnection(con, borrowCheckSQL, checkSQLMaxWait) == null) {
                    if (logger != null) {
                        logger.finer("Borrowing Connection from pool: " + con);
                    }
                    borrowedConnections++;
                    return con;
                } else {
                    return borrowConnection();
                }
            }

            // Reached only with an empty pool. A newly created connection is not run through
            // borrowCheckSQL. It is made under the lock, so the count and its limit hold for
            // concurrent borrows.
            Connection con = createConnection();
            borrowedConnections++;

            if (logger != null) {
                logger.fine("Borrowing Connection by creating a new one: " + con);
            }

            return con;
        }
    }

    /**
     * Only records the connection; it is closed and uncounted when it is passed to
     * returnConnection. Marking the same one twice has no further effect.
     */
    public void markFaulty(Connection con) {
        if(con != null) {
            synchronized (unusedConnections) {
                if(faultyConnections.contains(con))
                    return;
                if (logger != null) {
                    logger.finer("Marking faulty Connection: " + con);
                }
                faultyConnections.add(con);
            }
        }
    }

    public void returnConnection(Connection con) {
        if (con != null) {
            if (logger != null) {
                logger.finer("Returning Connection: " + con);
            }

            synchronized (unusedConnections) {
                // The count drops for every non-null return, faulty or not.
                borrowedConnections--;

                if (faultyConnections.remove(con)) {
                    DBUtil.close(con);
                    return;
                }

                try {
                    // Pending work is committed before the connection is reused, and auto-commit
                    // is set back to the provider's current setting, which may have changed since
                    // the connection was created.
                    boolean isAutoCommit = con.getAutoCommit();
                    if(!isAutoCommit)
                        con.commit();
                    if(isAutoCommit != autoCommit)
                        con.setAutoCommit(autoCommit);
                } catch (SQLException ex) {
                    // A connection that cannot be reset is closed, not pooled, and the exception
                    // listeners are told.
                    DBUtil.close(con);
                    String s = "Failed resetting AutoCommit to true";
                    if (logger != null) {
                        logger.warning(s + " Exeption: " + ex);
                    }
                    fireException(s, ex);
                    return;
                }

                // A null returnCheckSQL counts as passing, so the connection goes straight back to
                // the pool.
                if(checkConnection(con, returnCheckSQL, checkSQLMaxWait) == null) {
                    unusedConnections.add(con);
                    if (logger != null) {
                        logger.finer("New Pool Size: " + unusedConnections.size());
                    }
                } else {
                    if (logger != null) {
                        logger.fine("Closing and Dropping faulty Connection: " + con);
                    }
                    DBUtil.close(con);
                }
            }
        } else if (logger != null) {
            logger.warning("Returned a null connection!");
        }
    }

    public int getBorrowedConnections() {
        return borrowedConnections;
    }

    public int getCheckSQLMaxWait() {
        return checkSQLMaxWait;
    }

    public void setCheckSQLMaxWait(int seconds) {
        this.checkSQLMaxWait = seconds;
    }


    public String getBorrowCheckSQL() {
        return borrowCheckSQL;
    }

    public void setBorrowCheckSQL(String sql) {
        if (logger != null) {
            logger.info("New BorrowCheckSQL: " + sql);
        }

        this.borrowCheckSQL = sql;
    }

    public String getReturnCheckSQL() {
        return returnCheckSQL;
    }

    public void setReturnCheckSQL(String sql) {
        if (logger != null) {
            logger.info("New ReturnCheckSQL: " + sql);
        }

        this.returnCheckSQL = sql;
    }

    public int getMaxLiveConnectionCount() {
        return maxCC;
    }

    public void setMaxLiveConnectionCount(int i) {
        if (logger != null) {
            logger.info("New Max Liv eConnection Count: " + i);
        }

        this.maxCC = i;
    }

    private Connection createConnection() throws SQLException
    {
        Connection con = null;

        try {
            if (properties != null) {
                con = DriverManager.getConnection(connectionURLString, properties);
            } else {
                if (user != null) {
                    con = DriverManager.getConnection(connectionURLString, user, password);
                } else {
                    con = DriverManager.getConnection(connectionURLString);
                }
            }
        } catch (SQLException sqlEx) {
            // Try to register/unregister our driver to get rid of the error.
            try {
                registerDriver();
            } catch (Exception allEx) {
                throw new SQLException("Could not find driver: " + driverClassName, allEx.toString());
            }
            throw sqlEx;
        }

        if (logger != null) {
            logger.finer("Creating Connection: " + con + " with AutoCommit: " + autoCommit);
        }

        // Every new connection starts with the provider's auto-commit setting.
        con.setAutoCommit(autoCommit);
        return con;
    }

    @SuppressWarnings({"ProhibitedExceptionDeclared"})
    private void registerDriver() throws Exception
    {
        synchronized(driverClassName) {
            // The previous instance is deregistered first, so repeated registration does not pile
            // up drivers from this provider.
            if (currentDriver != null) {
                DriverManager.deregisterDriver(currentDriver);
            }
            currentDriver = (Driver) Class.forName(driverClassName).newInstance();
            DriverManager.registerDriver(currentDriver);
        }
    }

    /**
     * Checks if a connection is working by executing <code>sql</code> on it.
     * A failing connection is closed.
     *
     * @param con The connection to check
     * @return null if the connection is working or <code>sql</code> is null, otherwise the exception
     */
    private SQLException checkConnection(Connection con, String sql, int maxWaitSeconds)
    {
        // No SQL means no check: the connection is taken as working.
        if(sql == null)
            return null;

        Statement st = null;

        try {
            st = con.createStatement();
            st.setQueryTimeout(maxWaitSeconds);
            st.execute(sql);
            DBUtil.close(st);

            return null;
        } catch (SQLException ex) {
            // The connection itself is closed on failure, so callers must not reuse or pool it
            // after a non-null result.
            DBUtil.close(st);
            DBUtil.close(con);

            if (logger != null) {
                logger.fine("Connection Check Failed for Connection: " + con + " Exception: " + ex);
            }

            return ex;
        }
    }

    public void addExceptionListener(ExceptionListener l) {
        addExceptionListener(l, false);
    }

    public void addExceptionListener(ExceptionListener l, boolean asWeakRef) {
        sqlExceptionListeners.add(l, asWeakRef);
    }

    public void removeExceptionListener(ExceptionListener l) {
        sqlExceptionListeners.remove(l);
    }

    protected void fireException(String msg, Exception ex) {
        // The event is built only when someone listens.
        if(sqlExceptionListeners.size() > 0)
            sqlExceptionListeners.fireEvent(new ExceptionEvent(this, msg, ex));
    }
}
