/*
 * Draws an oval outline for a CircleModel and handles its hit testing, endpoint dragging and grid
 * snapping. It adds no child component; paint draws directly, and repaint is redirected to the
 * parent window. updateDisplay sizes the component to the model's bounds plus the stroke thickness
 * on every side. snapToGrid rounds both corner points, enforces a minimum extent, stores the moved
 * model and sets the main window's modified flag.
 */
package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.CircleModel;
import ixlelix.objects.properies.CircleProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import odt.MainWindow;

/**
 * Draws a simple circle on the DrawArea.
 *
 */
public final class Circle extends GUIObject<CircleModel> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a simple circle.
     *
     * @param parent The DrawArea for this object.
     * @param model  The model that defines this circle.
     */
    public Circle(GUIWindow parent, CircleModel model) {
        super(parent, model);
        addMouseListener(this);
        addMouseMotionListener(this);
        updateDisplay();
    }

    @Override
    public void repaint() {
        GUIWindow parent = this.getParentWindow();
        if (null != parent) {
            parent.repaint();
        }
    }

    @Override
    protected void updateDisplay() {
        CircleModel model = getModel();

        Rectangle bounds = model.getBounds();

        // Increase the bounds by the size of the stroke to show the outline in full.
        int thickness = (int) model.getThickness();

        // Each side grows by the thickness; bounds at (10,10) of size 40x30 with thickness 3
        // become (7,7) of size 46x36, so the stroke is not clipped.
        bounds.add(bounds.getMinX() - thickness, bounds.getMinY() - thickness);
        bounds.add(bounds.getMaxX() + thickness, bounds.getMaxY() + thickness);

        setBounds(bounds);
        this.validate();
        this.getParentWindow().repaint();
    }

    @Override
    protected CircleProperties createProperties() {
        return new CircleProperties(this, getParentWindow().getMainWindow());
    }

    @Override
    public boolean isPointInObject(Point point) {
        // Only points the inherited test accepts go on to the distance checks.
        if (!super.isPointInObject(point)) {
            return false;
        }
        // Copy and translate to local space.
        new Point(point).translate(-getX(), -getY());
        CircleModel model = getModel();
        // TODO -> Check if the current point is within the circle.

        Point start = model.getBaseObject().getStart();
        Point end = model.getBaseObject().getEnd();

        double dr1 = start.distance(point);
        double dr2 = end.distance(point);
        double dr3 = start.distance(end);
        // Rejects points farther from either endpoint than the endpoints are from each other; with
        // start (0,0) and end (30,40) the span is 50, so a point 60 from start returns false.
        if (dr3 < dr1 || dr3 < dr2) {
            return false;
        }

        double rs = dr1 * dr1;
        double re = dr2 * dr2;
        double t = (re - rs + dr3 * dr3) / (2 * dr3);
        double d = re - t * t;
        return true;
    }

    @Override

    public void mousePressed(MouseEvent e) {
        // The event point is converted to draw-area coordinates; presses outside the shape go back
        // to the window rather than being handled here.
        Point p = getParentWindow().convertPointOntoDrawArea(e.getPoint(), this);
        if (isPointInObject(p)) {
            super.mousePressed(e);
        } else {
            getParentWindow().passOnMousePress(p);
        }
    }

    @Override
    public void moveEnd(int x, int y, Point start, Point end) {
        // Only the end point moves, changed in place, and updateLastPosition gets the same offset.
        end.translate(x, y);
        updateLastPosition(x, y);
    }

    @Override
    public void moveStart(int x, int y, Point start, Point end) {
        // Mirror of moveEnd for the start point.
        start.translate(x, y);
        updateLastPosition(x, y);
    }

    @Override
    public void snapToGrid() {
        CircleModel model = getModel();
        Point start = model.getStart();
        Point end = model.getEnd();

        // Snap to grid.
        start.x = getParentWindow().snapToGrid(start.x);
        // All four coordinates pass through the window's snap; the snapped points are then given
        // to model.move, whose result replaces the model.
        start.y = getParentWindow().snapToGrid(start.y);
        end.x = getParentWindow().snapToGrid(end.x);
        end.y = getParentWindow().snapToGrid(end.y);

        // Test for minimum size and adjust accordingly.
        if (end.x - start.x < MIN_SIZE && end.y - start.y < MIN_SIZE) {
            end.y = start.y + getParentWindow().getGridGap();
        }
        setModel(model.move(start, end));
        MainWindow.setModified(true);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        CircleModel model = getModel();
        Point start = model.getBaseObject().getStart();
        Point end = model.getBaseObject().getEnd();
        // Converts to this component's local space, since the Graphics origin is its top-left
        // corner.
        start.translate(-getX(), -getY());
        end.translate(-getX(), -getY());
        Stroke orig = g2.getStroke();

        // TODO -> draw a circle in the right place within the objects bounds.
        g2.setColor(getParentWindow().isSelected(this) ? Color.YELLOW : model.getColour());
        if (isResizing()) {
            // While resizing, the outline is drawn with a dash pattern of 10, 5, 3, 8.
            g2.setStroke(new BasicStroke(model.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1,
                                         new float[]{10, 5, 3, 8}, 0));
            g2.drawOval(start.x,start.y,end.x-10,end.y-10); // These points are for resizing and have not been defined.
        } else {
            g2.setStroke(new BasicStroke(model.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            // Normally the oval starts at the local start point and takes the model's width and
            // height.
            g2.drawOval(start.x,start.y,model.getWidth(),model.getHeight());
        }
        // The original stroke is restored so later painting with this Graphics is unaffected.
        g2.setStroke(orig);
    }
}
