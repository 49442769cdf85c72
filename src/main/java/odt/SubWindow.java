package odt;

import java.awt.BorderLayout;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel whose content goes in a main area wrapped in a scroll pane. It also carries a check box
 * menu item.
 */
public class SubWindow extends javax.swing.JPanel {
	private final MainWindow parentWin;
	private final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem();
	private final String title;
	private static final long serialVersionUID = 1L;
	private final JPanel panelMainArea = new JPanel();
	
	/** Creates new form SubWindow */
	public SubWindow(String title, MainWindow parentWin) {
		this.title = title;
		this.parentWin = parentWin;
		initComponents();
	}
	
	public MainWindow getMainWindow() {
		return parentWin;
	}
	
	public JCheckBoxMenuItem getMenuItem() {
		return menuItem;
	}
	
	/**
	 * Subclasses call this method to obtain the main panel for placing
	 * content.
	 */
	protected JPanel getMainArea() {
		// Returns the same panel every time; content added to it scrolls when it outgrows the
		// view.
		return panelMainArea;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form. */    
	private void initComponents() {
        JScrollPane jScrollPane1 = new JScrollPane();

        setLayout(new BorderLayout());

        panelMainArea.setLayout(new BorderLayout());

        // The main area sits inside the scroll pane, so oversized content scrolls instead of being
        // clipped.
        jScrollPane1.setViewportView(panelMainArea);

        add(jScrollPane1, BorderLayout.CENTER);

    }
}
