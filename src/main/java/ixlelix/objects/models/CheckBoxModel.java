/*
 * Check box model with no fields of its own beyond the shared base. Both move overloads go through
 * update, which wraps a new model only around a changed base.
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
public class CheckBoxModel extends AbstractModel{
    public CheckBoxModel(BaseObjectModel base) {
        super(base);
    }

    public static CheckBoxModel getDefaultModel(Point point) {
        return new CheckBoxModel(BaseObjectModel.getDefaultModel("Check Box", point));
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }

    public CheckBoxModel update(BaseObjectModel newBase) {
        // This is a reference comparison, since BaseObjectModel keeps Object.equals, so a move
        // that changes nothing yields this same model.
        if (newBase.equals(this.getBaseObject())) return this;
        return new CheckBoxModel(newBase);
    }

    @Override
    public CheckBoxModel move(Point start, Point end) {
        return update(getBaseObject().move(start, end));
    }

    @Override
    public CheckBoxModel move(Rectangle rect) {
        return update(getBaseObject().move(rect));
    }

    @Override
    public GuiObjectType getType() {
        return GuiObjectType.CHECK;
    }
}
