/*
 * Static helpers that check, create and delete a marker file named ".ODT.pid". A created file is
 * also scheduled for removal when the JVM exits normally.
 */
package odt;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Class to handle creating and deleting the PID file */
public class PIDFile 
{
    /**
     * The relative name resolves against the process's current working directory.
     */
    static File pidFile = new File (".ODT.pid");
    
    public static boolean PIDFileExists() 
    {
        if (pidFile.exists()) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }
    
    public static void createPIDFile() 
    {
        try 
        {
            // The boolean result is ignored, so an existing file is reused silently; an
            // IOException is only logged.
            pidFile.createNewFile();
        } 
        catch (IOException ex) 
        {
            Logger.getLogger(PIDFile.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Runs only on normal JVM termination, not on an abrupt kill.
        pidFile.deleteOnExit();
    }
    
    public static void deletePIDFile()
    {
        pidFile.delete();
    }
    
}
