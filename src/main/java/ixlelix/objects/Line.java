/*
 * Draws a straight line between the model's start and end points, with optional arrowheads at
 * either end and dashed lane dividers between solid edge lines. The component's bounds are the
 * model bounds padded by thickness plus arrow length, so the line only occupies part of its
 * rectangle. A press counts as a hit only when it lies close enough to the segment; any other
 * press is handed back to the window. Endpoint drags move freely in any direction, and repaints go
 * to the whole parent window.
 */
package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.LineModel;
import ixlelix.objects.properies.LineProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import odt.MainWindow;

/**
 * Represents a line
 * 
 *
 */
public final class Line extends GUIObject<LineModel>
{

	private static final long serialVersionUID = 1L;
	
	/** The classic arrow type */
	public static final String CLASSIC = "Arrow.CLASSIC";
	
	protected String m_arrowType;
    /**
     * Arrow size in pixels: these defaults hold only until the first non-resizing paint, which
     * sets both to twice the thickness, and updateDisplay reads the length for its padding.
     */
    protected int m_arrowLength = 20;
    protected int m_arrowWidth = 30;
    private GeneralPath arrowhead;
  
    public Line(GUIWindow p, LineModel model)
    {
        super(p, model);
        
        // The line listens to itself so GUIObject's press, drag and release handlers forward these
        // events to the parent window.
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        
        updateDisplay();
    }

    @Override
    public void repaint()
    {
    	// getParentWindow returns null until the GUIObject constructor has stored the window, and
    	// Swing may call repaint before then.
    	GUIWindow parent = getParentWindow();
    	if (null != parent) {
    		parent.repaint();
    	}
    }
    
    /**
     * Updates the display
     */
    @Override
    protected void updateDisplay()
    {
        LineModel model = getModel();
        Rectangle r = model.getBounds();
        // Add a few pixels for the arrow
        int extra = (int)model.getThickness();
        // Padding on every side keeps the arrowheads and thick strokes inside the component, e.g.
        // bounds (100,50,40,10), thickness 4 and arrow length 20 become (76,26,88,58).
        r.add(r.getMinX()-extra-m_arrowLength, r.getMinY()-extra-m_arrowLength);
        r.add(r.getMaxX()+extra+m_arrowLength, r.getMaxY()+extra+m_arrowLength);
        setBounds(r);
        
        validate();
        getParentWindow().repaint();
    }

    @Override
    protected LineProperties createProperties()
    {
    	return new LineProperties(this, getParentWindow().getMainWindow());  
    }

    @Override
    public boolean isPointInObject(Point mouseClick)
    {
    	// Fail on bounds first (fast)
    	if (!super.isPointInObject(mouseClick)) {
    		return false;
    	}
    	
    	Point polyPoint = new Point(mouseClick);
    	polyPoint.translate(-getX(), -getY());
    	
    	LineModel m = getModel();
    	Point sPt = m.getBaseObject().getStart();
    	Point ePt = m.getBaseObject().getEnd();

    	// The three sides of the triangle formed by the click and the two endpoints give the
    	// click's distance from the segment.
    	double a = sPt.distance(mouseClick);
    	double b = ePt.distance(mouseClick);
    	double c = sPt.distance(ePt);
    	
    	// A click farther from either end than the segment's length lies past that end.
    	if ((c < a) || (c < b)) {
    		return false;
    	}
    	
    	double asq = a*a;
    	double bsq = b*b;
    	// Following the law of cosines, p is how far the click's foot lies along the segment from
    	// the end point, and dsq is the squared perpendicular distance. For example, from (0,0) to
    	// (10,0) with a click at (5,1): a=b=√26, p=5, dsq=1, so with thickness 2 this gives 2 ≤ 4,
    	// which is a hit.
    	double p = ((c*c) + bsq - asq) / (2*c);
    	double dsq = bsq - (p*p);
    	
    	float e = m.getThickness();
    	if ((dsq*2) <= (e*e)) {
    		return true;
    	}
    	
    	return false;
    }
    
    @Override
    public void mousePressed(MouseEvent evt)
    {
    	Point mouseClickPoint = getParentWindow().convertPointOntoDrawArea(evt.getPoint(), this);
    	// The padded bounds of a diagonal line hold much empty space, so a miss goes to the window
    	// to pick an object underneath.
    	if(isPointInObject(mouseClickPoint))
	    {
    		super.mousePressed(evt);
	    }
	    else
	    {
	    	/* Pass the event down to see if a different item needs to be selected */
            getParentWindow().passOnMousePress(mouseClickPoint);
	    }
   }
    
    
    
    @Override
    public void moveEnd(int dx, int dy, Point s, Point e)
    {
        // No MIN_SIZE clamp, unlike GUIObject, because a line's end may sit left of or above its
        // start.
        e.translate(dx, dy);
        updateLastPosition(dx, dy);
    }
    
    @Override
    public void moveStart(int dx, int dy, Point s, Point e)
    {
        s.translate(dx, dy);
        updateLastPosition(dx, dy);
    }
    
    @Override
    public void snapToGrid()
    {
        LineModel model = getModel();
        Point s = model.getStart();
        Point e = model.getEnd();

        s.x = getParentWindow().snapToGrid(s.x);
        s.y = getParentWindow().snapToGrid(s.y);

        e.x = getParentWindow().snapToGrid(e.x);
        e.y = getParentWindow().snapToGrid(e.y);

        // The end is moved one grid gap below the start only when both extents are below
        // MIN_SIZE. A horizontal or vertical line, drawn either way, therefore keeps its shape.
        if ((Math.abs(e.x - s.x) < GUIObject.MIN_SIZE)
        		&& (Math.abs(e.y - s.y) < GUIObject.MIN_SIZE))
        {
            e.y = s.y + getParentWindow().getGridGap();
        }

        setModel(model.move(s, e));
        MainWindow.setModified(true);
    }
    
    protected GeneralPath getClassicArrow()
    {
        GeneralPath arrow = new GeneralPath();
        // A triangle with its tip at (length,0) and its base on x=0: a thickness of 3 gives (6,0),
        // (0,3), (0,-3).
        float x = m_arrowLength;
        int y = (int)(m_arrowWidth / 2.0f);

        arrow.moveTo(x, 0.0f);
        arrow.lineTo(x - m_arrowLength, y);
        arrow.lineTo(x - m_arrowLength, -y);
        arrow.lineTo(x, 0.0f);

        return arrow;
    }
    
    /**
     * Draws the line
     */
	@Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        LineModel model = getModel();
        
    	Point sPt = model.getBaseObject().getStart();
        Point ePt = model.getBaseObject().getEnd();
        
        sPt.translate(-getX(), -getY());
        ePt.translate(-getX(), -getY());
        
        Stroke originalStroke = g2d.getStroke();
        g2d.setColor(getParentWindow().isSelected(this) ? Color.YELLOW : model.getColour());  
        if(isResizing())
        {
            // While an end is being dragged, only a dashed line is drawn, with no arrows or lanes.
            g2d.setStroke(new BasicStroke(model.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{10.0f, 5.0f, 3.0f, 8.0f}, 0.0f));
            g2d.drawLine(sPt.x, sPt.y, ePt.x, ePt.y);
        }
        else
        {
            g2d.setStroke(new BasicStroke(model.getThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

            // These are stored in the fields, so the next updateDisplay pads by the current
            // thickness.
            m_arrowWidth = (int) (model.getThickness() * 2.0f);
            m_arrowLength = (int) (model.getThickness() * 2.0f);
            arrowhead = getClassicArrow();

            if (model.isBeginArrow())
            {
                Point p1 = new Point(sPt.x, sPt.y);
                Point p2 = new Point(ePt.x, ePt.y);
                // The angle from end to start points the arrow outward past the start, and the -5
                // shift pulls it back along the line, so with a length of 6 the tip is 1 pixel
                // beyond the start.
                double rotation = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
                rotation += Math.PI;
                AffineTransform at = new AffineTransform();
                at.translate(p1.getX(), p1.getY());
                at.rotate(rotation);
                at.translate(-5, 0);
                g2d.fill(at.createTransformedShape(arrowhead));
            }

            if (model.isEndArrow())
            {
                Point p1 = new Point(sPt.x, sPt.y);
                Point p2 = new Point(ePt.x, ePt.y);
                // The mirrored angle points outward past the end.
                double rotation = Math.atan2(p1.getY() - p2.getY(), p1.getX() - p2.getX());
                rotation += Math.PI;
                AffineTransform at = new AffineTransform();
                at.translate(p2.getX(), p2.getY());
                at.rotate(rotation);
                at.translate(-5, 0);
                g2d.fill(at.createTransformedShape(arrowhead));
            }

            g2d.drawLine(sPt.x, sPt.y, ePt.x, ePt.y);

            // Draw lanes if currently not being moved
            if(model.hasMultipleLanes() && !isMoving())
            {
            	// Set dash setting
            	g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1,  new float[]{5.0f, 5.0f}, 0.0f));
                g2d.setColor(Color.WHITE);
            	
            	// Length and unit vector of line
            	double vx = ePt.distance(sPt);
            	double u1 = (ePt.x - sPt.x) / vx;
            	double u2 = (ePt.y - sPt.y) / vx;
            	// Height of line border minus the 3 pixel gap
            	double lb = (model.getThickness() / 2.0f) - 1.5;
            	// Height of middle of the space between each lane
            	double hl = (model.getThickness() - 4.0f) / model.getNumberOfLanes();

            	// There are lanes−1 dividers, offset perpendicular to the line by lb−(i+1)·hl:
            	// thickness 20 with 2 lanes gives lb=8.5, hl=8 and one divider at 0.5.
            	for (int i = 0; i < (model.getNumberOfLanes() - 1); i++)
            	{
            		
            		// The little component of each
            		double comp = lb - (((i+1) * hl));
            		
            		// Cast to an int to make it happy
            		int d1 = (int)(u2 * comp);
            		int d2 = (int)(u1 * comp);
            		g2d.drawLine(sPt.x - d1, sPt.y + d2, ePt.x - d1, ePt.y + d2);
            	}
            	
            	// Draw the outside lines solid
                g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
                g2d.setColor(Color.YELLOW);
            	
            	// Draw the outer two lines
            	int lb1 = (int)(u2 * lb);
                int lb2 = (int)(u1 * lb);
            	// The solid edges are offset by ±lb along the normal (−u2,u1), which is ±8 pixels
            	// in y for a horizontal line of thickness 20.
            	g2d.drawLine(sPt.x - lb1, sPt.y + lb2, ePt.x - lb1, ePt.y + lb2);
            	g2d.drawLine(sPt.x + lb1, sPt.y - lb2, ePt.x + lb1, ePt.y - lb2);
            }
           
           
            
        }
        // Restoring the caller's stroke keeps the thick or dashed stroke from carrying over to
        // later drawing with the same Graphics.
        g2d.setStroke(originalStroke);
    }
}
