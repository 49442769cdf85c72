/*
 * Unchecked wrapper the drivers use to report SQL failures, with or without an underlying cause,
 * so callers need not declare SQLException.
 */
package utils;

@SuppressWarnings("serial")
public final class SQLRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SQLRuntimeException(Throwable cause) {
        super(cause);
    }

    public SQLRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SQLRuntimeException(String message) {
        super(message);
    }

}
