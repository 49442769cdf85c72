/*
 * Button model with nothing beyond the shared base. Both move overloads hand off to
 * BaseObjectModel.move and rewrap the result, so they return this when the bounds stay the same.
 */
package ixlelix.objects.models;

import ixlelix.GuiObjectType;
import ixlelix.visitors.GuiVisitor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 *{@link Serializable} and immutable storage model for {@link GUIObject}.
 *
 */
public class ButtonModel extends AbstractModel{
    public ButtonModel(BaseObjectModel base) {
        super(base);
    }
    
    public static ButtonModel getDefaultModel(Point point) {
        return new ButtonModel(BaseObjectModel.getDefaultModel("Button", point));
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }

    public ButtonModel update(BaseObjectModel newBase) {
        // BaseObjectModel inherits Object.equals, so this is a reference check that succeeds when
        // base.move returned its own instance.
        if (newBase.equals(this.getBaseObject())) return this;
        return new ButtonModel(newBase);
    }
    
    @Override
    public ButtonModel move(Point start, Point end) {
        return update(getBaseObject().move(start, end));
    }

    @Override
    public ButtonModel move(Rectangle rect) {
        return update(getBaseObject().move(rect));
    }

    @Override
    public GuiObjectType getType() {
        return GuiObjectType.BUTTON;
    }
}
