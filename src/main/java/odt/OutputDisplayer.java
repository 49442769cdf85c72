package odt;

/** Interface for displaying output messages and errors */
public interface OutputDisplayer
{
    /** Displays an error message */
    public abstract void reportError(String error);

    /** Displays a message */
    public abstract void reportMessage(String msg);
}
