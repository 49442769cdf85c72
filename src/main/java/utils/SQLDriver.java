package utils;

/**
 * Back end for writing sheet, GUI and plan configuration. Argument order differs between methods,
 * and revision sits in different positions, so match arguments by name.
 */
public interface SQLDriver {

    void connect(String subAddress, int portNum, String dbName, String username, String password);

    void close();

    int getNextPlanIdentifier();

    /**
     * Gets the next revision number we need to write, based on the max revision in the DB. In the
     * case of errors, this will probably throw exceptions.
     */
    int getNextSheetRevision();

    void writeSheetRevision(int sheetId, int priority, int revision);

    void writeSheetCell(int sheetId, int revision, int cellId, String binaryData,
            String characterData);

    void writeGuiAttribute(int guiId, int revision, int componentId, int attribute, int intData,
            String charData);

    void writePlanPoint(int revision, int planId, int startTime, int planPoint);

    void writePlanSheet(int planId, int revision, int userPlanId, int cycleTime, String deviceScn);

    void writeGuiSheet(int revision, int sheetId, String sheetName, int width, int height,
            int componentCount, int accessLevel);

    void writeODTConfig(int revision, String odtVersion, String odtVersionSuffix);

    void writeBegin();

    void writeCommit();

    /**
     * Highest plan id stored under the given revision. Callers add one to get the next id.
     */
    int getNextPlanIdentifier(int revision);
}
