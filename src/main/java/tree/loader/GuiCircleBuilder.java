/*
 * Collects one circle's settings from named items and turns them into a CircleModel. Each ended
 * item is routed by its exact name through the Commands enum, which writes one field. The red,
 * green and blue parts are stored on their own and combined into a Color only when CIRCLECOLOR
 * ends, so all three must be set before that item. getGuiObject then passes colour, line
 * thickness, width and height to the model along with the coordinates it is given.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.CircleModel;

import java.awt.Color;

public final class GuiCircleBuilder extends AbstractGuiBuilder {

    private int red;
    private int green;
    private int blue;
    private Color colour;
    private int width;
    private int height;
    private float thickness;

    public GuiCircleBuilder(GuiBuilder parent) {
        super(parent, "CIRCLE");
    }

    @Override
    protected void end(String itemName, String itemValue) {
        // valueOf matches exact, case-sensitive constant names only, so any item name not listed
        // in Commands throws IllegalArgumentException rather than being skipped.
        Commands.valueOf(itemName).end(this, itemValue);
    }

    @Override
    protected AbstractModel getGuiObject(BaseObjectModel coords) {
        // If CIRCLECOLOR never ended, colour is still null here; width, height and thickness
        // default to 0 when their items were absent.
        return new CircleModel(coords, colour, thickness, width, height);
    }

    private enum Commands {

        CIRCLECOLOR {
            @Override
            public void end(GuiCircleBuilder builder, String itemValue) {
                // Uses whatever the three parts hold at this moment, 0 for any part not yet read;
                // java.awt.Color throws IllegalArgumentException for a part outside 0 to 255.
                builder.colour = new Color(builder.red, builder.green, builder.blue);
            }
        },
        RED {
            @Override
            public void end(GuiCircleBuilder builder, String itemValue) {
                builder.red = Integer.parseInt(itemValue);
            }
        },
        GREEN {
            @Override
            public void end(GuiCircleBuilder builder, String itemValue) {
                builder.green = Integer.parseInt(itemValue);
            }
        },
        BLUE {
            @Override
            public void end(GuiCircleBuilder builder, String itemValue) {
                builder.blue = Integer.parseInt(itemValue);
            }
        },
        WIDTH {
            @Override
            public void end(GuiCircleBuilder builder, String itemValue) {
                builder.width = Integer.parseInt(itemValue);
            }
        },
        HEIGHT {
            @Override
            public void end(GuiCircleBuilder builder, String itemValue) {
                builder.height = Integer.parseInt(itemValue);
            }
        },
        LINETHICKNESS {
            @Override
            public void end(GuiCircleBuilder builder, String itemValue) {
                builder.thickness = Float.parseFloat(itemValue);
            }
        };

        abstract void end(GuiCircleBuilder builder, String itemValue);
    }

}
