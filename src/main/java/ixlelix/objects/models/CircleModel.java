/*
 * Circle model that adds a colour, a stroke thickness, a width and a height to the shared base.
 * Unlike the other models, its update always builds a new instance, so move(Point, Point) returns
 * a fresh object even when nothing changed. The rectangle form of move throws.
 */
package ixlelix.objects.models;

import ixlelix.GuiObjectType;
import ixlelix.visitors.GuiVisitor;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 *{@link Serializable} and immutable storage model for {@link GUIObject}.
 *
 */
public class CircleModel extends AbstractModel {
    private final Color colour;
    private final float thickness;
    private final int width;
    private final int height;

    public CircleModel(BaseObjectModel base, Color colour,float thickness,int width,int height) {
        super(base);
        this.colour=colour;
        this.thickness = thickness;
        this.width = width;
        this.height = height;
    }

    public static CircleModel getDefaultModel(Point p) {
        // Default circle: dark gray, thickness 10, 100 by 100.
        return new CircleModel(BaseObjectModel.getDefaultModel("Circle", p),Color.DARK_GRAY,10f,100,100);
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public GuiObjectType getType() {
        return GuiObjectType.CIRCLE;
    }

    @Override
    public CircleModel move(Point start, Point end) {
        // Colour, thickness, width and height pass through unchanged. Only the base corners move,
        // and width and height are not recomputed from the new corners.
        return update(getBaseObject().move(start, end),colour, thickness,width,height);
    }

    // Moving by rectangle is not supported for circles.
    @Override
    public CircleModel move(Rectangle rect) {
        throw new UnsupportedOperationException("move rect Not supported yet.");
    }
    
    public CircleModel update(BaseObjectModel newBase, Color newColour,float newThickness,int newWidth,int newHeight) {
        // There is no equality shortcut here, so every call allocates.
        return new CircleModel(newBase,newColour,newThickness,newWidth,newHeight);
    }

    public Color getColour() {
        return colour;
    }

    public float getThickness() {
        return thickness;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    
}
