/*
 * Collects a slider's title and numeric range from named items and turns them into a SliderModel.
 * Each ended item is dispatched by exact name through Commands: MINIMUM and MAXIMUM parse
 * integers, while TITLE and TITLEVISABLE pass text or a parsed flag to the title's update method.
 * getGuiObject hands the result to the model with the given coordinates.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.SliderModel;

public final class GuiSliderBuilder extends AbstractGuiBuilder {

    private AutovarVariable title = new AutovarVariable();
    private int minimum;
    private int maximum;

    public GuiSliderBuilder(GuiBuilder parent) {
        super(parent, "SLIDER");
    }

    @Override
    protected void end(String itemName, String itemValue) {
        // Unknown item names throw IllegalArgumentException from valueOf.
        Commands.valueOf(itemName).end(this, itemValue);
    }

    @Override
    protected AbstractModel getGuiObject(BaseObjectModel coords) {
        // minimum and maximum default to 0 and are passed exactly as read, with no check that
        // minimum is below maximum.
        return new SliderModel(coords, title, minimum, maximum);
    }

    private enum Commands {

        MAXIMUM {
            @Override
            public void end(GuiSliderBuilder builder, String itemValue) {
                builder.maximum = Integer.parseInt(itemValue);
            }
        },
        MINIMUM {
            @Override
            public void end(GuiSliderBuilder builder, String itemValue) {
                builder.minimum = Integer.parseInt(itemValue);
            }
        },
        TITLE {
            @Override
            public void end(GuiSliderBuilder builder, String itemValue) {
                // update returns a variable that replaces the field; the old one is not changed in
                // place here, so the assignment is what keeps the new value.
                builder.title = builder.title.update(itemValue);
            }
        },
        TITLEVISABLE {
            @Override
            public void end(GuiSliderBuilder builder, String itemValue) {
                // Any text other than "true", ignoring letter case, parses as false.
                builder.title = builder.title.update(Boolean.parseBoolean(itemValue));
            }
        };

        abstract void end(GuiSliderBuilder builder, String itemValue);
    }
}
