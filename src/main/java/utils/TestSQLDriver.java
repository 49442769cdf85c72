/*
 * Stands in for a database by printing an SQL INSERT text with the values inlined into
 * debugSQL.out for each write call. connect opens the file and close flushes and closes it, so
 * writes only work between the two. The read methods return the constant 1 and never touch the
 * file.
 */
package utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TestSQLDriver implements SQLDriver {

    /**
     * Relative path, resolved against the process working directory.
     */
    private final File outputFile = new File("debugSQL.out");
    /**
     * Null until connect and after close; every write prints through it.
     */
    private PrintStream output;

    @Override
    public void connect(String host, int port, String dbName, String username, String password) {
        try {
            // The connection arguments are ignored; a PrintStream on a File truncates any existing
            // debugSQL.out, so each connect starts a fresh file.
            output = new PrintStream(outputFile);
        } catch (FileNotFoundException ex) {
            // On failure the connect fails, as PostgresSQLDriver's does, instead of every later
            // write.
            Logger.getLogger(TestSQLDriver.class.getName()).log(Level.SEVERE, null, ex);
            throw new SQLRuntimeException("ERROR: Cannot open " + outputFile, ex);
        }
    }

    @Override
    public void close() {
        if (null != output) {
            // Flushing before close writes out any buffered statements; resetting to null lets
            // close be called twice without effect.
            output.flush();
            output.close();
        }
        output = null;
    }

    /**
     * Stub
     */
    @Override
    public int getNextPlanIdentifier() {
        return 1;
    }

    /**
     * Stub
     */
    @Override
    public int getNextSheetRevision() {
        return 1;
    }

    @Override
    public void writeSheetRevision(int sheetId, int priority, int revision) {
        // Values are inlined as text, so arguments (3, 1, 9) print as VALUES ( 3, 1, 9 ).
        output.println("INSERT INTO worksheet_configuration ( sheetid, priority, revision ) "
                + "VALUES ( " + sheetId + ", " + priority + ", " + revision + " );");
    }

    @Override
    public void writeSheetCell(int sheetId, int revision, int cellId, String binData,
            String charData) {

        // String values are wrapped in single quotes as given; a null string prints as 'null'.
        output.println("INSERT INTO worksheet_cellmap ( sheetid, revision, cellid, bin_data, "
                + "char_data ) VALUES ( " + sheetId + ", " + revision + ", " + cellId + ", '"
                + binData + "', '" + charData + "' );");
    }

    @Override
    public void writeGuiAttribute(int guiId, int revision, int componentId, int attribute,
            int intData, String charData) {

        output.println("INSERT INTO gui_config_data ( revision, sheet_id, component_id, attribute, "
                + "int_data, char_data ) VALUES ( " + revision + ", " + guiId + ", " + componentId
                + ", " + attribute + ", " + intData + ", '" + charData + "' );");

    }

    @Override
    public void writePlanPoint(int revision, int planId, int startTime, int planPoint) {
        
        // Only planId, startTime and planPoint are printed; revision is not part of this row.
        output.println("INSERT INTO worksheet_user_plans ( id, start_time, plan_point ) "
        + "VALUES ( " + planId + ", " + startTime + ", " + planPoint + " );");
    
    }

    @Override
    public void writePlanSheet(int planId, int revision, int userPlanId, int cycleTime, String deviceScn) {
        
        // userPlanId is printed under plan_id and planId under id, with current_cycle_time fixed
        // at 0.
        output.println("INSERT INTO worksheet_user_plans_index ( plan_id, revision, cycle_time, "
        + "current_cycle_time, id, device_scn ) VALUES ( "
        + userPlanId + ", " + revision + ", " + cycleTime + ",0 ," + planId + ", '" + deviceScn + "' );");
    }

    @Override
    public void writeGuiSheet(int revision, int guiId, String guiName, int width, int height,
            int componentCount, int accessLevel) {

        // guiName is the only quoted value; it is printed under sheet_name, and guiId under
        // sheet_id.
        output.println("INSERT INTO gui_config_index ( revision, sheet_name, sheet_id, width, height, "
                + "component_count, access_level ) VALUES ( " + revision + ", '" + guiName + "', " + guiId
                + ", " + width + ", " + height + ", " + componentCount + ", " + accessLevel + " );");
    }

    @Override
    public void writeODTConfig(int revision, String odtVersion, String odtVersionSuffix) {
        // NOT USED FOR DEBUG
    }

    @Override
    public void writeBegin() {
        // Marks transaction boundaries in the file so grouped writes are visible; nothing is
        // executed.
        output.println("BEGIN;");
    }

    @Override
    public void writeCommit() {
        output.println("COMMIT;");
    }

    @Override
    public int getNextPlanIdentifier(int revision)
    {
        // Ignores the revision and returns the same constant as the other reads.
        return 1;
    }
}
