/*
 * Process-wide entry point that wraps a PostgresSQLDriver and stamps writes with one shared sheet
 * revision. Callers set connection details and connect, then call getNextSheetRevision to fix the
 * revision held in revisionSheets. Every later sheet, GUI and plan write uses that value until it
 * is fetched again, while writeBegin, writeCommit and close pass straight through.
 */
package utils;

import odt.ConnectionDetails;
import odt.OutputDisplayer;

public final class SQLAccessor {

    private static final SQLAccessor accessor = new SQLAccessor();
    private final SQLDriver driver = new PostgresSQLDriver();
    /**
     * Zero until getNextSheetRevision runs, so writes and plan-id lookups made before that use
     * revision 0.
     */
    private int revisionSheets;
    private ConnectionDetails details;

    public void setConnectionDetails(ConnectionDetails details) {
        this.details = details;
    }

    public void connect() {
        // details must have been set first; its fields are handed to the driver unchanged.
        driver.connect(details.serverName, details.portNum, details.dbName, details.username,
                details.password);
    }

    public void close() {
        driver.close();
    }

    public int getNextSheetRevision() {
        // If the highest stored revision is 7 this stores and returns 8; an empty table reads as 0
        // and gives 1.
        revisionSheets = driver.getNextSheetRevision() + 1;
        return revisionSheets;
    }

    public void updateODTConfig(int revision, String odtVersion, String odtVersionSuffix) {
        driver.writeODTConfig(revision, odtVersion, odtVersionSuffix);

    }

    public int getNextPlanID(OutputDisplayer displayer) {
        // Looks up the highest plan id within the current revision only; a highest id of 4 gives
        // 5.
        final int highestPlanId = driver.getNextPlanIdentifier(revisionSheets);
        // A -1 is reported to the displayer, but the method still returns -1 + 1 = 0.
        if (-1 == highestPlanId) {
            displayer.reportError("INTERNAL ERROR: (probably fatal) Problem getting max plan id.");
        }
        return highestPlanId + 1;
    }

    public void updateRevisionSheet(int sheetId, int priority) {
        driver.writeSheetRevision(sheetId, priority, revisionSheets);
    }

    public void sendSheetCellUpdate(int sheetId, int cellId, String binData, String charData) {
        driver.writeSheetCell(sheetId, revisionSheets, cellId, binData, charData);
    }

    public void sendGUIComponent(int guiId, int componentId, int attribute, int intData,
            String charData) {
        driver.writeGuiAttribute(guiId, revisionSheets, componentId, attribute, intData, charData);
    }

    public void sendPlanPoint(int planId, int startTime, int planPoint) {
        driver.writePlanPoint(revisionSheets, planId, startTime, planPoint);
    }

    public void updateGUIConfigIndex(String guiName, int guiId, int width, int height,
            int componentCount, int accessLevel) {
        driver.writeGuiSheet(revisionSheets, guiId, guiName, width, height, componentCount,
                accessLevel);
    }

    public void sendPlan(int planId, int userPlanId, int cycleTime, String deviceScn) {
        driver.writePlanSheet(planId, revisionSheets, userPlanId, cycleTime, deviceScn);
    }

    public void writeBegin() {
        driver.writeBegin();
    }

    public void writeCommit() {
        driver.writeCommit();
    }

    public static SQLAccessor getAccessor() {
        return accessor;
    }

}
