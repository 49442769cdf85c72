/*
 * Persists worksheet, GUI, plan and configuration rows to a PostgreSQL database over JDBC, and
 * reads back the highest revision or plan id in use. The driver class is loaded at construction.
 * connect then opens the connection that every later call uses, and close releases it. Each write
 * method fetches a lazily prepared statement for its SqlQuery from a per-instance cache, binds its
 * arguments by position and executes it, while reads run plain statements through getInteger. Each
 * SQLException is rethrown as SQLRuntimeException, except failures while closing or clearing
 * parameters, which are only logged.
 */
package utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PostgresSQLDriver implements SQLDriver {

    /**
     * Null before connect and after close; every query method dereferences it, so connect must
     * succeed first.
     */
    private Connection connect;
    /**
     * loadDriver either returns true or throws, so a constructed instance always holds true here.
     */
    private final boolean driverLoaded;
    private static final Logger LOGGER = Logger.getLogger(PostgresSQLDriver.class.getName());
    /**
     * One prepared statement per query kind, created on first use against the connection open at
     * that time and dropped only by close.
     */
    private final Map<SqlQuery, PreparedStatement> statements = new EnumMap<>(SqlQuery.class);

    public PostgresSQLDriver() {
        driverLoaded = loadDriver();
    }

    @Override
    public int getNextSheetRevision() {
        // Returns the current highest revision, not the next one; SQLAccessor adds one. On an
        // empty table MAX yields a single NULL row, which getInt reads as 0.
        return getInteger("SELECT MAX (revision) FROM worksheet_cellmap_index;");
    }

    @Override
    public int getNextPlanIdentifier() {
        return getInteger("SELECT MAX (plan_id) FROM worksheet_user_plans_index;");
    }

    @Override
    public int getNextPlanIdentifier(int revision) {
        // The int revision is built into the SQL text, so this runs through getInteger as a new
        // plain statement on each call rather than a cached prepared one.
        return getInteger("SELECT MAX (plan_id) FROM worksheet_user_plans_index where revision = " + revision + ";");
    }

    @Override
    public void writeSheetRevision(int sheetId, int priority, int revision) {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_SHEET);

            // Bind positions follow the column order of WRITE_SHEET (revision, sheet_id,
            // priority), not the argument order: writeSheetRevision(3, 1, 9) inserts revision 9,
            // sheet 3, priority 1.
            queryStatement.setInt(1, revision);
            queryStatement.setInt(2, sheetId);
            queryStatement.setInt(3, priority);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL write gui query:", e);
        }
    }

    @Override
    public void writeSheetCell(int sheetId, int revision, int cellId, String binData, String charData) {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_SHEET_CELL);

            // Revision goes first to match the WRITE_SHEET_CELL column list, ahead of sheetId even
            // though the arguments list sheetId first.
            queryStatement.setInt(1, revision);
            queryStatement.setInt(2, sheetId);
            queryStatement.setInt(3, cellId);
            queryStatement.setString(4, binData);
            queryStatement.setString(5, charData);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL write gui query:", e);
        }
    }

    @Override
    public void writeGuiAttribute(int guiId, int revision, int componentId, int attribute, int intData, String charData) {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_GUI_ATTRIBUTE);

            // The six positions match the gui_config columns revision, gui_id, component_id,
            // attribute, int_data, char_data in that order.
            queryStatement.setInt(1, revision);
            queryStatement.setInt(2, guiId);
            queryStatement.setInt(3, componentId);
            queryStatement.setInt(4, attribute);
            queryStatement.setInt(5, intData);
            queryStatement.setString(6, charData);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL write gui query:", e);
        }
    }

    @Override
    public void writePlanPoint(int revision, int planId, int startTime, int planPoint) {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_PLAN_POINT);

            queryStatement.setInt(1, revision);
            queryStatement.setInt(2, planId);
            queryStatement.setInt(3, startTime);
            queryStatement.setInt(4, planPoint);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL write gui query:", e);
        }
    }

    @Override
    public void writePlanSheet(int planId, int revision, int userPlanId, int cycleTime, String deviceScn) {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_PLAN_SHEET);

            // deviceScn is bound at 4 and cycleTime at 5 because the insert lists device_scn
            // before cycle_time, the reverse of the argument order.
            queryStatement.setInt(1, revision);
            queryStatement.setInt(2, planId);
            queryStatement.setInt(3, userPlanId);
            queryStatement.setString(4, deviceScn);
            queryStatement.setInt(5, cycleTime);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL write gui query:", e);
        }
    }

    @Override
    public void writeGuiSheet(int revision, int guiId, String guiName, int width, int height, int componentCount, int accessLevel) {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_GUI_SHEET);

            // Positions 1 to 7 follow the gui_config_index column list; guiName is the only string
            // bound.
            queryStatement.setInt(1, revision);
            queryStatement.setInt(2, guiId);
            queryStatement.setString(3, guiName);
            queryStatement.setInt(4, width);
            queryStatement.setInt(5, height);
            queryStatement.setInt(6, componentCount);
            queryStatement.setInt(7, accessLevel);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL write gui query:", e);
        }
    }

    private int getInteger(String query) {
        Statement statement = null;
        try {
            statement = connect.createStatement();
            ResultSet resultSet = statement.executeQuery(query);

            // A query with no row is treated as an error; a MAX over an empty table still returns
            // one row, so that case reaches getInt instead.
            if (null == resultSet || !resultSet.next()) {
                throw new SQLRuntimeException("No result to query\n" + query);
            }

            // getInt returns 0 for SQL NULL, so no matching rows and a real maximum of 0 give the
            // same value.
            final int value = resultSet.getInt(1);
            resultSet.close();

            return value;

        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL query:\n   " + query,
                    e);
        } finally {
            // Closing the statement also closes a result set left open when an exception skipped
            // the explicit close; a close failure is only logged so it cannot replace the returned
            // value or the exception already thrown.
            if (null != statement) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    LOGGER.log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void connect(String host, int port, String dbName, String username, String password) {
        if (!driverLoaded) {
            throw new SQLRuntimeException("No sql driver loaded");
        }
        final String url = "jdbc:postgresql://" + host + ":" + port + "/" + dbName;


        // Create a new connection
        try {
            connect = DriverManager.getConnection(url, username, password);
        } catch (SQLException e) {
            throw new SQLRuntimeException("ERROR: Failed to create a connection to " + url, e);
        }

        // Guards against a driver returning null instead of throwing, so a connect that returns
        // normally always leaves a usable connection.
        if (null == connect) {
            throw new SQLRuntimeException("ERROR: Connection failed.");
        }
    }

    @Override
    public void close() {
        try {
            // The connection is closed before the cached statements; if any close throws, the
            // remaining statements in the loop are skipped and the error is only logged.
            if (null != connect) {
                connect.close();
            }
            for (PreparedStatement statement : statements.values()) {
                statement.close();
            }

        } catch (SQLException ex) {
            LOGGER.log(Level.SEVERE, "Error closing connection", ex);
        } finally {
            // Runs even after a failed close, so the instance always ends disconnected with an
            // empty cache and can be connected again.
            connect = null;
            statements.clear();
        }
    }

    private boolean loadDriver() {
        LOGGER.log(Level.INFO, "Checking if Driver is registered with DriverManager.");
        try {
            // Loading the class runs its static initialiser, which registers it with DriverManager
            // so getConnection can resolve the jdbc:postgresql URL.
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException ex) {
            // A missing driver makes the constructor itself fail, so no instance exists without
            // it.
            throw new IllegalArgumentException("INTERNAL ERROR: Couldn't find the driver "
                    + "\"org.postgresql.Driver\".", ex);
        }
        LOGGER.log(Level.INFO, "Registered the driver ok.");
        return true;

    }

    private PreparedStatement getQueryStatement(SqlQuery query) {
        // Prepares the statement on the first request only; later calls reuse it, which is why the
        // bindings from the previous call are cleared below.
        if (!statements.containsKey(query)) {
            try {
                statements.put(query, connect.prepareStatement(query.queryString));
            } catch (SQLException ex) {
                throw new SQLRuntimeException("Error create new query", ex);
            }
        }

        PreparedStatement statement = statements.get(query);
        try {
            // Clears values bound by the previous use so a statement never runs with stale
            // arguments; a failure here is logged and the statement is returned anyway.
            statement.clearParameters();
        } catch (SQLException ex) {
            Logger.getLogger(PostgresSQLDriver.class.getName()).log(Level.SEVERE, null, ex);
        }
        return statement;
    }

    @Override
    public void writeODTConfig(int revision, String odtVersion, String odtVersionSuffix) {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_ODT_CONFIG);

            // Only three parameters are bound; commit_time is computed by the server inside the
            // insert.
            queryStatement.setInt(1, revision);
            queryStatement.setString(2, odtVersion);
            queryStatement.setString(3, odtVersionSuffix);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL write gui query:", e);
        }
    }

    @Override
    public void writeBegin() {
        try {
            // BEGIN goes through the same cached-statement path as the inserts and is paired with
            // writeCommit.
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_BEGIN);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL BEGIN:", e);
        }
    }

    @Override
    public void writeCommit() {
        try {
            PreparedStatement queryStatement = getQueryStatement(SqlQuery.WRITE_COMMIT);

            queryStatement.execute();
        } catch (SQLException e) {
            throw new SQLRuntimeException("INTERNAL ERROR: Processing SQL COMMIT:", e);
        }
    }

    /**
     * Holds the SQL text for every prepared write; the ? positions of each constant must match the
     * setInt and setString indexes used by the write method that names it.
     */
    private static enum SqlQuery {

        /**
         * commit_time takes the server's current timestamp, formats it to whole seconds and parses
         * it back, dropping fractional seconds, so 12:30:45.678 is stored as 12:30:45.
         */
        WRITE_ODT_CONFIG(
        "INSERT INTO odt_config"
        + "(revision, odt_version, odt_version_suffix, commit_time)"
        + "VALUES (?, ?, ?, to_timestamp(to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS'), "
        + "'YYYY-MM-DD HH24:MI:SS'));"),
        WRITE_GUI_SHEET(
        "INSERT INTO gui_config_index ( revision, gui_id, gui_name, width, height, "
        + "component_count, access_level ) VALUES ( ?, ?, ?, ?, ?, ?, ? );"),
        WRITE_PLAN_SHEET(
        "INSERT INTO worksheet_user_plans_index ( revision, plan_id, user_plan_id, device_scn, cycle_time ) "
        + "VALUES ( ?, ?, ?, ?, ? );"),
        WRITE_PLAN_POINT(
        "INSERT INTO worksheet_user_plans ( revision, plan_id, start_time, plan_point ) "
        + "VALUES ( ?, ?, ?, ?);"),
        WRITE_GUI_ATTRIBUTE(
        "INSERT INTO gui_config ( revision, gui_id, component_id, attribute, int_data, char_data ) "
        + "VALUES ( ?, ?, ?, ?, ?, ? );"),
        WRITE_SHEET_CELL("INSERT INTO worksheet_cellmap "
        + "( revision, sheet_id, cell_id, bin_data, char_data ) VALUES ( ?, ?, ?, ?, ? );"),
        WRITE_SHEET(
        "INSERT INTO worksheet_cellmap_index ( revision, sheet_id, priority ) "
        + "VALUES ( ?, ?, ? );"), 
        /**
         * BEGIN and COMMIT take no parameters, so their write methods bind nothing after fetching
         * the statement.
         */
        WRITE_BEGIN("BEGIN;"),
        WRITE_COMMIT("COMMIT;");  
        
        /**
         * Read by getQueryStatement when the statement is first prepared.
         */
        public final String queryString;

        private SqlQuery(String queryString) {
            this.queryString = queryString;
        }
    }
}
