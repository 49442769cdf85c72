/*
 * Starts the whole application through Main.main and checks that a MainWindow with the tool's
 * title is showing and has printed "System ready", then closes it.
 */
package odt;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

public class MainTest {

    @Test
    public void startShowsTheMainWindowReady() throws Exception {
        PIDFile.deletePIDFile();
        Main.main(new String[0]);
        SwingSupport.flush();
        // Looks through all frames for a showing MainWindow with exactly that title. It gives null
        // when there is none, which the next assertion turns into a failure.
        MainWindow wnd = SwingSupport.onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainWindow && f.isShowing()
                        && "STM Offline Development Tool".equals(f.getTitle())) {
                    return (MainWindow) f;
                }
            }
            return null;
        });
        assertTrue(wnd != null);
        assertTrue(SwingSupport.outputText(wnd).contains("System ready"));
        SwingSupport.closeMainWindow(wnd);
    }
}
