package compiler.results;

import odt.OutputDisplayer;

import utils.SQLAccessor;

/**
 * The interface that must be supported for registering a result.
 */
public interface Result
{
	/**
	 * Commits the result to the specified output and database.
	 * 
	 * @param sql The sql accessor to use to save the database
	 * @param out The output, which may be an output dialog or the command
	 * line standard output.
	 */
	void commit(final SQLAccessor sql, final OutputDisplayer out);
}
