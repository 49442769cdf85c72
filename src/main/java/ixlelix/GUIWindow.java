package ixlelix;

import ixlelix.objects.GUIObject;
import ixlelix.objects.models.AbstractModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.undo.UndoManager;

import odt.EditorWindow;
import odt.GuiClipboard;
import odt.MainWindow;

import tree.Type;
import tree.model.GuiModel;

/**
 * Wrapper for the contents of the GUIWindows
 * 
 */
public final class GUIWindow extends EditorWindow
                          implements MouseListener, MouseMotionListener
{
  /** serial version id */
  private static final long serialVersionUID = 1L;

  /** This objects data model */
  private final GuiModel model;

  /** Main application window */
  private final MainWindow mainWindow;
  
  /** Contains all selected objects */
  private SelectionManager selectionManager = new SelectionManagerSingle();
  
  /**
   * The object type created by the next press in NULL_SELECTION mode; null until a shape tool is
   * chosen.
   */
  private GuiObjectType type ;
  

  /** Undo function */
  protected UndoManager undoManager = new UndoManager();
  /** Set the points */
  protected Vector pointVector = new Vector();
  private Stack<UndoableAction> undoStack = new Stack<UndoableAction>();
  private Stack<UndoableAction> redoStack = new Stack<UndoableAction>();
  /**
   * While true, add(GUIObject) records an ADD entry on the undo stack. Callers set it just around
   * a single add and reset it straight after, so other adds record nothing. That includes the add
   * made by Undo of a DELETE.
   */
  private boolean addFlag = false;
  
  // For copy and paste function -----------------------
  /** System clipboard instance for copy/paste functionality */
  private Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
  
  
  
  //GRID function related..
  private Grids grid;

    private boolean gridActive=false;

    /**
     * Selects which branch Undo and Redo take for an entry.
     */
    public enum UNDO_TYPE{MOVE, DELETE,ADD};
    
  public GUIWindow(final GuiModel model, final MainWindow mainWindow)
  {
    // Create the frame from our base object
    super( model.getBaseObject() ) ;
    this.mainWindow = mainWindow ;
    this.model      = model ;

    // Initialise all of the gui components
    initComponents() ;

    // Set the title bar info
    setTitle(model.getName()) ;

    // Setup the draw area
    drawArea.setSize(model.getWidth(), model.getHeight()) ;
    // scrollArea uses FlowLayout, which sizes drawArea from its preferred size. The preferred size
    // must match, or the layout would override setSize. pack then fits the window around it.
    drawArea.setPreferredSize(drawArea.getSize()) ;
    pack() ;

    // The drawing area will capture all interaction with the mouse so we need
    // to ensure listeners are registered
    drawArea.addMouseListener(this);
    drawArea.addMouseMotionListener(this) ;

    // Starts with the selection tool pressed so the toolbar does not show a shape tool as active.
    toggleSelection.setSelected(true) ;
    
    // Set up shortcuts for key events
    this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "aUndo");
    // doUndo, doRedo and doDelete are field initializers, which run before this constructor body,
    // so they are non-null here. WHEN_IN_FOCUSED_WINDOW makes Ctrl+Z, Ctrl+Y and Ctrl+D work
    // whichever child component holds focus.
    this.getActionMap().put("aUndo",doUndo);
    this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK), "aRedo");
    this.getActionMap().put("aRedo",doRedo);
    this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "aDelete");
    this.getActionMap().put("aDelete",doDelete);
  }

  public MainWindow getMainWindow()
  {
    return mainWindow ;
  }

  public int getGridGap()
  {
    return model.getGridGap() ;
  }

  public void mouseExited(MouseEvent e)
  {
    // nothing for now
  }

  public void mouseEntered(MouseEvent e)
  {
    // nothing for now
  }

  public void mouseClicked(MouseEvent e)
  {
    // Nothing for now
  }

  public void mouseMoved(MouseEvent e)
  {
    // nothing for now
  }

  public void mouseDragged(final MouseEvent e)
  {
    // Move all selected objects according to the position we have been
    // dragged to
    move(e.getPoint()) ;
  }

  public void mouseReleased(final MouseEvent e)
  {
    // Disable the move operation
    finishMove(e.getPoint());
    
    repaint() ;
  }

  public void addNewItem(final Point point)
  {
    // Add the new object or start moving the old one
    addFlag = true;
    GUIObject obj = add(type.getDefaultModel(point));
    addFlag = false;

    // Set the manager to select and set the start position of the new object
    setSelectionManager(SelectionTypes.SELECT) ;
    toggleSelection.setSelected(true) ;
    
    // Set the new object as the only selected object
    selectionManager.selectItem(obj) ;
    
    // Mmove any items for just the one object
    obj.setMoveStartPosition(point, false);
    obj.setMoveMode(GUIObject.GUI_MOVE.END) ;
    MainWindow.setModified(true) ;  
  }
  
  public void mousePressed(final MouseEvent e)
  {
    // When the mouse button is pressed we need to check what we are adding
    // if we are selecting an object, if not we will add a new object and drag
    // so see its full size
    if ( SelectionTypes.NULL_SELECTION == selectionManager.getType() )
    {
      // A press adds an object only in NULL_SELECTION mode. In any other mode a press reaching
      // drawArea clears the selection.
      addNewItem(e.getPoint()) ;
    }
    else
    {
      // Remove from selection
      selectionManager.clearSelection() ;
    }
  }
  
  /**
   * Finish moving the selected objects to their new location
   */
  public void finishMove(final Point point)
  {
    // For each object in the selection manager and move then to the end point
    for ( GUIObject obj : selectionManager )
    {
      obj.moveObject(point) ;
      obj.endMove() ;
     	    
    // A finished move starts a new history, so the redo stack is emptied.
    redoStack.clear();
    updateUndoRedoButtons();
    
    
    }
  }
  
  /**
   * Move the selected objects to there new location
   */
  public void move(final Point point)
  {
    // For each object in the selection manager and move then to the end point
    for ( GUIObject obj : selectionManager )
    {
      // With snap active, each object is snapped after every drag step, not only at release.
      obj.moveObject(point) ;
      if ( model.isSnapActive() )
      {
        obj.snapToGrid() ;
      }
    }
  }
  
  /**
   * Round the coordinate down to the grid lines
   * 
   * @param coord is the point too round
   */
  public int snapToGrid(final int coord)
  {
    // Integer division truncates toward zero. With a gap of 10, 37 becomes 30 and -7 becomes 0, so
    // negative values move toward zero rather than down a step. A gap of 0 throws
    // ArithmeticException.
    return ((coord / model.getGridGap()) * model.getGridGap()) ;
  }
  
  /**
   * Round the coordinate down to the grid lines
   * 
   * @param coord is the point too round
   */
  public int snapToGrid(final int coord, final boolean fixed)
  {
    // If fixed is true then ignore the grid flag
    if ( fixed || model.isSnapActive() ) { return snapToGrid( coord) ; }
    // Otherwise just return the input coord
    return coord ;
  }
  
  /**
   * Returns the window type for this
   */
  public Type getType()
  {
    return Type.GUI;
  }

  /**
   * Closes the current odt window
   */
  public void closeEditor()
  {
    // Nothing for now
  }

  /**
   * Adds the GUI object to the draw area along with the context menu.
   * 
   * @param gui to add to the draw area
   */
  public void add(final GUIObject gui)
  {
    // Add the gui objects to the draw area
    drawArea.add(gui) ;
    // Add the context menu to all gui objects
    gui.setComponentPopupMenu(itemMenu) ;
    
   if(addFlag==true) {
	    	undoStack.push(new UndoableAction(gui,gui.getModel(),UNDO_TYPE.ADD)); 
	    	updateUndoRedoButtons();
     }
   
  }

  /**
   * Adds an object of the correct type at the specified point to the gui model
   * 
   * @param obj is the data for the object
   */
  public GUIObject add(final AbstractModel obj)
  {
    // Create and object of the correct size type then add to the model
    final GUIObject newObj = obj.getType().getObject(obj, this) ;
    // The item joins the data model before its component is added to drawArea, and snapping comes
    // last so it applies to the placed object.
    model.addItem(obj) ;
    
    // Set the object on the gui window
    add(newObj) ;
    // if we want to snap all objects to the grid
    if ( model.isSnapActive() ) { newObj.snapToGrid() ; }
    // Return the newly added object
    return newObj ;
  }

  /**
   * Checks if the object is in the selection list
   * 
   * @param obj to look for
   */
  public boolean isSelected(final GUIObject obj)
  {
    return selectionManager.isSelected(obj) ;
  }
  
  public void showProperties()
  {
    // Open the properties window for all selected objects
    for ( GUIObject gui : selectionManager )
    {
      gui.showProperties() ;
    }
  }

  /**
   * Clears the selected items list and selects the selection manager
   * 
   * @param type of the selection manager to use
   */
  public void setSelectionManager(final SelectionTypes type)
  {
    // Clear the selected items
    selectionManager.clearSelection() ;

    // Pick the selection type for manager
    selectionManager = type.getManager() ;
  }
  
  
  /**
   * For each selected item... record it for undo and remove it from the model
   */
  
  public void deleteSelectedItems()
  {
    // Loop through each object for deleting it
    for ( GUIObject obj : selectionManager )
    {
    	// The DELETE entry is pushed before the model and component are removed and holds the
    	// model to rebuild from on undo. Only the model and drawArea change inside the loop; the
    	// selection is cleared afterwards.
    	undoStack.push(new UndoableAction(obj,obj.getModel(),UNDO_TYPE.DELETE));
      // Remove the object from the model
      model.removeItem(obj.getModel()) ;
      // Remove the object from the drawing area
      drawArea.remove(obj) ;
    }
    
    // Clear the selection list

    selectionManager.clearSelection() ;
    updateUndoRedoButtons();
    // Update the window
    repaint() ;
  }
  
  
  /**
   * Remove the old model and add the new model to the list
   */
  public void updateItemModel(final AbstractModel oldModel, final AbstractModel newModel)
  {
    model.removeItem(oldModel) ;
    model.addItem(newModel) ;
  }
  
  /**
   * Go through each object and force it to be on the grid
   */
  public void snapSelectedItems()
  {
    // Object to snap all items to the grid
    for ( GUIObject obj : selectionManager )
    {
      obj.snapToGrid() ;
    }
    // Update the window after snapping items
    repaint() ;
  }
  
  
  /**
   * Start moving a GUIObject around
   * 
   * @param obj is the object to be moving
   * @param pt is the location it is being moved from
   */
  public void startMove(final GUIObject obj, final Point pt)
  {
    // If we have an object to add then add it
    if ( SelectionTypes.NULL_SELECTION == selectionManager.getType() )
    {
      addNewItem(pt) ;
    }
    else
    {
      // Select this item
      selectionManager.selectItem(obj) ;
      // Group moves do not need a constant width and height
      final boolean fixed = (SelectionTypes.GROUP != selectionManager.getType()) ;
      // Set the start position of any objects that are to be moved
      for ( GUIObject item : selectionManager )
      {
        item.setMoveStartPosition(pt, fixed) ;
        
        
        // One MOVE entry per selected item, holding the model the item has when the move starts.
        // Undo passes that model back to setModel.
        undoStack.push(new UndoableAction(item,item.getModel(),UNDO_TYPE.MOVE));
        
        
        updateUndoRedoButtons();
      }
    }
  }
   
 
  
  /**
   * Each button is enabled exactly when its stack holds at least one entry, so this must run
   * after every push, pop or clear of either stack.
   */
  private void updateUndoRedoButtons()
  {
	 if(redoStack.size()>0)
     	buttonRedo.setEnabled(true);
     else
     	buttonRedo.setEnabled(false);
     
     if(undoStack.size()>0)
      	buttonUndo.setEnabled(true);
     else
      	buttonUndo.setEnabled(false);
   
  }
  
  /**
   * Pops one entry, and an empty stack is a no-op. A MOVE entry puts back its stored model, keeps
   * the replaced one and goes to the redo stack. A DELETE entry puts the deleted object and its
   * stored model back and clears the redo stack. An ADD entry removes the object's current model
   * and its component and goes to the redo stack. A group move pushes one MOVE entry per item, so
   * each undo reverts one item.
   */
  private void Undo()
  {
	  
	  if (undoStack.size()>0)
	  {
		   
		  
         UndoableAction currAction = undoStack.pop();
         switch(currAction.undoType) 
         { 
        
        	 case MOVE:
		  
                 // The entry takes the model being replaced, so a redo can put it back.
                 final AbstractModel undone = currAction.objectRef.getModel();
                 currAction.objectRef.setModel(currAction.model); 
                 currAction.model = undone;

                 drawArea.validate();
                 
                 redoStack.push(currAction);
                 updateUndoRedoButtons();
           break;

          case DELETE:
                 
                 // addFlag is false here, so putting the deleted object back records no ADD entry.
                 // It is the GUIObject held in objectRef, so older entries that hold it still act
                 // on the object shown.
                 model.addItem(currAction.model);
                 add(currAction.objectRef);
                 drawArea.validate();
                 redoStack.clear();//so that redo messages stack up in the correct order
                 updateUndoRedoButtons();
                 
           break;
           
          case ADD:
          
        	  // Snapping and resizing replace the model recorded at the add, so the object's
        	  // current model is removed and kept for a redo.
        	  currAction.model = currAction.objectRef.getModel();
        	  model.removeItem(currAction.model);
        	  drawArea.remove(currAction.objectRef);
        	  repaint() ;
        	  
        	  redoStack.push(currAction);
        	  updateUndoRedoButtons();
          break;
       
    }
	  }
  }

  
  /**
   * Pops one entry, and an empty stack is a no-op. MOVE reapplies the stored model, keeps the
   * replaced one and returns the entry to the undo stack. DELETE only clears the redo stack. ADD
   * rebuilds the object from the stored model.
   */
  private void Redo()
  {
	  if (redoStack.size()>0)
	  {
	         UndoableAction currAction = redoStack.pop();
	         switch(currAction.undoType) 
	         { 
	        
	        	 case MOVE:
			  
	                 final AbstractModel redone = currAction.objectRef.getModel();
	                 currAction.objectRef.setModel(currAction.model); 
	                 currAction.model = redone;
	
	                 drawArea.validate();
	                 
	                 undoStack.push(currAction); 
	                 updateUndoRedoButtons();
	           break;
	
	          case DELETE:
	                 redoStack.clear();
	                 updateUndoRedoButtons();
	                 
	           break;
	           
	          case ADD:
	          	// With addFlag set, add pushes a fresh ADD entry for the rebuilt object, so it can
	          	// be undone again.
	          	addFlag = true;
	          	add(currAction.model);
	          	addFlag = false;
	          	drawArea.validate();
	          	redoStack.clear();
	          	updateUndoRedoButtons();
	          	
	        	  
	          break;
	       
	    }
	  }
  }
  
  public Point convertPointOntoDrawArea(final Point point, final Component comp)
  {
    return SwingUtilities.convertPoint(comp, point, drawArea) ;
  }
  
  /**
   * Loop through each item on the screen for see if the mouse click event
   * occurred witin its boundaries
   * 
   * @param pt is the relative mouse click position
   */
  public void passOnMousePress(final Point pt)
  {
    // Loop through each object
    for ( Component comp : drawArea.getComponents() )
    {
      // Ensure it is a GUIObject
      if ( comp instanceof GUIObject )
      {
        // getComponents lists index 0 first, and Swing treats index 0 as the top of the z-order,
        // so the first hit is the topmost object. Components that are not GUIObjects, such as the
        // grid panel, are skipped.
        final GUIObject obj = (GUIObject)comp ;
        // If we were in the rectangle then start moving the object
        if ( obj.isPointInObject(pt) )
        {
          // Set the start position of the object
          startMove(obj, pt) ;
          // Only one object starts moving per press, even where objects overlap.
          return ;
        }
      }
    }
    // No object was hit, so the press goes to the drawing area itself.
    mousePressed(new MouseEvent(drawArea, MouseEvent.MOUSE_PRESSED, 0, 0, pt.x, pt.y, 1, false)) ;
  }
  
  public JPopupMenu getItemMenu()
  {
    return itemMenu ;
  }
  
  
  /** Initialize the window with it's GUI objects */
  private void initComponents()
  {
    itemMenu = new JPopupMenu();
    cutMenuItem = new JMenuItem();
    copyMenuItem = new JMenuItem();
    pasteMenuItem = new JMenuItem();
    deleteMenuItem = new JMenuItem();
    JSeparator deleteSeparator = new JSeparator();
    propertiesMenuItem = new JMenuItem();
    JSeparator snapSeparator = new JSeparator();
    snapMenuItem = new JMenuItem();
    // The ButtonGroup makes the selection, group and shape toggles mutually exclusive. Grid, undo
    // and redo are plain buttons outside the group.
    ButtonGroup group = new ButtonGroup() ;
    toolBar = new JToolBar();
    toggleSelection = new JToggleButton();
    toggleGroup = new JToggleButton();
    JButton buttonSpacer1 = new JButton();
    toggleLine = new JToggleButton();
    toggleCircle = new JToggleButton();
    toggleDetector = new JToggleButton();
    toggleText = new JToggleButton();
    
    
    toggleButton = new JToggleButton();
    
    JButton buttonSpacer2 = new JButton();
    toggleCheck=new JToggleButton();
    
    toggleCombo=new JToggleButton();
    toggleSlider=new JToggleButton();
    JButton buttonSpacer3 = new JButton();
    JButton buttonProperties = new JButton();
    jSeparator3 = new JToolBar.Separator();
    JButton buttonOptions = new JButton();
    jSeparator4 = new JToolBar.Separator();
    JButton buttonDelete = new JButton();
    jSeparator5 = new JToolBar.Separator();
    JButton buttonSnap = new JButton();
    JScrollPane scrollPane = new JScrollPane();
    scrollArea = new JPanel();
    drawArea = new JPanel();
    
    itemMenu.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
        itemMenuPopupMenuWillBecomeVisible(evt);
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }

      public void popupMenuCanceled(PopupMenuEvent evt)
      {
      }
    });
    cutMenuItem.setText("Cut");
    
    cutMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cutMenuItemActionPerformed(evt);
      }
    });
    
    itemMenu.add(cutMenuItem);
    
    copyMenuItem.setText("Copy");
    
    copyMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        copyMenuItemActionPerformed(evt);
      }
    });
    
    itemMenu.add(copyMenuItem);
    
    pasteMenuItem.setText("Paste");
    
    pasteMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pasteMenuItemActionPerformed(evt);
      }
    });
    
    itemMenu.add(pasteMenuItem);
    
    deleteMenuItem.setText("Delete");
    
    deleteMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        deleteMenuItemActionPerformed(evt);
      }
    });
    
    itemMenu.add(deleteMenuItem);
    itemMenu.add(deleteSeparator);
    
    propertiesMenuItem.setText("Properties");
    
    propertiesMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        propertiesMenuItemActionPerformed(evt);
      }
    });
    
    itemMenu.add(propertiesMenuItem);
    itemMenu.add(snapSeparator);
    
    snapMenuItem.setText("Snap to Grid");
    
    snapMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        snapMenuItemActionPerformed(evt);
      }
    });
    
    itemMenu.add(snapMenuItem);
    setClosable(true);
    setToolTipText("Design the user interface for control and monitoring");
    setFrameIcon(new ImageIcon(getClass().getResource("/ICONS/gui_icon.gif")));
    toolBar.setFloatable(false);
    group.add(toggleSelection) ;
    
    toggleSelection.setIcon(new ImageIcon(getClass().getResource("/ICONS/select_20.png")));
    toggleSelection.setToolTipText("Select");
    toggleSelection.setActionCommand("Select");
    toggleSelection.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleSelection.setFocusable(false);
    toggleSelection.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleSelection.setMaximumSize(new Dimension(27, 27));
    toggleSelection.setMinimumSize(new Dimension(27, 27));
    toggleSelection.setPreferredSize(new Dimension(30, 30));
    toggleSelection.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/select_20_down.png")));
    toggleSelection.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleSelection.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleSelectionActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleSelection);
    group.add(toggleGroup) ;
    
    toggleGroup.setIcon(new ImageIcon(getClass().getResource("/ICONS/group_20.png")));
    toggleGroup.setToolTipText("Group Select");
    toggleGroup.setActionCommand("Group");
    toggleGroup.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleGroup.setFocusable(false);
    toggleGroup.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleGroup.setMaximumSize(new Dimension(27, 27));
    toggleGroup.setMinimumSize(new Dimension(27, 27));
    toggleGroup.setPreferredSize(new Dimension(30, 30));
    toggleGroup.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/group_20_down.png")));
    toggleGroup.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleGroup.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleGroupActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleGroup);
    
    buttonGrid.setIcon(new ImageIcon(getClass().getResource("/ICONS/grid_20.png")));
    buttonGrid.setToolTipText("Grid (on/off)");
    buttonGrid.setBorder(new LineBorder(Color.lightGray, 1, true));
    buttonGrid.setFocusable(false);
    buttonGrid.setHorizontalTextPosition(SwingConstants.CENTER);
    buttonGrid.setMaximumSize(new Dimension(27, 27));
    buttonGrid.setMinimumSize(new Dimension(27, 27));
    buttonGrid.setPreferredSize(new Dimension(30, 30));
    buttonGrid.setRolloverIcon(new ImageIcon(getClass().getResource("/ICONS/grid_20_down.png")));
    buttonGrid.setVerticalTextPosition(SwingConstants.BOTTOM);
    buttonGrid.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonGridActionPerformed(evt);
      }
    });
    
    toolBar.add(buttonGrid);
    buttonUndo.setIcon(new ImageIcon(getClass().getResource("/ICONS/undo_20.png")));
    buttonUndo.setToolTipText("Undo (ctrl+z)");
    buttonUndo.setBorder(new LineBorder(Color.lightGray, 1, true));
    // Undo and redo start disabled. updateUndoRedoButtons turns them on once their stacks hold entries.
    buttonUndo.setEnabled(false);
    buttonUndo.setFocusable(false);
    buttonUndo.setHorizontalTextPosition(SwingConstants.CENTER);
    buttonUndo.setMaximumSize(new Dimension(27, 27));
    buttonUndo.setMinimumSize(new Dimension(27, 27));
    buttonUndo.setName("undoButton");
    buttonUndo.setPreferredSize(new Dimension(30, 30));
    buttonUndo.setVerticalTextPosition(SwingConstants.BOTTOM);
    buttonUndo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonUndoActionPerformed(evt);
      }
    });
    
    toolBar.add(buttonUndo);
    buttonRedo.setIcon(new ImageIcon(getClass().getResource("/ICONS/redo_20.png")));
    buttonRedo.setToolTipText("Redo (ctrl+y)");
    buttonRedo.setBorder(new LineBorder(Color.lightGray, 1, true));
    buttonRedo.setEnabled(false);
    buttonRedo.setFocusable(false);
    buttonRedo.setHorizontalTextPosition(SwingConstants.CENTER);
    buttonRedo.setMaximumSize(new Dimension(27, 27));
    buttonRedo.setMinimumSize(new Dimension(27, 27));
    buttonRedo.setPreferredSize(new Dimension(30, 30));
    buttonRedo.setVerticalTextPosition(SwingConstants.BOTTOM);
    buttonRedo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonRedoActionPerformed(evt);
      }
    });
    
    toolBar.add(buttonRedo);
    // Disabled, unpainted buttons serve as gaps between toolbar sections.
    buttonSpacer1.setText("     ");
    buttonSpacer1.setBorderPainted(false);
    buttonSpacer1.setContentAreaFilled(false);
    buttonSpacer1.setEnabled(false);
    buttonSpacer1.setFocusPainted(false);
    buttonSpacer1.setFocusable(false);
    buttonSpacer1.setRequestFocusEnabled(false);
    buttonSpacer1.setVerifyInputWhenFocusTarget(false);
    toolBar.add(buttonSpacer1);
    group.add(toggleLine) ;
    
    toggleLine.setIcon(new ImageIcon(getClass().getResource("/ICONS/road_20.png")));
    toggleLine.setToolTipText("Road Line");
    toggleLine.setActionCommand("Line");
    toggleLine.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleLine.setFocusable(false);
    toggleLine.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleLine.setMaximumSize(new Dimension(27, 27));
    toggleLine.setMinimumSize(new Dimension(27, 27));
    toggleLine.setPreferredSize(new Dimension(30, 30));
    toggleLine.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/road_20_down.png")));
    toggleLine.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleLine.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleLineActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleLine);
    group.add(toggleCircle) ;
    
    toggleCircle.setIcon(new ImageIcon(getClass().getResource("/ICONS/circle_20.png")));
    toggleCircle.setToolTipText("Circle");
    // Each toggle has its own listener, so the action command string does not choose the object
    // type.
    toggleCircle.setActionCommand("Line");
    toggleCircle.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleCircle.setFocusable(false);
    toggleCircle.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleCircle.setPreferredSize(new Dimension(30, 30));
    toggleCircle.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/circle_20_down.png")));
    toggleCircle.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleCircle.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleCircleActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleCircle);
    group.add(toggleDetector) ;
    
    toggleDetector.setIcon(new ImageIcon(getClass().getResource("/ICONS/detector_20.png")));
    toggleDetector.setToolTipText("Detector");
    toggleDetector.setActionCommand("Detector");
    toggleDetector.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleDetector.setFocusable(false);
    toggleDetector.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleDetector.setMaximumSize(new Dimension(27, 27));
    toggleDetector.setMinimumSize(new Dimension(27, 27));
    toggleDetector.setPreferredSize(new Dimension(30, 30));
    toggleDetector.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/detector_20_down.png")));
    toggleDetector.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleDetector.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleDetectorActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleDetector);
    group.add(toggleText) ;
    
    toggleText.setIcon(new ImageIcon(getClass().getResource("/ICONS/text_20.png")));
    toggleText.setToolTipText("Text");
    toggleText.setActionCommand("Text");
    toggleText.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleText.setFocusable(false);
    toggleText.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleText.setMaximumSize(new Dimension(27, 27));
    toggleText.setMinimumSize(new Dimension(27, 27));
    toggleText.setPreferredSize(new Dimension(30, 30));
    toggleText.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/text_20_down.png")));
    toggleText.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleText.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleTextActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleText);
    
    group.add(toggleButton) ;
    toggleButton.setIcon(new ImageIcon(getClass().getResource("/ICONS/button20_.GIF")));
    toggleButton.setToolTipText("Button");
    toggleButton.setActionCommand("Text");
    toggleButton.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleButton.setFocusable(false);
    toggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleButton.setMaximumSize(new Dimension(27, 27));
    toggleButton.setMinimumSize(new Dimension(27, 27));
    toggleButton.setPreferredSize(new Dimension(30, 30));
    toggleButton.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/button20_hover.GIF")));
    toggleButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleButtonActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleButton);
    buttonSpacer2.setText("     ");
    buttonSpacer2.setBorderPainted(false);
    buttonSpacer2.setContentAreaFilled(false);
    buttonSpacer2.setEnabled(false);
    buttonSpacer2.setFocusPainted(false);
    buttonSpacer2.setFocusable(false);
    buttonSpacer2.setRequestFocusEnabled(false);
    buttonSpacer2.setVerifyInputWhenFocusTarget(false);
    toolBar.add(buttonSpacer2);
    
    group.add(toggleCheck) ;
    toggleCheck.setIcon(new ImageIcon(getClass().getResource("/ICONS/check_20.png")));
    toggleCheck.setToolTipText("Tickbox");
    toggleCheck.setActionCommand("Text");
    toggleCheck.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleCheck.setFocusable(false);
    toggleCheck.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleCheck.setMaximumSize(new Dimension(27, 27));
    toggleCheck.setMinimumSize(new Dimension(27, 27));
    toggleCheck.setPreferredSize(new Dimension(30, 30));
    toggleCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/check_20_down.png")));
    toggleCheck.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleCheck.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleCheckActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleCheck);
    
    group.add(toggleCombo) ;
    toggleCombo.setIcon(new ImageIcon(getClass().getResource("/ICONS/dropdown_20.png")));
    toggleCombo.setToolTipText("Dropdown");
    toggleCombo.setActionCommand("Text");
    toggleCombo.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleCombo.setFocusable(false);
    toggleCombo.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleCombo.setMaximumSize(new Dimension(27, 27));
    toggleCombo.setMinimumSize(new Dimension(27, 27));
    toggleCombo.setPreferredSize(new Dimension(30, 30));
    toggleCombo.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/dropdown_20_down.png")));
    toggleCombo.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleComboActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleCombo);
    
    group.add(toggleSlider) ;
    toggleSlider.setIcon(new ImageIcon(getClass().getResource("/ICONS/slider_20.png")));
    toggleSlider.setToolTipText("Slider Bar");
    toggleSlider.setActionCommand("Text");
    toggleSlider.setBorder(new LineBorder(Color.lightGray, 1, true));
    toggleSlider.setFocusable(false);
    toggleSlider.setHorizontalTextPosition(SwingConstants.CENTER);
    toggleSlider.setMaximumSize(new Dimension(27, 27));
    toggleSlider.setMinimumSize(new Dimension(27, 27));
    toggleSlider.setPreferredSize(new Dimension(30, 30));
    toggleSlider.setSelectedIcon(new ImageIcon(getClass().getResource("/ICONS/slider_20_down.png")));
    toggleSlider.setVerticalTextPosition(SwingConstants.BOTTOM);
    toggleSlider.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        toggleSliderActionPerformed(evt);
      }
    });
    
    toolBar.add(toggleSlider);
    
    buttonSpacer3.setText("     ");
    buttonSpacer3.setContentAreaFilled(false);
    buttonSpacer3.setEnabled(false);
    buttonSpacer3.setFocusPainted(false);
    buttonSpacer3.setFocusable(false);
    buttonSpacer3.setHorizontalTextPosition(SwingConstants.CENTER);
    buttonSpacer3.setRequestFocusEnabled(false);
    buttonSpacer3.setVerifyInputWhenFocusTarget(false);
    toolBar.add(buttonSpacer3);
    buttonProperties.setText("Properties");
    buttonProperties.setToolTipText("Properties");
    buttonProperties.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
    buttonProperties.setHorizontalTextPosition(SwingConstants.CENTER);
    buttonProperties.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonPropertiesActionPerformed(evt);
      }
    });
    
    toolBar.add(buttonProperties);
    
    jSeparator3.setEnabled(false);
    jSeparator3.setSeparatorSize(new Dimension(5, 10));
    toolBar.add(jSeparator3);
    
    buttonOptions.setText("Options");
    buttonOptions.setToolTipText("Options");
    buttonOptions.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
    buttonOptions.setHorizontalTextPosition(SwingConstants.CENTER);
    buttonOptions.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonOptionsActionPerformed(evt);
      }
    });
    
    toolBar.add(buttonOptions);
    
    jSeparator4.setEnabled(false);
    jSeparator4.setSeparatorSize(new Dimension(5, 10));
    toolBar.add(jSeparator4);
    
    buttonDelete.setText("Delete");
    buttonDelete.setToolTipText("Delete Selected Object (ctrl+d)");
    buttonDelete.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
    buttonDelete.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonDeleteActionPerformed(evt);
      }
    });
    
    toolBar.add(buttonDelete);
    
    jSeparator5.setEnabled(false);
    jSeparator5.setSeparatorSize(new Dimension(5, 10));
    toolBar.add(jSeparator5);
    
    buttonSnap.setText("Snap");
    buttonSnap.setToolTipText("Snap");
    buttonSnap.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
    buttonSnap.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonSnapActionPerformed(evt);
      }
    });
    
    toolBar.add(buttonSnap);
    
    getContentPane().add(toolBar, BorderLayout.NORTH);
    
    scrollArea.setBackground(new Color(153, 153, 153));
    scrollArea.setLayout(new FlowLayout(FlowLayout.LEFT));
    drawArea.setBackground(new Color(153, 204, 255));
    // The popup is also set on drawArea, so paste is reachable from empty space.
    drawArea.setComponentPopupMenu(itemMenu);
    drawArea.setPreferredSize(new Dimension(500, 400));
    // A null layout leaves each GUIObject at the bounds it sets itself. Any layout manager would
    // reposition them.
    drawArea.setLayout(null);
    scrollArea.add(drawArea);
    scrollPane.setViewportView(scrollArea);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
  }
  
  private void buttonSnapActionPerformed(ActionEvent evt)
  {
    snapSelectedItems() ;
  }
  
  
  private void buttonOptionsActionPerformed(ActionEvent evt)
  {
    ConfigViewOptions cd = new ConfigViewOptions(model, mainWindow);
    cd.setVisible(true);
    // The flag is read as soon as setVisible returns. The dialog is disposed whether or not
    // anything changed.
    if(cd.modified){
      drawArea.setSize(model.getWidth(), model.getHeight()) ;
      drawArea.setPreferredSize(drawArea.getSize()) ;
      // Recreate the grid from the new size
      if(gridActive){
        drawArea.remove(grid);
        repaint() ;
        
        // Rows and columns count the whole gaps that fit: 500 by 400 with a gap of 20 gives 20
        // rows and 25 columns. A gap of 0 throws ArithmeticException. The old grid is removed
        // first, so drawArea holds only one grid panel.
        grid=new Grids(model.getWidth(), model.getHeight(), model.getHeight()/model.getGridGap(),
                                                                   model.getWidth()/model.getGridGap());
        grid.setLayout(null) ;
        drawArea.add(grid);
        pack() ;
        gridActive = true;
      }
      // Set the modified flag so the user needs to save
      MainWindow.setModified(true) ;
    }
    cd.dispose();
  }
  
  private void buttonPropertiesActionPerformed(ActionEvent evt)
  {
    showProperties() ;}
  
  private void buttonDeleteActionPerformed(ActionEvent evt)
  {
    deleteSelectedItems() ;
  }
  
  private void cutMenuItemActionPerformed(ActionEvent evt)
  {
    // Both handlers ignore their event, so null is passed. The delete goes through
    // deleteSelectedItems, so a cut records DELETE entries and can be undone.
    copyMenuItemActionPerformed(null) ;
    deleteMenuItemActionPerformed(null) ;
  }
  
  private void copyMenuItemActionPerformed(ActionEvent evt)
  {
    ArrayList<AbstractModel> list = new ArrayList<AbstractModel>() ;
    for ( GUIObject obj : selectionManager )
    {
      list.add(obj.getModel()) ;
    }
    GuiClipboard gui_clipboard = new GuiClipboard(list) ;
    // The owner is null, so this window gets no notice when another program replaces the clipboard
    // contents.
    systemClipboard.setContents( gui_clipboard, null ) ;
  }
  
  private void pasteMenuItemActionPerformed(ActionEvent evt)
  {
    Transferable trans = systemClipboard.getContents( this );
    if ( trans != null )
    {
      try 
      {
        // The cast is unchecked. The data is expected to be the ArrayList of AbstractModel that
        // copyMenuItemActionPerformed places on the clipboard.
        final ArrayList<AbstractModel> models = (ArrayList<AbstractModel>)trans.getTransferData(GuiClipboard.flavor);
        for ( AbstractModel model : models )
        {
          Point start = model.getStart() ;
          Point end   = model.getEnd() ;
          // Each pasted item is shifted 10 pixels right and down so it does not land exactly on
          // top of its source.
          start.translate(10,10) ;
          end.translate(10,10) ;
          // addFlag is set per item, so each pasted object gets its own ADD entry and needs its
          // own undo.
          addFlag = true;
          add(model.move(start, end)); // paste after move
          addFlag = false;
          drawArea.validate() ;
        }
      }
      catch ( Exception e )
      {
        // Any failure, including a clipboard without GuiClipboard.flavor, is printed and the
        // remaining items are skipped. Items already added stay.
        System.out.println("Error " + e.toString()) ;
      }
    }
  }
  
  private void deleteMenuItemActionPerformed(ActionEvent evt)
  {
    deleteSelectedItems() ;
  }
  
  private void propertiesMenuItemActionPerformed(ActionEvent evt)
  {
    showProperties() ;
  }
  
  private void snapMenuItemActionPerformed(ActionEvent evt)
  {
    snapSelectedItems() ;
  }
  
  private void itemMenuPopupMenuWillBecomeVisible(PopupMenuEvent evt)
  {
    // Enable the menu items
    final boolean hasSelection = selectionManager.hasSelection() ;
    copyMenuItem.setEnabled(hasSelection) ;
    cutMenuItem.setEnabled(hasSelection) ;
    deleteMenuItem.setEnabled(hasSelection) ;
    pasteMenuItem.setEnabled(systemClipboard.isDataFlavorAvailable(GuiClipboard.flavor));
    // Menu items are re-enabled from the current state each time the menu opens. Properties needs
    // the single select mode, and paste needs GuiClipboard.flavor on the system clipboard.
    propertiesMenuItem.setEnabled(hasSelection && SelectionTypes.SELECT == selectionManager.getType()) ;
    snapMenuItem.setEnabled(hasSelection) ;
  }
  
  
  private void buttonRedoActionPerformed(ActionEvent evt)
  {
    Redo();	
  }
  
  private void toggleTextActionPerformed(ActionEvent evt)
  {
	  // type must be set before switching to NULL_SELECTION, because in that mode the next press
	  // calls addNewItem, which reads type. Each tool handler here sets type first.
	  type = GuiObjectType.TEXT ;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
  
  private void buttonUndoActionPerformed(ActionEvent evt)
  {
    Undo();
  }
  
  private void toggleGroupActionPerformed(ActionEvent evt)
  {
    setSelectionManager(SelectionTypes.GROUP);	
  }
  
  private void toggleSelectionActionPerformed(ActionEvent evt)
  {
    setSelectionManager(SelectionTypes.SELECT) ;
  }
  
  private void toggleCheckActionPerformed(ActionEvent evt)
  {
	  type = GuiObjectType.CHECK;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
  
  private void toggleComboActionPerformed(ActionEvent evt)
  {
	  type = GuiObjectType.COMBO;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
  
  private void toggleSliderActionPerformed(ActionEvent evt)
  {
	  type = GuiObjectType.SLIDER;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
    
  private void toggleLineActionPerformed(ActionEvent evt)
  {
	  type = GuiObjectType.LINE;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
  
  private void toggleDetectorActionPerformed(ActionEvent evt)
  {
	  type = GuiObjectType.DETECTOR ;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
  
  private void toggleCircleActionPerformed(ActionEvent evt)
  {
	  type = GuiObjectType.CIRCLE ;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
  
  private void buttonGridActionPerformed(ActionEvent evt)
  {
    final int space   = model.getGridGap() ;
    final int height  = drawArea.getHeight() ;
    final int width   = drawArea.getWidth() ;
    // This uses the same row and column rule as buttonOptionsActionPerformed, but takes drawArea's
    // current size rather than the model's size.
    final int numRows = height / space ;
    final int numCols = width  / space ;

    // Show a grid
    if(!gridActive){
      // Create the grid
      grid=new Grids(width, height, numRows, numCols);
      grid.setLayout(null) ;
      drawArea.add(grid);
      pack() ;
      gridActive = true;
    } else {
      // Hide the grid
      drawArea.remove(grid);
      repaint() ;
      gridActive = false;
    }
  }
  
  private void toggleButtonActionPerformed(ActionEvent evt)
  {
	  type = GuiObjectType.BUTTON;
	    setSelectionManager(SelectionTypes.NULL_SELECTION) ;
  }
    
  /**
   * Bound to Ctrl+Z in the constructor; it runs the same Undo as the toolbar button.
   */
  private Action doUndo = new AbstractAction()
  {
    public void actionPerformed(ActionEvent e)
    {
      Undo();
    }
  };
  
  private Action doRedo = new AbstractAction()
  {
    public void actionPerformed(ActionEvent e)
    {
      Redo();
    }
  };
  
  private Action doDelete = new AbstractAction()
  {
    public void actionPerformed(ActionEvent e)
    {
      deleteSelectedItems();
    }
  };
  
  // Variables declaration
 private JPopupMenu itemMenu;
 private JMenuItem cutMenuItem;
 private JMenuItem copyMenuItem;
 private JMenuItem pasteMenuItem;
 private JMenuItem deleteMenuItem;
 private JMenuItem propertiesMenuItem;
 private JMenuItem snapMenuItem;
 private JToolBar toolBar;
 private JToggleButton toggleSelection;
 private JToggleButton toggleGroup;
 /**
  * These three buttons are created in field initializers, not in initComponents. They already
  * exist when the constructor calls initComponents, which only configures them and adds them to
  * the toolbar.
  */
 private final JButton buttonGrid = new JButton();
 private final JButton buttonRedo = new JButton();
 private final JButton buttonUndo = new JButton();
 private JToggleButton toggleLine;
 private JToggleButton toggleCircle;
 private JToggleButton toggleDetector;
 private JToggleButton toggleText;
 private JToggleButton toggleButton;
 private JToggleButton toggleCheck;
 private JToggleButton toggleCombo;
 private JToggleButton toggleSlider;
 private JToolBar.Separator jSeparator3;
 private JToolBar.Separator jSeparator4;
 private JToolBar.Separator jSeparator5;
 private JPanel scrollArea;
 private JPanel drawArea;

 /**
  * One undo or redo record: the on-screen object, the model to put back, and the kind of
  * change. As an inner class, each instance also holds a reference to its GUIWindow.
  */
 public class UndoableAction 
 {
	  protected GUIObject objectRef;
	  protected AbstractModel model;
	  protected UNDO_TYPE undoType;  
    
	  public UndoableAction(GUIObject obj, AbstractModel oldModel, UNDO_TYPE undo){
	    objectRef = obj;
	    model=oldModel;
	    undoType=undo;
	
	  }
	  
  }
}
