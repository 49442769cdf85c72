/*
 * Detector model that holds one extra AutovarVariable, name, beside the shared base. move keeps
 * the name and builds a new model only when the base changes.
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
public class DetectorModel extends AbstractModel {
    private final AutovarVariable name;
    
    public DetectorModel(BaseObjectModel base,AutovarVariable name) {
        super(base);
        this.name=name;
    }
    public static DetectorModel getDefaultModel(Point point) {
        // The default name binding is empty but enabled, like the base's toSet binding.
        return new DetectorModel(BaseObjectModel.getDefaultModel("Detector", point),new AutovarVariable("", true));
    }

    public DetectorModel update(BaseObjectModel base,AutovarVariable name) {
        // Both equals calls are reference checks, since neither BaseObjectModel nor
        // AutovarVariable overrides equals, so moving to the same corners returns this.
        if (base.equals(this.getBaseObject()) && name.equals(this.name)) return this;
        return new DetectorModel(base,name);
    }

    @Override
    public DetectorModel move(Point start, Point end) {
        return update(getBaseObject().move(start,end), name);
    }

    @Override
    public DetectorModel move(Rectangle rect) {
        return update(getBaseObject().move(rect), name);
    }
    
    @Override
    public GuiObjectType getType() {
        return GuiObjectType.DETECTOR;
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * This is the detector's own binding, separate from getObjectName on the base.
     */
    public AutovarVariable getName() {
        return name;
    }

}
