package odt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from the tests: runs code on the event thread, finds components,
 * clicks menu items and answers dialogs.
 */
public final class SwingSupport {

    private SwingSupport() {
    }

    /** Opens the main window as Main does; a PID file left by an earlier window is removed first. */
    public static MainWindow startMainWindow() {
        PIDFile.deletePIDFile();
        MainWindow.setModified(false);
        return onEdt(() -> {
            MainWindow wnd = new MainWindow();
            wnd.setVisible(true);
            return wnd;
        });
    }

    /** Closes a main window that startMainWindow opened. */
    public static void closeMainWindow(MainWindow wnd) {
        onEdt(() -> {
            wnd.dispose();
            return null;
        });
    }

    /** Runs the call on the event thread, waits for it and hands back its result. */
    public static <T> T onEdt(Callable<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (failure.get() != null) {
            throw new IllegalStateException(failure.get());
        }
        return result.get();
    }

    /** Lets the event thread finish what has been queued on it. */
    public static void flush() {
        onEdt(() -> null);
        onEdt(() -> null);
    }

    /** Every component of the type below root, in depth-first order. */
    public static <T> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof JMenu) {
            for (Component child : ((JMenu) c).getMenuComponents()) {
                collect(child, type, found);
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /** Text of the main window's output pane once the queued reports have been added. */
    public static String outputText(MainWindow wnd) {
        flush();
        return onEdt(() -> findAll((Component) wnd.getOutput(), JTextPane.class).get(0).getText());
    }

    /** Waits up to twenty seconds for the output pane to hold the text. */
    public static String waitForOutput(MainWindow wnd, String text) {
        return waitForOutput(wnd, out -> out.contains(text));
    }

    /** Waits up to twenty seconds for the output pane's text to be done; hands it back. */
    public static String waitForOutput(MainWindow wnd, java.util.function.Predicate<String> done) {
        for (int i = 0; i < 400; i++) {
            String out = outputText(wnd);
            if (done.test(out)) {
                return out;
            }
            pause();
        }
        throw new IllegalStateException("Output not done: " + outputText(wnd));
    }

    /** Build > Compile; hands back the output once the compile thread has finished. */
    public static String compile(MainWindow wnd) {
        clickMenu(wnd, "Build", "Compile");
        return waitForOutput(wnd, out -> out.contains("Ready to commit.") || out.contains("Compilation failed"));
    }

    /** The frames on the main window's desktop, topmost first. */
    public static javax.swing.JInternalFrame[] desktopFrames(MainWindow wnd) {
        return onEdt(() -> findAll(wnd, javax.swing.JDesktopPane.class).get(0).getAllFrames());
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clicks the menu item reached by the labels, e.g. "File", "Save". The click is queued, so a
     * modal dialog that it opens does not block the test.
     */
    public static void clickMenu(Window wnd, String... path) {
        JMenuItem item = onEdt(() -> {
            MenuElement[] level = ((javax.swing.JFrame) wnd).getJMenuBar().getSubElements();
            JMenuItem found = null;
            for (String label : path) {
                found = null;
                for (MenuElement e : level) {
                    if (e instanceof JMenuItem && label.equals(((JMenuItem) e).getText())) {
                        found = (JMenuItem) e;
                    }
                }
                if (found == null) {
                    throw new IllegalArgumentException("No menu item " + label);
                }
                level = found instanceof JMenu ? ((JMenu) found).getPopupMenu().getSubElements()
                        : new MenuElement[0];
            }
            return found;
        });
        SwingUtilities.invokeLater(item::doClick);
        flush();
    }

    /** Waits for a showing dialog with the title and clicks its button with the text. */
    public static void answerDialog(String title, String button) {
        JDialog dialog = waitForDialog(title);
        onEdt(() -> {
            for (AbstractButton b : findAll(dialog, AbstractButton.class)) {
                if (button.equals(b.getText())) {
                    SwingUtilities.invokeLater(b::doClick);
                    return null;
                }
            }
            throw new IllegalArgumentException("No button " + button + " in " + title);
        });
        flush();
    }

    /** Picks the file in the file chooser dialog with the title ("Open" or "Save") and approves it. */
    public static void chooseFile(String title, java.io.File file) {
        JDialog dialog = waitForDialog(title);
        onEdt(() -> {
            javax.swing.JFileChooser chooser = findAll(dialog, javax.swing.JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
        flush();
    }

    /** Waits up to ten seconds for a showing dialog with the title. */
    public static JDialog waitForDialog(String title) {
        for (int i = 0; i < 200; i++) {
            JDialog dialog = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (dialog != null) {
                return dialog;
            }
            pause();
        }
        throw new IllegalStateException("No dialog " + title);
    }
}
