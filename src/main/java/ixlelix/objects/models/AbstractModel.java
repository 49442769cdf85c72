/*
 * Common base for the per-kind GUI object models: each subclass wraps one BaseObjectModel holding
 * the name, corners and variable bindings, and these getters simply delegate to it. Subclasses add
 * a visitor hook, a GuiObjectType tag, and move methods that return a model with new bounds
 * instead of changing this one.
 */
package ixlelix.objects.models;

import ixlelix.GuiObjectType;
import ixlelix.visitors.GuiVisitor;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 *{@link Serializable} and immutable storage model for {@link GUIObject}.
 *
 */
public abstract class AbstractModel implements Serializable{
    /**
     * Set once in the constructor and read by every delegating getter below.
     */
    private final BaseObjectModel base;
    
    public AbstractModel(BaseObjectModel base) {
        this.base=base;
    }
    
    public abstract void visit(GuiVisitor visitor);
    public abstract GuiObjectType getType();
    public abstract AbstractModel move(Point start,Point end);
    public abstract AbstractModel move(Rectangle rect);

    @Override
    public String toString() {
        // Shows just the object's name, because BaseObjectModel.toString returns objectName.
        return base.toString();
    }

    public final BaseObjectModel getBaseObject() {
        return base;
    }
    
    public AutovarVariable getEnabled() {
        return base.getEnabled();
    }
    public AutovarVariable getToSet() {
        return base.getToSet();
    }
    public AutovarVariable getVisible() {
        return base.getVisible();
    }
    public final String getObjectName() {
        return base.getObjectName();
    }
    public final Rectangle getBounds() {
        return base.getBounds();
    }

    public Point getStart() {
        return base.getStart();
    }

    public Point getEnd() {
        return base.getEnd();
    }
    
    
}
