/*
 * Fans each write out to a list of drivers in list order and answers reads from the last driver
 * only. By default it pairs a TestSQLDriver, which echoes SQL text to a file, with a
 * PostgresSQLDriver, so each echo happens before the database write. A driver that throws ends the
 * call there, and drivers later in the list do not receive it.
 */
package utils;

import java.util.ArrayList;
import java.util.List;

public final class SQLDriverTee implements SQLDriver {

    /**
     * Held as passed in, so changes the caller makes to the list change which drivers receive
     * later calls.
     */
    private final List<SQLDriver> drivers;

    private static List<SQLDriver> getDefaultDrivers() {
        final List<SQLDriver> list = new ArrayList<>();
        // The test driver comes first so each statement is echoed before the database driver
        // executes it, and the database driver, being last, supplies the read results.
        list.add(new TestSQLDriver());
        list.add(new PostgresSQLDriver());
        return list;
    }

    public SQLDriverTee(List<SQLDriver> drivers) {
        this.drivers = drivers;
    }

    public SQLDriverTee() {
        this(getDefaultDrivers());
    }

    @Override
    public void connect(String host, int port, String dbName, String username, String password) {
        // Connects each driver in order; if one fails, those after it stay unconnected.
        for (SQLDriver driver : drivers) {
            driver.connect(host, port, dbName, username, password);
        }
    }

    @Override
    public void close() {
        // If a driver's close throws, the drivers after it are not closed.
        for (SQLDriver driver : drivers) {
            driver.close();
        }
    }

    // TODO: failures?
    @Override
    public int getNextPlanIdentifier() {
        // Reads come only from the last driver; an empty list makes drivers.get(-1) throw
        // IndexOutOfBoundsException.
        return drivers.get(drivers.size() - 1).getNextPlanIdentifier();
    }

    @Override
    public int getNextSheetRevision() {
        // With the default list this returns the database's highest revision, never the test
        // driver's constant 1.
        return drivers.get(drivers.size() - 1).getNextSheetRevision();
    }

    @Override
    public void writeSheetRevision(int sheetId, int priority, int revision) {
        for (SQLDriver driver : drivers) {
            driver.writeSheetRevision(sheetId, priority, revision);
        }
    }

    @Override
    public void writeSheetCell(int sheetId, int revision, int cellId, String binaryData,
            String characterData) {
        for (SQLDriver driver : drivers) {
            driver.writeSheetCell(sheetId, revision, cellId, binaryData, characterData);
        }
    }

    @Override
    public void writeGuiAttribute(int guiId, int revision, int componentId, int attribute,
            int intData, String charData) {
        for (SQLDriver driver : drivers) {
            driver.writeGuiAttribute(guiId, revision, componentId, attribute, intData, charData);
        }
    }

    @Override
    public void writePlanPoint(int revision, int planId, int startTime, int planPoint) {
        for (SQLDriver driver : drivers) {
            driver.writePlanPoint(revision, planId, startTime, planPoint);
        }
    }

    @Override
    public void writePlanSheet(int planId, int revision, int userPlanId, int cycleTime, String deviceScn) {
        for (SQLDriver driver : drivers) {
            driver.writePlanSheet(planId, revision, userPlanId, cycleTime, deviceScn);
        }
    }

    @Override
    public void writeODTConfig(int revision, String odtVersion, String odtVersionSuffix) {
        for (SQLDriver driver : drivers) {
            driver.writeODTConfig(revision, odtVersion, odtVersionSuffix);
        }
    }

    @Override
    public void writeGuiSheet(int revision, int sheetId, String sheetName, int width, int height,
            int componentCount, int accessLevel) {
        for (SQLDriver driver : drivers) {
            driver.writeGuiSheet(revision, sheetId, sheetName, width, height, componentCount,
                    accessLevel);
        }
    }

    @Override
    public void writeBegin() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeCommit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getNextPlanIdentifier(int revision) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
