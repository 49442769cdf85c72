package odt;

/**
 * Used by the commit dialog to store details about the connection to be used
 * for commits to DB.
 */
public class ConnectionDetails {

	/**
	 * The name of the server to be connected to e.g "localhost".
	 */
	public final String serverName;
	/**
	 * The number of the port to be used.
	 */
	public final int portNum;
	/**
	 * The name of the DB to be used.
	 */
	public final String dbName;
	/**
	 * The username to use to connect to this DB.
	 */
	public final String username;
	/**
	 * The password to use to connect to this DB.
	 */
	public final String password;
	/**
	 * If true all entires of this class have passed the most basics tests of
	 * being filled in and not empty. It doesn't guarantee a connection can be
	 * made as they may be typos etc.
	 */
	private final boolean valid;

	/**
	 * Immutable. Validity is computed once here. A null server or database name makes checkValid()
	 * throw NullPointerException.
	 */
	public ConnectionDetails(String serverName, int portNum, String dbName, String username, String password) {
		this.serverName = serverName;
		this.portNum = portNum;
		this.dbName = dbName;
		this.username = username;
		this.password = password;
		valid = checkValid();
	}

	@Override
	public String toString() {
		final StringBuilder ret = new StringBuilder();
		ret.append(serverName).append("/").append(dbName);
		// Renders as e.g. "localhost/stm", or "x/stm (invalid)".
		if (!valid) {
			ret.append(" (invalid)");
		}
		return ret.toString();
	}

	private boolean checkValid() {
		// Length 1 is also rejected: "a" is invalid, "ab" is valid.
		if (serverName.length() <= 1) {
			return false;
		}
		if (portNum < 0 || portNum > 65535) {
			return false;
		}
		if (dbName.length() <= 1) {
			return false;
		}
		return true;
	}
}
