package odt;

import javax.swing.SwingUtilities;

/** Class to start ODT */
public final class Main implements Runnable
{
    /** Constructor, private so only static methods */
    private Main()
    {
    }

    /**
     * Main program entry
     *
     * @param args command line arguments
     */
    public static void main(String[] args)
    {
        // The second argument is printed when the property is absent.
        System.out.println("Java version : " + System.getProperty("java.version", "."));

        // Swing always on its own thread
        SwingUtilities.invokeLater(new Main());
    }

    /** Start main window */
    @Override
    public void run()
    {
        // Runs on the event dispatch thread, because main queues it with invokeLater.
        MainWindow wnd = new MainWindow();
        wnd.setVisible(true);
    }
}
