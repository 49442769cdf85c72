/*
 * Collects a text element's settings into four AutovarVariables and turns them into a TextModel.
 * Each variable is changed by a pair of items: one carries text and one carries an enabled flag.
 * MESSAGE and MESSAGEENABLED feed message, DISPLAY and AUTOVARENABLED feed display, and FORECOL,
 * BACKCOL and their ENABLED items feed the two colours. Every update returns a variable that
 * replaces the field. getGuiObject passes all four to the model with the given coordinates.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.TextModel;

public final class GuiTextBuilder extends AbstractGuiBuilder {

    private AutovarVariable message = new AutovarVariable();
    private AutovarVariable display = new AutovarVariable();
    private AutovarVariable foreColour = new AutovarVariable();
    private AutovarVariable backColour = new AutovarVariable();

    public GuiTextBuilder(GuiBuilder parent) {
        super(parent, "TEXT");
    }

    @Override
    protected void end(String itemName, String itemValue) {
        // Item names are matched exactly against Commands; anything else throws
        // IllegalArgumentException.
        Commands.valueOf(itemName).end(this, itemValue);
    }

    @Override
    protected AbstractModel getGuiObject(BaseObjectModel coords) {
        // The model receives the variables in this order: message, display, foreground,
        // background.
        return new TextModel(coords, message, display, foreColour, backColour);
    }

    private enum Commands {

        FORECOLENABLED {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                // Boolean.parseBoolean yields true only for "true" in any letter case, and false
                // for anything else, without an error.
                builder.foreColour = builder.foreColour.update(Boolean.parseBoolean(itemValue));
            }
        },
        FORECOL {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                builder.foreColour = builder.foreColour.update(itemValue);
            }
        },
        BACKCOLENABLED {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                builder.backColour = builder.backColour.update(Boolean.parseBoolean(itemValue));
            }
        },
        BACKCOL {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                builder.backColour = builder.backColour.update(itemValue);
            }
        },
        AUTOVARENABLED {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                // This flag goes to display, the same field DISPLAY sets, not to a field of its
                // own.
                builder.display = builder.display.update(Boolean.parseBoolean(itemValue));
            }
        },
        MESSAGEENABLED {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                builder.message = builder.message.update(Boolean.parseBoolean(itemValue));
            }
        },
        MESSAGE {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                builder.message = builder.message.update(itemValue);
            }
        },
        DISPLAY {
            @Override
            public void end(GuiTextBuilder builder, String itemValue) {
                builder.display = builder.display.update(itemValue);
            }
        };

        abstract void end(GuiTextBuilder builder, String itemValue);
    }
}
