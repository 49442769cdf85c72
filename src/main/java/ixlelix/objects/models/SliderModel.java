/*
 * Slider model that adds a title binding and an integer minimum and maximum to the shared base.
 * update returns this only when the base, title, minimum and maximum all match, and both move
 * overloads pass the title and range through unchanged.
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
public class SliderModel extends AbstractModel{
    private final AutovarVariable title;
    private final int minimum;
    private final int maximum;
    
    public SliderModel(BaseObjectModel base,AutovarVariable title,int min,int max) {
        super(base);
        this.title=title;
        this.minimum=min;
        // min and max are stored as given, with no ordering check here.
        this.maximum=max;
    }

    public static SliderModel getDefaultModel(Point point) {
        // Default slider: an unbound, disabled title and a range from 0 to 10.
        return new SliderModel(BaseObjectModel.getDefaultModel("Slider", point),
                new AutovarVariable(),0,10);
    }

    public SliderModel update(BaseObjectModel base,AutovarVariable title,int min,int max) {
        if (base.equals(this.getBaseObject()) && title.equals(this.title)
                && min==minimum && max==maximum) return this;
        return new SliderModel(base,title,min,max);
    }
    
    @Override
    public SliderModel move(Point start, Point end) {
        // The title and limits carry over, so moving a slider never resets its range.
        return update(getBaseObject().move(start,end), title, minimum, maximum);
    }

    @Override
    public SliderModel move(Rectangle rect) {
        return update(getBaseObject().move(rect), title, minimum, maximum);
    }
    
    @Override
    public GuiObjectType getType() {
        return GuiObjectType.SLIDER;
    }

    public AutovarVariable getTitle() {
        return title;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getMinimum() {
        return minimum;
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }
    
}
