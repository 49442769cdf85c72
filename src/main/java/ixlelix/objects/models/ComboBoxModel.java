/*
 * Combo box model that pairs the shared base with a list of options. move reuses update, which
 * returns this only when both the base and the list match, and getOptions gives out a read-only
 * view of the list.
 */
package ixlelix.objects.models;

import ixlelix.GuiObjectType;
import ixlelix.visitors.GuiVisitor;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *{@link Serializable} and immutable storage model for {@link GUIObject}.
 *
 */
public class ComboBoxModel extends AbstractModel {
    private final List<ComboBoxOption> options;
    
    public ComboBoxModel(BaseObjectModel base,List<ComboBoxOption> options) {
        super(base);
        // The list is stored as passed, not copied.
        this.options=options;
    }
    public static ComboBoxModel getDefaultModel(Point point) {
        return new ComboBoxModel(BaseObjectModel.getDefaultModel("Combo Box", point),
                new ArrayList<>());
    }

    public ComboBoxModel update(BaseObjectModel base,List<ComboBoxOption> options) {
        // List.equals compares the options element by element, in order.
        if (base.equals(this.getBaseObject()) && options.equals(this.options)) return this;
        return new ComboBoxModel(base,options);
    }

    @Override
    public ComboBoxModel move(Point start, Point end) {
        return update(getBaseObject().move(start,end),options);
    }

    @Override
    public ComboBoxModel move(Rectangle rect) {
        return update(getBaseObject().move(rect), options);
    }
    @Override
    public GuiObjectType getType() {
        return GuiObjectType.COMBO;
    }

    public List<ComboBoxOption> getOptions() {
        // The wrapper blocks changes made through this reference, but it still reflects the list
        // given to the constructor.
        return Collections.unmodifiableList(options);
    }

    @Override
    public void visit(GuiVisitor visitor) {
        visitor.visit(this);
    }

}
