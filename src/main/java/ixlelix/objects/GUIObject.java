package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.GuiObjectType;
import ixlelix.PropertiesDialog;
import ixlelix.objects.models.AbstractModel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import odt.MainWindow;

/**
 * The base object for all GUI components
 * 
 *
 */
public abstract class GUIObject<X extends AbstractModel> extends JPanel implements MouseListener, MouseMotionListener
{
    /**
     * Which part of the object a drag acts on. Each mode carries the border colour for that state.
     */
    public static enum GUI_MOVE
    {

        NONE(Color.YELLOW), START(Color.RED), END(Color.RED), WHOLE(Color.YELLOW);
        
        private final Color borderColor;
        
        GUI_MOVE(Color borderColor) {
            this.borderColor = borderColor;
        }
        
        public Color getBorderColour() 
        {
            return borderColor;
        }
    };
    
    /** The parent of this window */
    private GUIWindow parentWindow = null;
    
    /**
     * This is the last pointer position in the coordinates passed to moveObject. Drag deltas are
     * measured from it, and the move methods advance it by what they actually applied.
     */
    private int lastXPosition;
    
    private int lastYPosition;
    
    /** The current move mode of this object */
    private GUI_MOVE moveMode = GUI_MOVE.NONE;
    
    /**
     * These sizes are static, so every object shares them. Each constructor and each select()
     * overwrites them from that object's parent grid gap.
     */
    private static double CLICK_RANGE;
    private static double CLICK_RANGE_SQUARE;
    
    public static int MIN_SIZE;
    
    private X model;
    
    /**
     * Creates a new draw object for the given window and model.
     * @param parentWindow the window holding this object
     * @param model the model of this object
     */
    protected GUIObject(GUIWindow parentWindow, X model)
    {
        this.model = model;
        this.parentWindow = parentWindow;
        setLayout(new BorderLayout());
        
        setBackground(new Color(255, 0, 0));
        
        // The parent window must not be null, because it is dereferenced here.
        MIN_SIZE = this.parentWindow.getGridGap();
        
        // The grid gap is an integer, so the halving truncates before widening: a gap of 5 gives
        // 2.0 and a squared range of 4.0.
        CLICK_RANGE = this.parentWindow.getGridGap() / 2;
        CLICK_RANGE_SQUARE = CLICK_RANGE * CLICK_RANGE;
        
        moveMode = GUI_MOVE.NONE;
    }
    
    /**
     * Add a component to this object
     * @param comp the component to add
     * @return a component 
     */
    @Override
    public Component add(Component comp)
    {
        // When a parent is set, every child must be a JComponent or the cast throws. Each child
        // gets the item menu, so a right-click on it opens that menu.
        if (null != parentWindow) {
            ((JComponent)comp).setComponentPopupMenu(parentWindow.getItemMenu());
        }
        return super.add(comp);
    }
    
    /**
     * The string representation of this object
     * @return The string representation of this object
     */
    @Override
    public String toString()
    {
        return model.toString();
    }
    
    /**
     * Sets the model of this GUI object
     * @param m the new model
     */
    public void setModel(X m)
    {
        // Models are compared by reference. The window gets both the old and the new model before
        // the field changes. Passing the same instance causes no update or redraw.
        if(this.model != m)
        {
            parentWindow.updateItemModel(this.model, m);
            this.model = m;
            updateDisplay();
        }
    }
    
    /**
     * Gets the model of this object
     * @return this objects model
     */
    public X getModel()
    {
        return model;
    }
    
    /**
     * Updates the display of this object
     */
    protected void updateDisplay()
    {
        // The panel bounds always follow the model.
        setBounds(model.getBounds());
        validate();
        if (null != parentWindow) {
            parentWindow.repaint();
        }
    }
    
    /**
     * Draw the boundary of this GUI object
     * @param g The graphics to draw with
     */
    protected void drawBoundary(Graphics2D g)
    {
        // Red 3x3 markers go at three corners. The blue square at the bottom right is CLICK_RANGE
        // wide: with CLICK_RANGE 5 and width 100 it starts at x 96.
        Rectangle r = getBounds();
        g.setColor(Color.RED);
        g.setStroke(new BasicStroke());
        g.drawRect(0, 0, 3, 3);
        g.fillRect(0, 0, 3, 3);
        g.drawRect(r.width - 4, 0, 3, 3);
        g.fillRect(r.width - 4, 0, 3, 3);
        g.drawRect(0, r.height - 4, 3, 3);
        g.fillRect(0, (r.height) - 4, 3, 3);
        
        g.setColor(Color.BLUE);
        g.drawRect(r.width - (int) CLICK_RANGE + 1, 
                r.height - (int) CLICK_RANGE + 1, 
                (int) CLICK_RANGE, 
                (int) CLICK_RANGE);
        g.fillRect(r.width - (int) CLICK_RANGE + 1, 
                r.height - (int) CLICK_RANGE + 1, 
                (int) CLICK_RANGE, 
                (int) CLICK_RANGE);
        
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        // Markers are drawn only on the selected object, after the children so they stay on top.
        if(parentWindow.isSelected(this))
        {
            drawBoundary((Graphics2D)g);
        }
    }
    
    public final GuiObjectType getType()
    {
        return model.getType();
    }
    
    /**
     * Creates the properties dialog for this object
     */
    protected abstract PropertiesDialog createProperties();
    
    /**
     * Unselects this GUIObject
     */
    public void unselect()
    {
        moveMode = GUI_MOVE.NONE;
        this.repaint();
    }
    
    /**
     * Returns whatever the dialog reports; the repaint runs either way.
     */
    public boolean showProperties()
    {
        boolean result = createProperties().showDialog();
        
        // Ensure that the display is now up to date
        this.repaint();
        
        return result;
    }

    public void setMoveMode(Point p)
    {
    	setMoveMode(getMoveForPoint(p));
    }
    
    /**
     * Sets the move mode of this object
     * @param mode the new move mode
     */
    public void setMoveMode(GUI_MOVE mode)
    {
        moveMode = mode;
        this.repaint();
    }
    
    /**
     * Selects this GUIObject
     */
    public void select()
    {
        // Refreshed because the grid gap may differ from when this object was built, and another
        // object may have overwritten the shared values.
        MIN_SIZE = parentWindow.getGridGap();
        CLICK_RANGE = parentWindow.getGridGap() / 2;
        CLICK_RANGE_SQUARE = CLICK_RANGE * CLICK_RANGE;

        repaint();
    }
    
    /**
     * Puts this Object into moving mode
     */
    public void startMove()
    {
        setMoveMode(GUI_MOVE.WHOLE);
    }
    
    /**
     * Removes this objects moving mode
     */
    public void endMove()
    {
        setMoveMode(GUI_MOVE.NONE);
    }
    
    /**
     * Sets the move start position 
     * @param p The start coordinates
     */
    public void setMoveStartPosition(Point p, boolean allowResize)
    {
        // With allowResize false the drag always shifts the whole object. With allowResize true the
        // press point chooses an end or the whole via getMoveForPoint.
        if (!allowResize) {
        	setMoveMode(GUI_MOVE.WHOLE);
        } else {
        	setMoveMode(p); 
        }
        
        // set the last x and y position
        lastXPosition = p.x;
        lastYPosition = p.y;
    }
    
    /**
     * moves the entire object
     * @param dx change in x
     * @param dy change in y
     * @param s start coordinates
     * @param e end coordinates
     */
    public void moveWhole(int dx, int dy, Point s, Point e)
    {
        // s and e are edited in place. The last position shifts by the same delta, so the next
        // delta stays relative.
        s.translate(dx, dy);
        e.translate(dx, dy);
        updateLastPosition(dx, dy);
    }

    /**
     * moves the end of the object
     * @param dx change in x
     * @param dy change in y
     * @param s start coordinates
     * @param e end coordinates
     */
    public void moveEnd(int dx, int dy, Point s, Point e)
    {
        // The end is held at least MIN_SIZE right of and below the start, and the last position
        // advances only by the applied shift. Example: s.x 0, e.x 20, MIN_SIZE 10, dx -15 gives
        // e.x 10 and moves lastXPosition by -10, so the unapplied 5 is still pending on the next
        // drag event.
        Point previousEnd = new Point(e);
        e.translate(dx, dy);
        if (e.x - s.x < MIN_SIZE)
        {
            e.x = s.x + MIN_SIZE;
        }
        if (e.y - s.y < MIN_SIZE)
        {
            e.y = s.y + MIN_SIZE;
        }
        updateLastPosition(e.x - previousEnd.x, e.y - previousEnd.y);
    }
    
    /**
     * moves the start of the object
     * @param dx change in x
     * @param dy change in y
     * @param s start coordinates
     * @param e end coordinates
     */
    public void moveStart(int dx, int dy, Point s, Point e)
    {
        // Mirror of moveEnd: the start is held at least MIN_SIZE left of and above the end.
        Point previousStart = new Point(s);
        s.translate(dx, dy);
        if (e.x - s.x < MIN_SIZE)
        {
            s.x = e.x - MIN_SIZE;
        }
        if (e.y - s.y < MIN_SIZE)
        {
            s.y = e.y - MIN_SIZE;
        }
        updateLastPosition(s.x - previousStart.x, s.y - previousStart.y);
    }
    
    protected void updateLastPosition(int dx, int dy)
    {
        lastXPosition += dx;
        lastYPosition += dy;
    }
    
    /**
     * Moves this object to the given location
     * @param p The location to move this object to
     */
    public void moveObject(Point p)
    {
        Point s = model.getStart();
        Point e = model.getEnd();

        // Both deltas pass through the window's grid snapping before any mode uses them.
        int dx = parentWindow.snapToGrid(p.x - lastXPosition, false);
        int dy = parentWindow.snapToGrid(p.y - lastYPosition, false);

        // WHOLE, START and END change the points here. NONE returns without touching the model.
        switch(moveMode)
        {
            default:
            case NONE:
                return;
            case WHOLE:
                moveWhole(dx, dy, s, e);
                break;
            case START:
                moveStart(dx, dy, s, e);
                break;
            case END:
                moveEnd(dx, dy, s, e);
                break;
        }
        // The result of model.move is cast unchecked to X and goes through setModel, which updates
        // the bounds and the window.
        setModel((X) model.move(s, e));
    }
    
    /** {@inheritDoc} **/
    @Override
    public void mouseClicked(MouseEvent evt) { }
    /** {@inheritDoc} **/
    @Override
    public void mouseEntered(MouseEvent evt) { }
    /** {@inheritDoc} **/
    @Override
    public void mouseExited(MouseEvent evt) { }
    /** {@inheritDoc} **/
    @Override
    public void mouseMoved(MouseEvent evt) { }

    /**
     * Mouse Pressed
     * Starts moving this object unless the press is a popup trigger.
     * @param evt The event that the mouse was pressed
     */
    @Override
    public void mousePressed(MouseEvent evt)
    {
       // A popup trigger is left to the popup menu, so it never starts a drag.
       if(!evt.isPopupTrigger())
       {
           parentWindow.startMove(this, parentWindow.convertPointOntoDrawArea(evt.getPoint(), this));
       }
    }
    
    /** 
     * OnRelease 
     * Finishes the current move unless the release is a popup trigger.
     */
    @Override
    public void mouseReleased(MouseEvent evt)
    {
        if(!evt.isPopupTrigger())
        {
            parentWindow.finishMove(parentWindow.convertPointOntoDrawArea(evt.getPoint(), this));
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void mouseDragged(MouseEvent evt)
    {
        parentWindow.move(parentWindow.convertPointOntoDrawArea(evt.getPoint(), this));
    }
    
    /**
     * Checks if the point is in the object
     * @param p the point to check
     * @return true if p is within the object
     */
    public boolean isPointInObject(Point p)
    {
    	return getBounds().contains(p);
    }
    
    /**
     * For a given mouse click, find out what is currently being interacted with
     * @param p the point to check
     * @return the type of movement that should occur
     */
    public GUI_MOVE getMoveForPoint(Point p)
    {
        // Squared distances avoid a square root. The end is tested first, so when both ends are in
        // range END wins; anywhere else the mode is WHOLE.
        double ds = model.getStart().distanceSq(p);
        double de = model.getEnd().distanceSq(p);
        
        /* Whole is used as a midpoint */
        GUI_MOVE mode = GUI_MOVE.WHOLE;
        
        if(de <= CLICK_RANGE_SQUARE)
        {
        	 mode = GUI_MOVE.END;
        }
        else if(ds <= CLICK_RANGE_SQUARE)
        {
        	mode = GUI_MOVE.START;
        }
        return mode;
    }
    
    protected GUIWindow getParentWindow()
    {
    	return parentWindow;
    }
    
    /**
     * Snaps the GUI object to a certain grid size
     */
    public void snapToGrid()
    {
        // Corners snap independently. If either snapped extent falls below MIN_SIZE, the end is
        // pushed one grid gap past the start, and the change marks the document modified.
        Point s = model.getStart();
        Point e = model.getEnd();

        s.x = parentWindow.snapToGrid(s.x);
        s.y = parentWindow.snapToGrid(s.y);
        
        e.x = parentWindow.snapToGrid(e.x);
        e.y = parentWindow.snapToGrid(e.y);

        if (e.x - s.x < GUIObject.MIN_SIZE)
        {
            e.x = s.x + parentWindow.getGridGap();
        }
        if (e.y - s.y < GUIObject.MIN_SIZE)
        {
            e.y = s.y + parentWindow.getGridGap();
        }
        setModel((X) model.move(s,e));
        MainWindow.setModified(true);
    }
    
    /**
     * True only for WHOLE; START and END count as resizing.
     */
    protected boolean isMoving()
    {
        return moveMode == GUI_MOVE.WHOLE;
    }
    
    protected boolean isResizing()
    {
        return moveMode == GUI_MOVE.START || moveMode == GUI_MOVE.END;
    }
}
