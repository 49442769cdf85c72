/*
 * Line model that adds drawing style to the shared base: colour, stroke thickness, a lane count
 * with a multiple-lanes flag, and an arrowhead flag for each end. move passes every style field
 * through update unchanged, so only the base is replaced. update returns this when every field
 * matches.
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
public final class LineModel extends AbstractModel {
    private final Color colour;
    private final float thickness;
    /**
     * Stored apart from lanes; each one is set and read on its own.
     */
    private final boolean hasMultipleLanes;
    private final int lanes;
    private final boolean beginArrow;
    private final boolean endArrow;
    
    public LineModel(BaseObjectModel base, Color colour,float thickness, boolean hasMultipleLanes,int lanes,
                     boolean beginArrow, boolean endArrow) {
        super(base);
        this.colour=colour;
        this.thickness = thickness;
        this.hasMultipleLanes = hasMultipleLanes;
        this.lanes = lanes;
        this.beginArrow=beginArrow;
        this.endArrow= endArrow;
    }

    public static LineModel getDefaultModel(Point point) {
        // Default line: black, thickness 16, one lane with the multiple-lanes flag off, and no
        // arrowheads.
        return new LineModel(BaseObjectModel.getDefaultModel("Line", point),Color.BLACK,16,false,1,
                false,false);
    }
    
    public LineModel update(BaseObjectModel newBase, Color newColour,float thickness, boolean hasMultipleLanes,
                            int newLanes,boolean newBegin, boolean newEnd) {
        // The thickness and hasMultipleLanes parameters hide the fields, which is why the this.
        // qualifiers are needed. Color.equals compares by RGB value, while the base check is by
        // reference.
        if (newBase.equals(this.getBaseObject()) && newColour.equals(colour)
                && thickness == this.thickness && hasMultipleLanes == this.hasMultipleLanes
                && newLanes == lanes && newBegin == beginArrow && endArrow == newEnd) {
            return this;
        }
        return new LineModel(newBase, newColour, thickness, hasMultipleLanes, newLanes,newBegin,newEnd);
    }

    @Override
    public LineModel move(Point start, Point end) {
        // The style fields are copied across, so a move never changes how the line looks.
        return update(getBaseObject().move(start,end), colour, thickness, hasMultipleLanes, lanes, beginArrow,
                endArrow);
    }

    @Override
    public LineModel move(Rectangle rect) {
        return update(getBaseObject().move(rect), colour, thickness, hasMultipleLanes, lanes, beginArrow,
                endArrow);
    }

    @Override
    public GuiObjectType getType() {
        return GuiObjectType.LINE;
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }

    public Color getColour() {
        return colour;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean hasMultipleLanes() {
        return hasMultipleLanes;
    }

    public boolean isBeginArrow() {
        return beginArrow;
    }

    public boolean isEndArrow() {
        return endArrow;
    }

    /**
     * Returns the lane count as stored; the constructor accepts any int.
     */
    public int getNumberOfLanes() {
        return lanes;
    }
    
}
