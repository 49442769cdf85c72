/*
 * Text box model that attaches four AutovarVariable bindings to the shared base: message, display,
 * foreground colour and background colour. Each update compares all five parts by reference and
 * builds a new model only on a difference, so move returns this when BaseObjectModel.move reported
 * no change.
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
public class TextModel extends AbstractModel {
    private final AutovarVariable message;
    private final AutovarVariable display;
    /**
     * The colours are variable bindings, not Color values like those held by lines and circles.
     */
    private final AutovarVariable foreColour;
    private final AutovarVariable backColour;

    public TextModel(BaseObjectModel base, AutovarVariable message, AutovarVariable display,
                     AutovarVariable foreColour, AutovarVariable backColour) {
        super(base);
        this.message = message;
        this.display = display;
        this.foreColour = foreColour;
        this.backColour = backColour;
    }
    
    public static TextModel getDefaultModel(Point point) {
        // All four bindings start with an empty name and disabled, and the base gets the default
        // name and minimum size at the given point.
        return new TextModel(BaseObjectModel.getDefaultModel("Text Box", point),
                new AutovarVariable(), new AutovarVariable(),
                new AutovarVariable(), new AutovarVariable());
    }

    public TextModel update(BaseObjectModel base, AutovarVariable message, AutovarVariable display,
                            AutovarVariable foreColour, AutovarVariable backColour) {
        // Since AutovarVariable does not override equals, passing an equal but separately built
        // binding still produces a new TextModel.
        if (base.equals(this.getBaseObject()) && message.equals(this.message)
                && display.equals(this.display) && foreColour.equals(this.foreColour)
                && backColour.equals(this.backColour)) return this;
        return new TextModel(base,message,display,foreColour,backColour);
    }

    @Override
    public TextModel move(Point start, Point end) {
        // The four bindings are reused as they are, so only the corners change.
        return update(getBaseObject().move(start, end), message, display, foreColour, backColour);
    }

    @Override
    public TextModel move(Rectangle rect) {
        return update(getBaseObject().move(rect), message, display, foreColour, backColour);
    }
    
    @Override
    public GuiObjectType getType() {
        return GuiObjectType.TEXT;
    }

    public AutovarVariable getBackColour() {
        return backColour;
    }

    public AutovarVariable getDisplay() {
        return display;
    }

    public AutovarVariable getForeColour() {
        return foreColour;
    }

    public AutovarVariable getMessage() {
        return message;
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }
    
}
