/*
 * Builds and runs the main Swing frame of the offline tool. The constructor first settles any PID
 * file conflict, then creates the namespace tree and output pane, which initComponents needs for
 * their toggle menu items. It then lays out the menus, restores window and divider preferences and
 * appends the recent-project entries to the File menu. Menu handlers send project work (open,
 * save, compile, create) to NamespaceTree and editing work to the front CellAreaView on the
 * desktop. A static modified flag, checked by checkModified, gates every destructive action.
 * Commit is enabled only after setCompileState delivers a result whose compileFailed() is false.
 */
package odt;

import compiler.CompilerState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import dorviria.PlanWindow;

import tree.NamespaceTree;
import tree.TreeObject;
import tree.Type;
import tree.model.ProjectModel;
import tree.model.SheetModel;

/**
 * The main controlling window for the offline ODT application
 */
public final class MainWindow extends javax.swing.JFrame {
    
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the compile result delivered by setCompileState and is read by commitProject. It stays
	 * null until the first result arrives, and the Commit item is enabled only once a non-failed
	 * result is stored here.
	 */
	private CompilerState lastLoadResult = null;
	
	/**
	 * Also sizes menuRecentItem, and removeRecentItems loops over this count, so it must still
	 * describe the array from the previous load when entries are removed.
	 */
	private int menuCount; // number of items in the "recent"	file	
	/**
	 * One entry per recent path, in the order RecentItems returns them; rebuilt from scratch on
	 * each loadRecentItems call.
	 */
	private JMenuItem[] menuRecentItem;
	/**
	 * Created only when at least one recent item exists. This field is distinct from the local
	 * separator of the same name that initComponents places after Save.
	 */
	private JPopupMenu.Separator jSeparatorRecent;
	
    private JMenuItem MenuQuit;
    private JCheckBoxMenuItem checkBoxMenuItemNamespace;
    private JCheckBoxMenuItem checkBoxMenuItemOutput;
    private JDesktopPane desktopPane;
    private JPopupMenu.Separator jSeparator2;
    private JMenuItem menuCloseAllWindows;
    private JMenuItem menuCollapseAll;
    private JMenuItem menuExpandAll;
    private JMenu menuFile;
    private JMenu menuInsert;
    private JMenuItem menuItemCloseProject;
    /**
     * Built at declaration, so it exists before initComponents configures it; the constructor
     * hides it at the end.
     */
    private final JMenuItem menuItemCommands = new JMenuItem();
    private JMenuItem menuItemCommit;
    private JMenuItem menuItemDeleteSelected;
    private JMenuItem menuItemImport;
    private JMenuItem menuItemInsertApplyPlan;
    private JMenuItem menuItemInsertFunc;
    private JMenuItem menuItemInsertRetrievePlan;
    private JMenuItem menuItemNewFunction;
    private JMenuItem menuItemNewGUI;
    private JMenuItem menuItemNewNamespace;
    private JMenuItem menuItemNewPlan;
    private JMenuItem menuItemNewSheet;
    private JMenuItem menuItemRemoveFunc;
    private JMenuItem menuItemSaveProject;
    private JMenuItem menuItemSetPriority;
    private JMenu menuNew;
    private JSplitPane splitPaneDeskOutput;
    private JSplitPane splitPaneNamespace;

    /**
     * The project tree shown in the left pane; all project-level operations (open, save, import,
     * compile, create) go through it.
     */
    private final NamespaceTree namespace;
    /**
     * A single planner frame built once and reused; the Window menu brings it to the front with
     * addToDesktop.
     */
    private final PlanWindow TD_Planner;
    /**
     * The message pane at the bottom of the window, passed to every tree and sheet operation so
     * they can report results.
     */
    private final OutputWindow output;
    
    /**
     * Creates a new main window object
     */
    public MainWindow() {
    	
    	// No quits at once; Yes, or closing the dialog (-1), deletes the existing PID file so a
    	// fresh one can be written below.
    	if( PIDFile.PIDFileExists() )
    		if( JOptionPane.showConfirmDialog( null,
    				"Another ODT has been detected running on this machine.\nDo you wish to carry on regardless?",
    				"PID File Conflict",
    				JOptionPane.YES_NO_OPTION,
    				JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION )
    			System.exit(-1); 
    		else
    			PIDFile.deletePIDFile();
    	
    	// Written only after any conflict is resolved: either no PID file was present, or the user
    	// chose to continue and the old one was deleted.
    	PIDFile.createPIDFile();
        namespace = new NamespaceTree( this );
        // Both the tree and the output pane must exist before initComponents, which takes their
        // check box menu items.
        output = new OutputWindow( this );
  
        // The icon is read from the classpath resource path shown.
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource
        ("/ICONS/tseulogo_icon.png")));
        initComponents();
        setTitle( "STM Offline Development Tool" );
        // A weight of 1 gives all extra height to the top part (tree and desktop) when the window
        // is resized, so the output pane keeps its height.
        splitPaneDeskOutput.setResizeWeight( 1 );
        // The tree is wrapped in a scroll pane so a long tree scrolls inside the left pane.
        splitPaneNamespace.setLeftComponent( new JScrollPane( namespace ) );
        splitPaneDeskOutput.setBottomComponent( output );
        desktopPane.invalidate();
        // Must run after initComponents, because it sets the dividers and check box states that
        // initComponents created. updateSplitPanes then applies those check box states and writes
        // the preferences back.
        loadPreferences();
        updateSplitPanes();
        // Recent entries are appended after Quit, since the File menu is already filled by this
        // point.
        loadRecentItems();
       

        TD_Planner = new PlanWindow(this);
        // From here on, messages appear in the output pane at the bottom of the window.
        output.reportMessage( "System ready\n" );
        
        // The Show Command List item is built and wired, but it is kept out of the Help menu's
        // visible items.
        menuItemCommands.setVisible(false);
    }
    
    /**
     * Gives other classes the output pane through its OutputDisplayer type only.
     */
    public OutputDisplayer getOutput() {
        return output;
    }    
    
    /**
     * Reads the "Recent" file items and displays on the file menu
     */
    public void loadRecentItems() {
    
      java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userRoot();
      // The recent-path list is read from the user-root preferences node, the same node that holds
      // the window preferences.
      RecentItems recent = new RecentItems(5,prefs);
      
      menuCount = recent.size();
      // The separator is added only when there is something to separate, so an empty list leaves
      // the File menu ending at Quit.
      if ( menuCount > 0 ) { 
    	  jSeparatorRecent = new javax.swing.JPopupMenu.Separator();
    	  menuFile.add(jSeparatorRecent);
      }
      
      menuRecentItem = new JMenuItem[menuCount];
      
      for (int num=0; num < menuCount; num++) {
    	
    	String item = (String) recent.getItems().get(num);
        File 	newFile = new File(item);
    	    
    	// If this file no longer exists remove it recent items and reload the list
    	if (!newFile.exists()) {
    	  // A missing file is dropped, and the whole list is rebuilt from a fresh RecentItems
    	  // read. Entries already added in this pass are stripped first by removeRecentItems, and
    	  // this call returns so it doesn't keep adding to the menu.
    	  recent.remove(item);
    	  removeRecentItems();
    	  loadRecentItems();
    	  return;
    	}
    	
        String nameItem = newFile.getName();
        // The label is the 1-based position, the first three characters of the path, an ellipsis,
        // then the file name. For example, entry 0 with path C:\work\demo.odt becomes "1
        // C:\...demo.odt". The substring call needs a path of at least three characters.
        String menuName = (num+1) + " " + item.substring(0,3) + "..." + nameItem;

        
        
        menuRecentItem[num] = new JMenuItem(menuName);
        
        // The tooltip shows the full path that the label shortens.
        menuRecentItem[num].setToolTipText(item);
        // The listener keeps newFile and recent from this pass, so it opens the path that was
        // current when the menu was built.
        menuRecentItem[num].addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// prompt if current project is no saved for saving.
                if (!checkModified("Project is not saved.\n"+
                		"Opening another will lose all data in the current project."))
                	return;
                
                // The current project is torn down (editors closed, frames removed, tree emptied)
                // before loading, so a failed load leaves an empty workspace.
                closeAllEditors();
                desktopPane.removeAll();
                desktopPane.repaint();
                namespace.emptyTree();
                // make sure file still exist if not remove from the recent list
    	        if (!newFile.exists()) {
    	            // The file vanished after the menu was built, so the list is refreshed. The
    	            // load below still runs, and it reports failure by returning null.
    	            recent.remove(newFile.getPath());
    	            removeRecentItems();
    	            loadRecentItems();
                }
                
                ProjectModel project = ProjectModel.loadProject( output, newFile );
                // a null project means the load failed
                if( project != null) {
                    namespace.initialiseTree(project);
                    // After a successful load the project counts as unchanged. Save, Close and
                    // Import become usable, and Commit stays off until this project has been
                    // compiled.
                    desktopPane.repaint();
                    setModified(false);
                    menuItemSaveProject.setEnabled(true);
                    menuItemCloseProject.setEnabled(true);
                    menuItemImport.setEnabled(true);
                    menuItemCommit.setEnabled(false);
                }
            }
        });
        menuFile.add(menuRecentItem[num]);
      }
      
    }
    
    /**
     * Removes the "Recent" file items from the file menu 
     */
    public void removeRecentItems() {
    	// Any exception stops the removal silently, leaving whatever entries remain.
    	try {
    	  menuFile.remove(jSeparatorRecent);
    	  jSeparatorRecent = null;
          // The loop uses menuCount from the last load, which is the length of menuRecentItem, and
          // clears each slot after removing it.
          for (int num=0; num < menuCount; num++)  {
            menuFile.remove(menuRecentItem[num]);
            menuRecentItem[num] = null;
          }
    	}
    	catch (Exception e){
    		
    	}
    }

    
    /**
     * Sets the compile state result of the last compile
     */
    public void setCompileState( final CompilerState newState )
    {
        // The Thread object is only used as a Runnable and is never started. invokeLater runs it
        // on the Swing event thread, so the field and the Commit item are updated there whichever
        // thread reports the compile.
        SwingUtilities.invokeLater( new Thread(){
        public void run(){
            lastLoadResult = newState;
            // Commit is enabled only for a result whose compileFailed() is false; a failed compile
            // disables it again.
            menuItemCommit.setEnabled( !newState.compileFailed() );
        }});
    }
    
    /**
     * Saves the current split pane positions and window bounds to the preferences
     */
    public void savePreferences()
    {
        // Everything is written to the user-root preferences node. The two visibility keys are
        // written as true here.
        java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userRoot();
        prefs.putBoolean(PREF_KEY_VISIBLE_NAME, true);
        prefs.putInt( PREF_KEY_SPLIT_NAME, splitPaneNamespace.getDividerLocation() );
        prefs.putBoolean(PREF_KEY_VISIBLE_OUT, true);
        prefs.putInt( PREF_KEY_SPLIT_DESK, splitPaneDeskOutput.getDividerLocation() );
        
        // When the window is maximised its bounds are not saved, so the stored size and position
        // stay those of the last normal window for the next start.
        boolean     maximised   = (getExtendedState()==Frame.MAXIMIZED_BOTH);
        if (!maximised)
        {
            Dimension d = getSize();
            prefs.putInt(PREF_KEY_WIN_WIDTH,    d.width);
            prefs.putInt(PREF_KEY_WIN_HEIGHT,   d.height);
            Point p = getLocation();
            prefs.putInt(PREF_KEY_WIN_X,        p.x);
            prefs.putInt(PREF_KEY_WIN_Y,        p.y);
        }
        // The maximised flag is written in both cases; loadPreferences uses it to maximise after
        // restoring the normal bounds.
        prefs.putBoolean(PREF_KEY_WIN_MAX, maximised);
    }
    
    /**
     * Loads the saved split pane and window preferences
     */
    public void loadPreferences()
    {
        // Missing keys fall back to defaults: tree divider 150, desktop divider 400, both panes
        // visible, window at 100,100 with size 800x600, not maximised.
        java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userRoot();
        splitPaneNamespace.setDividerLocation( prefs.getInt( PREF_KEY_SPLIT_NAME, DEFAULT_SPLIT_NAMESPACE ) );
        splitPaneDeskOutput.setDividerLocation( prefs.getInt( PREF_KEY_SPLIT_DESK, DEFAULT_SPLIT_DESKTOP ) );
        checkBoxMenuItemNamespace.setSelected( prefs.getBoolean(PREF_KEY_VISIBLE_NAME, true) );
        checkBoxMenuItemOutput.setSelected( prefs.getBoolean(PREF_KEY_VISIBLE_OUT, true) );
        setLocation(prefs.getInt(PREF_KEY_WIN_X, 100), prefs.getInt(PREF_KEY_WIN_Y, 100));
        setSize(prefs.getInt(PREF_KEY_WIN_WIDTH, 800), prefs.getInt(PREF_KEY_WIN_HEIGHT, 600));
        // Maximising after setLocation and setSize keeps the stored bounds as the size the window
        // returns to when un-maximised.
        if (prefs.getBoolean(PREF_KEY_WIN_MAX, false))
            setExtendedState ( Frame.MAXIMIZED_BOTH );
    }

    /**
     * Applies the visibility of the namespace and output panes and saves the preferences
     */
    public void updateSplitPanes()
    {
        // Each pane is brought in line with its check box; only a change in visibility does
        // anything.
        updatePaneVisibility( splitPaneNamespace, checkBoxMenuItemNamespace, namespace );
        updatePaneVisibility( splitPaneDeskOutput, checkBoxMenuItemOutput, output );
        validate();
        // Saving here means the start-up call also writes back whatever was just loaded.
        savePreferences();
    }
    
    /**
     * Shows or hides a pane's content to match its check box, keeping the divider position across
     * a hide and show. For example, with the divider at 220, hiding stores 220 as the last
     * location, and showing later puts the divider back at 220.
     */
    private void updatePaneVisibility( JSplitPane pane, JCheckBoxMenuItem menuItem, JPanel paneContent )
    {
        final boolean isVisible = paneContent.isVisible();
        final boolean shouldBeVisible = menuItem.isSelected();
        // Show and hide are both false when the content already matches the check box, so repeated
        // calls change nothing.
        final boolean show = shouldBeVisible && (!isVisible);
        final boolean hide = (!shouldBeVisible) && isVisible;
        if( hide )
        {
            // The divider is recorded before the content is hidden, so the stored value is the one
            // the user last saw.
            pane.setLastDividerLocation( pane.getDividerLocation() );
            paneContent.setVisible(false);
        }
        if( show )
        {
            pane.setDividerLocation( pane.getLastDividerLocation() );
            paneContent.setVisible(true);
        }
    }
    
    /**
     * Gets the tree namespace component
     * @return the namespace tree view
     */
    public NamespaceTree getNamespace()
    {
        return namespace;
    }

    /**
     * Commits the result of the last compile on a separate thread
     */
    public void commitProject()
    {
        // The commit runs on a new thread so the Swing thread is not blocked while it works. It
        // requires lastLoadResult to be set, meaning a compile result must already have arrived
        // through setCompileState.
        new Thread( new Runnable(){public void run(){
            lastLoadResult.commitResult();
        }
        }).start();
    }

    /**
     * Adds the frame to the front of the desktop, removing it first if it is
     * already open
     *
     * @param frame the frame to add to the desktop
     */
    public void addToDesktop( JInternalFrame frame )
    {
    	// A null frame is ignored.
    	if(frame == null) return;
    	  
        // An already open frame is removed, so re-adding it below brings it to the front instead
        // of adding it twice.
        for( JInternalFrame f : desktopPane.getAllFrames() )
            if( f == frame )
            { 
                System.out.println("Already open");
                desktopPane.remove( f );
                break;
            }

    	// Index 0 puts the frame at the front. The Functions handlers below treat
    	// getAllFrames()[0] as the current sheet, so this is the frame they act on.
    	desktopPane.add( frame, 0 );
        frame.setVisible(true);
    }
    
    /**
     * Closes the tree's editor and the cell editor of every open sheet view. Save, open, close and
     * recent-open call this first, so no editor is left open while the project is saved, replaced
     * or cleared.
     */
    private void closeAllEditors()
    {
        namespace.closeEditor();
        for( JInternalFrame f : desktopPane.getAllFrames() )
            if( f instanceof CellAreaView )
                ((CellAreaView)f).closeEditor();
    }
    /**
     * Disable/enable menu "insert functions" item
     * @param value true to enable the item
     */
    public void setMenuItemInsertFunc(boolean value) {
    	  // Controls only the Functions > Function item; menuProjectMenuSelected also sets it each
    	  // time the Project menu opens.
    	  menuItemInsertFunc.setEnabled(value);   	
        }
     
    /**
     * A static flag shared by every window and by other classes through the static accessors.
     * Edits set it true; open, recent-open and close reset it to false; and checkModified reads it
     * before any action that discards the project.
     */
    private static boolean isModified = false;
    

	public static boolean isModified() {
    	return isModified;
    }
    
    public static void setModified(boolean status){
    	isModified = status;
    }
    
    /**
     * Default divider positions in pixels, used when no preference has been stored.
     */
    private static final int DEFAULT_SPLIT_NAMESPACE = 150;
    private static final int DEFAULT_SPLIT_DESKTOP = 400;
    /**
     * Keys under the user-root preferences node, shared by savePreferences and loadPreferences.
     */
    private static final String PREF_KEY_SPLIT_NAME = "ODT_SPLIT_POS_NAMESPACE";
    private static final String PREF_KEY_SPLIT_DESK = "ODT_SPLIT_POS_DESKTOP";
    private static final String PREF_KEY_VISIBLE_NAME = "ODT_VISIBLE_NAMESPACE";
    private static final String PREF_KEY_VISIBLE_OUT = "ODT_VISIBLE_OUTPUT";
    private static final String PREF_KEY_WIN_WIDTH = "ODT_WINDOW_WIDTH";
    private static final String PREF_KEY_WIN_HEIGHT = "ODT_WINDOW_HEIGHT";
    private static final String PREF_KEY_WIN_X = "ODT_WINDOW_X";
    private static final String PREF_KEY_WIN_Y = "ODT_WINDOW_Y";
    private static final String PREF_KEY_WIN_MAX = "ODT_WINDOW_MAXIMIZED";

    /**
     * Runs whenever a component is added to or removed from the desktop. It selects the front
     * frame if that frame is a sheet view, so the Functions handlers and the user see the same
     * current sheet.
     */
    private void updateSelection(){
    	
    	
    	JInternalFrame[] jInFrame = desktopPane.getAllFrames();
    	
    	if (jInFrame != null && jInFrame.length > 0 && jInFrame[0] instanceof CellAreaView ) {
    		
    		  CellAreaView sheet = (CellAreaView) jInFrame[0];
    	      try {
				// A vetoed selection is ignored, and the frame simply stays unselected.
				sheet.setSelected(true);
			} catch (PropertyVetoException ex) {
				
			}	
    	}
    }
    
    /**
     * Warns the user about unsaved changes
     * @param msgText the message to show, or null for the default message
     * @return true if the task in progress may continue 
     */
    private boolean checkModified(String msgText){
        // With no unsaved changes this returns true without showing a dialog.
        if (MainWindow.isModified()){
        	String message;
        	
        	// A null text falls back to the default warning, which is the case for close and quit.
        	message = (msgText != null ? msgText :
        		 "Project is not saved. Closing now will loose any unsaved data.");
        	
        	// warn that unsaved changes will be lost
    		int result = JOptionPane.showOptionDialog(
    	    	       this,                             													 // the parent that the dialog blocks
    	    	        message,                                           									 // the dialog message array
    	    	        "Unsaved data",                                 // the title of the dialog window
    	    	        JOptionPane.OK_CANCEL_OPTION,                 										// option type
    	    	        JOptionPane.WARNING_MESSAGE,                											// message type
    	    	        null,                                       												// optional icon, use null to use the default icon
    	    	        null,                                      												 // options string array, will be made into buttons
    	    	        null                                            										// option index for the button that will get the initial keyboard focus, null for the default initial focus
    	    	        );
    	    	       
    	    	   // Only OK lets the caller go on; Cancel or closing the dialog (-1) stops it.
    	    	   if (result != JOptionPane.OK_OPTION)
    	    	   	   return false;
        }
        // Reached either when nothing is unsaved or when the user pressed OK.
        return true;
    }
    
    /**
     * Builds the split panes, the desktop and the whole menu bar; the order of the add calls is
     * the order of the menus and items on screen. Save, Import and New Project are created with
     * the label "Open", which setText replaces later. The local separator named jSeparatorRecent
     * is not the field of that name.
     */
    private void initComponents() {
        splitPaneDeskOutput = new javax.swing.JSplitPane();
        splitPaneNamespace = new javax.swing.JSplitPane();
        desktopPane = new DesktopImagePane();
        JMenuBar MainMenuBar = new JMenuBar();
        menuFile = new JMenu();
        menuItemSaveProject = new JMenuItem("Save",KeyEvent.VK_S);
        JSeparator jSeparatorRecent = new javax.swing.JSeparator();
        JMenuItem menuItemOpenProject = new JMenuItem("Open",KeyEvent.VK_O);
        menuItemImport = new JMenuItem("Open",KeyEvent.VK_I);
        JSeparator jSeparator1 = new javax.swing.JSeparator();
        JMenuItem menuItemNewProject = new JMenuItem("Open",KeyEvent.VK_N);
        menuItemCloseProject = new JMenuItem();
        MenuQuit = new JMenuItem();
        JMenu projectMenu = new JMenu();
        menuNew = new JMenu();
        menuItemNewSheet = new JMenuItem();
        menuItemNewFunction = new JMenuItem();
        menuItemNewPlan = new JMenuItem();
        menuItemNewGUI = new JMenuItem();
        JSeparator jSeparator4 = new javax.swing.JSeparator();
        menuItemNewNamespace = new JMenuItem();
        menuInsert = new JMenu();
        menuItemInsertRetrievePlan = new JMenuItem();
        menuItemInsertApplyPlan = new JMenuItem();
        menuItemInsertFunc = new JMenuItem();
        JSeparator jSeparator5 = new javax.swing.JSeparator();
        menuItemRemoveFunc = new JMenuItem();
        menuItemSetPriority = new JMenuItem();
        JSeparator jSeparator3 = new javax.swing.JSeparator();
        menuItemDeleteSelected = new JMenuItem();
        JMenu buildMenu = new JMenu();
        JMenuItem menuItemCompile = new JMenuItem();
        menuItemCommit = new JMenuItem();
        JMenu windowMenu = new JMenu();
        JMenuItem menuPlanEdit = new JMenuItem();
        JSeparator jSeparator6 = new javax.swing.JSeparator();
        // These two items come from the tree and the output pane, which is why those components
        // are built before this method runs.
        checkBoxMenuItemNamespace = namespace.getMenuItem();
        checkBoxMenuItemOutput = output.getMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        menuCloseAllWindows = new JMenuItem();
        menuCollapseAll = new javax.swing.JMenuItem();
        menuExpandAll = new javax.swing.JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem menuItemAbout = new JMenuItem();
        
        // Closing the window does nothing by itself. formWindowClosing decides, and it can cancel
        // the close when there are unsaved changes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("STM Offline Development Tool");
        // Any placement chosen by the platform is later overridden by loadPreferences, which sets
        // the location explicitly.
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing( evt );
            }
        });

        splitPaneDeskOutput.setDividerSize(3);
        // Vertical orientation makes the "left" component the top part and the bottom component
        // the output pane.
        splitPaneDeskOutput.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        
        splitPaneNamespace.setDividerSize(3);
       
        desktopPane.setBackground(java.awt.Color.gray);
        desktopPane.setPreferredSize(new java.awt.Dimension(800, 600));
        // Any addition or removal on the desktop re-runs updateSelection, so the front sheet is
        // reselected after frames open or close.
        desktopPane.addContainerListener(new java.awt.event.ContainerAdapter() {
            public void componentAdded(java.awt.event.ContainerEvent evt) {
                desktopPaneComponentAdded(evt);
            }
            public void componentRemoved(java.awt.event.ContainerEvent evt) {
                desktopPaneComponentRemoved(evt);
            }
        });
        // The desktop sits to the right of the tree; the tree is set as the left component in the
        // constructor.
        splitPaneNamespace.setRightComponent( desktopPane );

        splitPaneDeskOutput.setLeftComponent(splitPaneNamespace);

        // The nested split pane fills the centre of the frame's content pane.
        getContentPane().add(splitPaneDeskOutput, java.awt.BorderLayout.CENTER);

        menuFile.setMnemonic('F');
        menuFile.setText("File");
        
        /* Save current project */
        menuItemSaveProject.setEnabled(false);
        // Save starts disabled and is enabled once a project is opened, loaded from the recent
        // list or created.
        menuItemSaveProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSaveProjectActionPerformed(evt);
            }
        });
        menuItemSaveProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.CTRL_MASK));
        menuFile.add(menuItemSaveProject);
        // This separator divides Save from Open and Import.
        menuFile.add(jSeparatorRecent);
        
        /* Open Project */
        menuItemOpenProject.setMnemonic('O');
        menuItemOpenProject.setText("Open Project");
        menuItemOpenProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemOpenProjectActionPerformed(evt);
            }
        });
        menuItemOpenProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.CTRL_MASK));
        menuFile.add(menuItemOpenProject);
        
        /* Import */
        menuItemImport.setMnemonic('I');
        menuItemImport.setText("Import");
        // Import starts disabled and is enabled together with Save when a project is present.
        menuItemImport.setEnabled(false);
        menuItemImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImportActionPerformed(evt);
            }
        });
        menuItemImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,ActionEvent.CTRL_MASK));
        menuFile.add(menuItemImport);
        menuFile.add(jSeparator1);
        
        /* New Project*/
        menuItemNewProject.setMnemonic('N');
        menuItemNewProject.setText("New Project");
        menuItemNewProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemNewProjectActionPerformed(evt);
            }
        });
        menuItemNewProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.CTRL_MASK));
        menuFile.add(menuItemNewProject);
        
        /* Close Project*/
        menuItemCloseProject.setMnemonic('C');
        menuItemCloseProject.setText("Close Project");
        // Close Project starts disabled for the same reason as Save.
        menuItemCloseProject.setEnabled(false);
        menuItemCloseProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCloseProjectActionPerformed(evt);
            }
        });
        menuFile.add(menuItemCloseProject);
        
        /* Quit ODT */
        MenuQuit.setText("Quit");
        MenuQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	MenuQuitActionPerformed(evt);
            }
        });
        menuFile.add(MenuQuit);

       MainMenuBar.add(menuFile);

        projectMenu.setMnemonic('P');
        projectMenu.setText("Project");
        // Item states are recomputed every time the Project menu opens, from the current tree
        // selection, rather than being tracked as the selection changes.
        projectMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                menuProjectMenuSelected(evt);
            }
        });
        menuNew.setText("New");
        
        /* New Sheet */
        menuItemNewSheet.setForeground(new java.awt.Color(0, 200, 0));
        menuItemNewSheet.setMnemonic('S');
        menuItemNewSheet.setText("Sheet");
        menuItemNewSheet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemNewSheetActionPerformed(evt);
            }
        });
        // Ctrl+Shift+S creates a sheet, while plain Ctrl+S saves; the other New items use
        // Ctrl+Shift with their initial letter.
        menuItemNewSheet.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        menuNew.add(menuItemNewSheet);
        
        /* New Function */
        menuItemNewFunction.setForeground(new java.awt.Color(210, 20, 0));
        menuItemNewFunction.setMnemonic('F');
        menuItemNewFunction.setText("Function");
        menuItemNewFunction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemNewFunctionActionPerformed(evt);
            }
        });
        menuItemNewFunction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        menuNew.add(menuItemNewFunction);
        
        /* New Plan */
        menuItemNewPlan.setForeground(new java.awt.Color(200, 0, 200));
        menuItemNewPlan.setText("Plan");
        menuItemNewPlan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemNewPlanActionPerformed(evt);
            }
        });
        menuItemNewPlan.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        menuNew.add(menuItemNewPlan);
        
        /* New GUI */
        menuItemNewGUI.setForeground(new java.awt.Color(255, 102, 0));
        menuItemNewGUI.setText("GUI");
        menuItemNewGUI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemNewGUIActionPerformed(evt);
            }
        });
        menuItemNewGUI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        menuNew.add(menuItemNewGUI);
        menuNew.add(jSeparator4);
       
        /* New Namespace */
        menuItemNewNamespace.setForeground(new java.awt.Color(0, 0, 255));
        menuItemNewNamespace.setMnemonic('N');
        menuItemNewNamespace.setText("Namespace");
        menuItemNewNamespace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemNewNamespaceActionPerformed(evt);
            }
        });
        menuItemNewNamespace.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        menuNew.add(menuItemNewNamespace);
        
        projectMenu.add(menuNew);

        menuInsert.setMnemonic('I');
        menuInsert.setText("Functions");
        // The Functions submenu starts disabled; menuProjectMenuSelected enables it only when an
        // open sheet or function is selected.
        menuInsert.setEnabled(false);
        
        /* Retrieve Plan */
        menuItemInsertRetrievePlan.setMnemonic('R');
        menuItemInsertRetrievePlan.setText("Retrieve Plan");
        menuItemInsertRetrievePlan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemInsertRetrievePlanActionPerformed(evt);
            }
        });
        menuInsert.add(menuItemInsertRetrievePlan);
        
        /* Apply Plan */
        menuItemInsertApplyPlan.setMnemonic('S');
        menuItemInsertApplyPlan.setText("Apply Plan");
        menuItemInsertApplyPlan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemInsertApplyPlanActionPerformed(evt);
            }
        });
        menuInsert.add(menuItemInsertApplyPlan);
        
        /* Add Functions */
        menuItemInsertFunc.setMnemonic('F');
        menuItemInsertFunc.setText("Function");
        menuItemInsertFunc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemInsertFuncActionPerformed(evt);
            }
        });
        menuInsert.add(menuItemInsertFunc);
        menuInsert.add(jSeparator5);
        
        /* Can remove any functions including plan methods*/
        menuItemRemoveFunc.setMnemonic('R');
        menuItemRemoveFunc.setText("Remove Plan Method or Function ");
        menuItemRemoveFunc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemRemoveFuncActionPerformed(evt);
            }
        });
        menuInsert.add(menuItemRemoveFunc);

        projectMenu.add(menuInsert);

        menuItemSetPriority.setMnemonic('P');
        menuItemSetPriority.setText("Set Priority");
        menuItemSetPriority.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSetPriorityActionPerformed(evt);
            }
        });
        projectMenu.add(menuItemSetPriority);
        projectMenu.add(jSeparator3);
        
        menuItemDeleteSelected.setMnemonic('D');
        menuItemDeleteSelected.setText("Delete selected sheet");
        menuItemDeleteSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemDeleteSelectedActionPerformed(evt);
            }
        });
        projectMenu.add(menuItemDeleteSelected);

        MainMenuBar.add(projectMenu);

        buildMenu.setMnemonic('B');
        buildMenu.setText("Build");
        
        menuItemCompile.setMnemonic('C');
        menuItemCompile.setText("Compile");
        menuItemCompile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCompileActionPerformed(evt);
            }
        });
        buildMenu.add(menuItemCompile);

        menuItemCommit.setMnemonic('t');
        menuItemCommit.setText("Commit...");
        // Commit starts disabled and is enabled only by setCompileState after a compile that did
        // not fail.
        menuItemCommit.setEnabled(false);
        menuItemCommit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCommitActionPerformed(evt);
            }
        });
        buildMenu.add(menuItemCommit);

        MainMenuBar.add(buildMenu);

        windowMenu.setMnemonic('W');
        windowMenu.setText("Window");
        
        menuPlanEdit.setText("T/D Plan Editor");
        menuPlanEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPlanEditActionPerformed(evt);
            }
        });
        windowMenu.add(menuPlanEdit);
        windowMenu.add(jSeparator6);
        
        checkBoxMenuItemNamespace.setMnemonic('N');
        checkBoxMenuItemNamespace.setSelected(true);
        checkBoxMenuItemNamespace.setText("Toggle Namespace");
        // Both toggle items start disabled here. Pane visibility is applied from their selected
        // state by updateSplitPanes.
        checkBoxMenuItemNamespace.setEnabled(false);
        checkBoxMenuItemNamespace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxMenuItemNamespaceActionPerformed(evt);
            }
        });
        windowMenu.add(checkBoxMenuItemNamespace);

       checkBoxMenuItemOutput.setMnemonic('O');
        checkBoxMenuItemOutput.setSelected(true);
        checkBoxMenuItemOutput.setText("Toggle Output");
        checkBoxMenuItemOutput.setEnabled(false);
        checkBoxMenuItemOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxMenuItemOutputActionPerformed(evt);
            }
        });
        windowMenu.add(checkBoxMenuItemOutput);
        windowMenu.add(jSeparator2);

       
        menuCloseAllWindows.setMnemonic('C');
        menuCloseAllWindows.setText("Close All Windows");
        menuCloseAllWindows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuCloseAllWindowsActionPerformed(evt);
            }
        });
        windowMenu.add(menuCloseAllWindows);

        menuCollapseAll.setText("Collapse All");
        menuCollapseAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuCollapseAllActionPerformed(evt);
            }
        });
        windowMenu.add(menuCollapseAll);

        menuExpandAll.setText("Expand All");
        menuExpandAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuExpandAllActionPerformed(evt);
            }
        });
        windowMenu.add(menuExpandAll);

       

        MainMenuBar.add(windowMenu);

        helpMenu.setMnemonic('H');
        helpMenu.setText("Help");

        // The commands item starts disabled, and the constructor later hides it.
        menuItemCommands.setText("Show Command List");
        menuItemCommands.setEnabled(false);
        menuItemCommands.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCommandsActionPerformed(evt);
            }
        });
        helpMenu.add(menuItemCommands);

        menuItemAbout.setText("About");
        menuItemAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemAboutActionPerformed(evt);
            }
        });
        helpMenu.add(menuItemAbout);

      

       MainMenuBar.add(helpMenu);

        setJMenuBar(MainMenuBar);

        // pack sizes the frame from the preferred sizes, such as the 800x600 desktop;
        // loadPreferences then replaces that size.
        pack();
    }

    private void menuItemAboutActionPerformed(java.awt.event.ActionEvent evt) {
    	// The About dialog is opened as modal (second argument true).
    	new AboutDialog(this,true).setVisible(true);
    }
    
    /**
     * Acts on the front desktop frame, and only when it is a sheet view whose type is SHEET or
     * FUNCTION. The project is marked modified only when insertStorePlan returns true.
     */
    private void menuItemInsertApplyPlanActionPerformed(java.awt.event.ActionEvent evt) {

    	JInternalFrame[] jInFrame = desktopPane.getAllFrames();
    	
    	if (jInFrame.length == 0)
    		return;
    	else if (jInFrame[0] instanceof CellAreaView ) {
    		  CellAreaView sheet = (CellAreaView) jInFrame[0];
    	      if ( sheet != null && 
                   ((sheet.getType() == tree.Type.SHEET) || sheet.getType() == tree.Type.FUNCTION) ) {
   			
    	    	  if (sheet.insertStorePlan(output))
    	    		  setModified(true);
    	    	  
    	 
    	      }	
    	      else return;
    	}
	  
    }
  
    /**
     * Works like Apply Plan, but calls insertRetrievePlan on the front SHEET or FUNCTION view.
     */
    private void menuItemInsertRetrievePlanActionPerformed(java.awt.event.ActionEvent evt) {

    	JInternalFrame[] jInFrame = desktopPane.getAllFrames();
    	
    	if (jInFrame.length == 0)
    		return;
    	
    	else if (jInFrame[0] instanceof CellAreaView ) {
    		  CellAreaView sheet = (CellAreaView) jInFrame[0];
    	      if ( sheet != null && 
 ((sheet.getType() == tree.Type.SHEET) || sheet.getType() == tree.Type.FUNCTION) ){
    			
    	    	  if (sheet.insertRetrievePlan(output))
    	    		  setModified(true);
    	    	 
    	      }	
    	      else return;
    	}
    }
    
    
    /**
     * The new item is marked modified here, whatever createNew does.
     */
    private void menuItemNewGUIActionPerformed(ActionEvent evt) {
        namespace.createNew( tree.Type.GUI );
        setModified(true);
    }
    
    private void menuItemImportActionPerformed(ActionEvent evt) {
        // Frames are captured before the import, so only frames open beforehand are considered for
        // removal.
        JInternalFrame[] oldFrames = desktopPane.getAllFrames();
        // The rebuilt tree opens new frames for the open items, so their old frames go.
        if (namespace.importProject(output)) {
            setModified(true);
            // Only EditorWindow frames are removed; other frames, such as the planner, stay open.
            for( JInternalFrame f : oldFrames )
                if( f instanceof EditorWindow )
                    desktopPane.remove( f );
            desktopPane.repaint();
        }
    }

    /**
     * Only acts when the tree selection is a SHEET. The dialog's value is read after setVisible
     * returns, and the model changes only if the value differs. For example, old 2 and dialog 2
     * leaves the model and the modified flag alone, while old 2 and dialog 3 sets layer 3 and
     * marks the project modified.
     */
    private void menuItemSetPriorityActionPerformed(ActionEvent evt)
    {
        TreeObject selection = namespace.getSelectedNode();
        if ((selection != null) && (selection.getType() == tree.Type.SHEET))
        {
            SheetModel model = (SheetModel) selection.getModel();
            int oldPriority = model.getPriorityLayer();
            
            SetPriority dialog = new SetPriority
                (   this,
                    oldPriority
                );
            dialog.setVisible(true);
            int newPriority = dialog.getValue();
            if (newPriority != oldPriority)
            {
                model.setPriorityLayer( newPriority );
                setModified(true);
            }
        }
    }

    /**
     * The one planner frame is shown, or brought to the front if already open.
     */
    private void menuPlanEditActionPerformed(ActionEvent evt) {
        addToDesktop( TD_Planner );
    }

    /**
     * Acts on the front SHEET or FUNCTION view; the project is marked modified only when
     * removeFunction returns true.
     */
    private void menuItemRemoveFuncActionPerformed(java.awt.event.ActionEvent evt) {

    	JInternalFrame[] jInFrame = desktopPane.getAllFrames();
    	
    	if (jInFrame.length == 0)
    		return;
    	else if (jInFrame[0] instanceof CellAreaView ) {
    		  CellAreaView sheet = (CellAreaView) jInFrame[0];
    	      if ( sheet != null &&
                  ((sheet.getType() == tree.Type.SHEET) || sheet.getType() == tree.Type.FUNCTION)  )
    	      {
    			
    	    	  if(sheet.removeFunction(output))
    	    		  setModified(true);
    	      }	
    	      else return;
    	}
    }
    
    /**
     * Removing a frame can expose a different front frame, so the selection is refreshed.
     */
    private void desktopPaneComponentRemoved(ContainerEvent evt) {
    	updateSelection();
    }

    private void desktopPaneComponentAdded(ContainerEvent evt) {
       
    	updateSelection();
    }

    /**
     * Unlike the plan items this accepts only SHEET views, and it passes the tree so the sheet can
     * use the project's functions.
     */
    private void menuItemInsertFuncActionPerformed(java.awt.event.ActionEvent evt) {

    	JInternalFrame[] jInFrame = desktopPane.getAllFrames();
    	
    	if (jInFrame.length == 0)
    		return;
    	else if (jInFrame[0] instanceof CellAreaView ) {
    		  CellAreaView sheet = (CellAreaView) jInFrame[0];
    	      if ( sheet != null && 
                   (sheet.getType() == tree.Type.SHEET))  {
    			
    	    	  if (sheet.insertFunction( namespace,output ))
    	    		  setModified(true);
    	      }	
    	      else return;
    	}
    }
   
   /**
    * The modified flag is not set here; removeSelectedSheet receives the output pane for its
    * messages.
    */
   private void menuItemDeleteSelectedActionPerformed(java.awt.event.ActionEvent evt) {
       namespace.removeSelectedSheet( output );
    }
    
    /**
     * Exactly one dialog appears. If there are unsaved changes, checkModified warns and can
     * cancel. If there are none, a yes/no confirmation is shown instead, and any answer but Yes
     * cancels.
     */
    private void menuItemCloseProjectActionPerformed(java.awt.event.ActionEvent evt) {

        if (!checkModified(null)) return;

        if ( !isModified()	&& JOptionPane.showOptionDialog(
        	       this,                             													 // the parent that the dialog blocks
        	        "Confirm you want to close the project, changes will be lost",   					// the dialog message array
        	        "Confirm close",                                 // the title of the dialog window
        	        JOptionPane.YES_NO_OPTION,                 										// option type
        	        JOptionPane.QUESTION_MESSAGE,                											// message type
        	        null,                                       												// optional icon, use null to use the default icon
        	        null,                                      												 // options string array, will be made into buttons
        	        null                                            										// option index for the button that will get the initial keyboard focus, null for the default initial focus
        	        ) != JOptionPane.YES_OPTION ) return;
        
        // Tear-down order: editors are closed, desktop frames removed, the tree emptied, and the
        // project menu items disabled. The flag is reset last so the empty workspace counts as
        // unchanged.
        closeAllEditors();
        desktopPane.removeAll();
        desktopPane.repaint();
        namespace.emptyTree();
        menuItemSaveProject.setEnabled(false);
        menuItemCloseProject.setEnabled(false);
        menuItemImport.setEnabled(false);
        menuItemCommit.setEnabled(false);
        setModified(false);
          
    }
     
    private void menuItemOpenProjectActionPerformed(java.awt.event.ActionEvent evt) {
        // Cancelling the unsaved-changes warning leaves the current project untouched.
        if (!checkModified("Project is not saved.\nOpening another will lose all data in the current project.")) 
        	return;

        closeAllEditors();
        // Editors are closed even if opening fails, but the old frames are removed and the menus
        // enabled only when openProject reports success; the opened project's windows stay.
        JInternalFrame[] oldFrames = desktopPane.getAllFrames();
        // Only the frames captured before the open are removed, so windows opened for the new
        // project stay on the desktop.
        if (namespace.openProject( output ) )
        {
            for( JInternalFrame f : oldFrames )
                desktopPane.remove( f );
            desktopPane.repaint();
            setModified(false);
            menuItemSaveProject.setEnabled(true);
            menuItemCloseProject.setEnabled(true);
            menuItemImport.setEnabled(true);
            // A newly opened project has no compile result of its own, so Commit stays off until
            // it is compiled.
            menuItemCommit.setEnabled(false);
        }  
    }
    
    private void menuItemSaveProjectActionPerformed(java.awt.event.ActionEvent evt) {
        // Editors are closed before saving, so no editor is still open while the tree writes the
        // project.
        closeAllEditors();
        namespace.saveProject( output );
    }

    /**
     * Like the other New handlers, this marks the project modified after createNew, whatever its
     * outcome.
     */
    private void menuItemNewPlanActionPerformed(java.awt.event.ActionEvent evt) {
        namespace.createNew( tree.Type.PLAN );
        setModified(true);
    }

    private void menuItemNewFunctionActionPerformed(java.awt.event.ActionEvent evt) {
        namespace.createNew( tree.Type.FUNCTION );
        setModified(true);
    }
       
    private void menuItemNewSheetActionPerformed(java.awt.event.ActionEvent evt) {
         namespace.createNew( tree.Type.SHEET );
         setModified(true);
    }
    
    private void menuItemNewNamespaceActionPerformed(java.awt.event.ActionEvent evt) {
         namespace.createNewNamespace();
         setModified(true);
     
    }
    
    /**
     * A new project replaces the current one, so unsaved changes are checked first. It then gets a
     * first namespace, and its frames are removed without closing editors. It starts as modified,
     * so closing or quitting warns until it is saved.
     */
    private void menuItemNewProjectActionPerformed(java.awt.event.ActionEvent evt) {
        if (!checkModified("Opening a new project will loose all unsaved data in the current project.\nContinue?")) 
        	return;
 
        namespace.createNewProject();
        namespace.createNewNamespace();
        menuItemNewNamespace.setEnabled(true);

        desktopPane.removeAll();
        desktopPane.repaint();
        setModified(true);
        
 
        menuItemSaveProject.setEnabled(true);
        menuItemCloseProject.setEnabled(true);
        menuItemImport.setEnabled(true);
        menuItemCommit.setEnabled(false);
        
    }
    
    private void formWindowClosing(java.awt.event.WindowEvent evt) {

    	// Cancelling the warning keeps the window open, because the default close operation does
    	// nothing.
    	if (!checkModified(null)) return;

        System.exit(0);
       
    }

    /**
     * Creates a CommitDialog with this window as its parent; nothing further is done in this
     * handler.
     */
    private void menuItemCommitActionPerformed(java.awt.event.ActionEvent evt) {
        CommitDialog commitDialog = new CommitDialog(this);
        
    }

    private void menuItemCompileActionPerformed(java.awt.event.ActionEvent evt) {
        // Commit is switched off before compiling, so a result from an earlier compile cannot be
        // committed while this one runs. The output is cleared so only this compile's messages
        // show.
        menuItemCommit.setEnabled(false);
        output.clearText();
        namespace.compileProject( output );
    }

    private void menuItemCommandsActionPerformed(ActionEvent evt) {
        // The command list window is opened on the Swing event thread.
        SwingUtilities.invokeLater( new DisplayCommandList() );
    }

    private void checkBoxMenuItemOutputActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void checkBoxMenuItemNamespaceActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Sets the Project menu items from the tree selection. With no selection every item is off.
     * With a PROJECT node only New and Namespace are on. With a namespace-level node the New items
     * and Delete are on as well. With a SHEET whose frame is visible, everything including Set
     * Priority and Insert Function is on. A FUNCTION gets the Functions submenu without Insert
     * Function or Set Priority.
     */
    private void menuProjectMenuSelected(MenuEvent evt) {
        TreeObject selection = namespace.getSelectedNode();
        // A null selection is treated as type NONE, so it disables everything below.
        tree.Type type = (null != selection) ? selection.getType() : tree.Type.NONE;
        boolean isSelected = type != tree.Type.NONE;
        menuNew.setEnabled( isSelected );
        menuItemNewNamespace.setEnabled( isSelected );
        boolean showExtra = isSelected && (type != tree.Type.PROJECT);
        menuItemNewSheet.setEnabled( showExtra );
        menuItemNewFunction.setEnabled( showExtra );
        menuItemNewPlan.setEnabled( showExtra );
        menuItemNewGUI.setEnabled( showExtra );
        menuItemDeleteSelected.setEnabled( showExtra );
        
        boolean sheetSelected = type == tree.Type.SHEET;
        boolean functionSelected = type==tree.Type.FUNCTION;
        // A frame is fetched only for sheets and functions; getInternalFrame must return non-null
        // for those, because its visibility is read on the next line.
        JInternalFrame frame = (sheetSelected||functionSelected)?(selection.getInternalFrame()):(null);
        // Any type that is not a sheet or function counts as closed, so it can never enable the
        // Functions items.
        boolean closed = ((functionSelected || sheetSelected)) ? (!frame.isVisible()):(true);
        
              
        menuItemInsertFunc.setEnabled( sheetSelected && (!closed));
        // Priority can be set on a selected sheet even when its frame is not visible, since it
        // changes the model, not the view.
        menuItemSetPriority.setEnabled( sheetSelected );
        menuInsert.setEnabled(  ( sheetSelected||functionSelected )  &&  (!closed));
        menuItemInsertRetrievePlan.setEnabled( ( sheetSelected||functionSelected )  &&  (!closed));
        menuItemInsertApplyPlan.setEnabled( ( sheetSelected||functionSelected )  &&  (!closed));
        menuItemRemoveFunc.setEnabled( ( sheetSelected||functionSelected )  &&  (!closed));

    }

    /**
     * Every desktop frame is disposed, the planner included. Any exception stops the loop
     * silently.
     */
    private void menuCloseAllWindowsActionPerformed(ActionEvent evt) {
        try
        {
            JInternalFrame windows[] = desktopPane.getAllFrames();
            for( JInternalFrame frame : windows )
                frame.dispose();
        }
        catch( Exception ex ) {}
    }

    private void menuCollapseAllActionPerformed(java.awt.event.ActionEvent evt) {
       namespace.collapseAll();
    }  
    
    private void menuExpandAllActionPerformed(java.awt.event.ActionEvent evt) {
        namespace.expandAll();
    }
    
    private void MenuQuitActionPerformed(ActionEvent evt) {
    
    	// Quit uses the same unsaved-changes check as closing the window; Cancel keeps the
    	// application running.
    	if (!checkModified(null)) return;
    	
    	System.exit(0);
    }
    

    /**
     * Helper class to display command list
     */
    private static class DisplayCommandList implements Runnable
    {
        /**
         * Runs on the Swing event thread through invokeLater and opens a new command list window
         * each time.
         */
        public void run()
        {
            new OdtCommandList().setVisible(true);
        }
    }
    


}
