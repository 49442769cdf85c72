/*
 * Immutable holder of the fields every GUI object shares: a name, three AutovarVariable bindings
 * and two corner points. Bounds are worked out from the corners on request. update and move build
 * a new instance only when some value differs and return this otherwise.
 */
package ixlelix.objects.models;

import ixlelix.objects.GUIObject;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 *{@link Serializable} and immutable storage model for {@link GUIObject}.
 *
 */
public class BaseObjectModel implements Serializable{
    private final String objectName;
    private final AutovarVariable visible;
    private final AutovarVariable enabled;
    private final AutovarVariable toSet;
    /**
     * start and end are opposite corners in either order; getBounds sorts them out.
     */
    private final Point start;
    private final Point end;

    public BaseObjectModel(String objectName, AutovarVariable visible, AutovarVariable enabled,
                           AutovarVariable toSet, Rectangle rect) {
        // A rectangle at (10,20) sized 30x40 becomes start (10,20) and end (40,60).
        this(objectName,visible,enabled,toSet,rect.getLocation(),new Point((int)rect.getMaxX(),(int)rect.getMaxY()));
    }
    
    public BaseObjectModel(String objectName, AutovarVariable visible, AutovarVariable enabled,
                           AutovarVariable toSet, Point start, Point end) {
        this.objectName=objectName;
        this.visible=visible;
        this.enabled=enabled;
        this.toSet=toSet;
        this.start=start;
        this.end=end;
    }

    public static BaseObjectModel getDefaultModel(String objectName,Point location) {
        // visible and enabled start unbound and disabled, while toSet has an empty name but is
        // enabled.
        return new BaseObjectModel(objectName,new AutovarVariable(),new AutovarVariable(),new AutovarVariable("",true),
                new Rectangle(location.x,location.y,GUIObject.MIN_SIZE,GUIObject.MIN_SIZE));
    }
    
    @Override
    public String toString() {
        return this.objectName;
    }
    
    public AutovarVariable getEnabled() {
        return enabled;
    }
    public AutovarVariable getToSet() {
        return toSet;
    }
    public AutovarVariable getVisible() {
        return visible;
    }
    public String getObjectName() {
        return objectName;
    }
    public Rectangle getBounds() {
        // Rectangle(Point) is zero-sized at start and add(end) stretches it over end, so start
        // (40,60) with end (10,20) still gives x 10, y 20, width 30, height 40.
        Rectangle rect = new Rectangle(start);
        rect.add(end);
        return rect;
    }

    public Point getStart() {
        // Returns a copy because Point is mutable and the stored corner must stay fixed.
        return new Point(start);
    }

    public Point getEnd() {
        return new Point(end);
    }
    
    public BaseObjectModel update(String newObjectName,AutovarVariable newVisible,AutovarVariable newEnabled,
                                  AutovarVariable newToSet) {
        // AutovarVariable keeps Object.equals, so this matches only when the very same binding
        // instances are passed back.
        if (newObjectName.equals(objectName) && newVisible.equals(visible)
                && newEnabled.equals(enabled) && newToSet.equals(toSet))return this;
        return new BaseObjectModel(newObjectName, newVisible, newEnabled, newToSet, start,end);
    }

    public BaseObjectModel move(Point newStart,Point newEnd) {
        if (newStart.equals(this.start) && newEnd.equals(end)) return this;
        return new BaseObjectModel(objectName, visible, enabled, toSet, newStart,newEnd);
    }
    
    public BaseObjectModel move(Rectangle rect) {
        // When the bounds match, reversed corners are kept as they are rather than rebuilt from
        // rect.
        if (rect.equals(getBounds())) return this;
        return new BaseObjectModel(objectName, visible, enabled, toSet, rect);
    }

    
    
    
}
