/*
 * Collects one line's drawing settings from named items and turns them into a LineModel. Each
 * ended item is dispatched by its exact name through Commands, which sets one field: colour parts,
 * lane flag and count, arrow flags and thickness. As with the colour parts of a circle, RED, GREEN
 * and BLUE must end before LINECOLOR, which is the only step that builds the Color. getGuiObject
 * passes all settings to the model with the given coordinates.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.LineModel;

import java.awt.Color;

public final class GuiLineBuilder extends AbstractGuiBuilder {

    private int red;
    private int green;
    private int blue;
    private Color colour;
    private boolean hasMultipleLanes;
    private boolean hasBeginArrow;
    private boolean hasEndArrow;
    private int numberOfLanes;
    private float thickness;

    public GuiLineBuilder(GuiBuilder parent) {
        super(parent, "LINE");
        // The flags already default to false; setting them here keeps a line that has no ISLANE,
        // BEGINARROW or ENDARROW items plain, single-lane and without arrows.
        hasMultipleLanes = false;
        hasBeginArrow = false;
        hasEndArrow = false;
    }

    @Override
    protected void end(String itemName, String itemValue) {
        // An item name with no matching constant throws IllegalArgumentException from valueOf.
        Commands.valueOf(itemName).end(this, itemValue);
    }

    @Override
    protected AbstractModel getGuiObject(BaseObjectModel coords) {
        return new LineModel(coords, colour, thickness, hasMultipleLanes, numberOfLanes, hasBeginArrow, hasEndArrow);
    }

    private enum Commands {

        LINECOLOR {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                // Reads the current red, green and blue values, 0 for any not yet set; a part
                // outside 0 to 255 makes the Color constructor throw.
                builder.colour = new Color(builder.red, builder.green, builder.blue);
            }
        },
        RED {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                builder.red = Integer.parseInt(itemValue);
            }
        },
        GREEN {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                builder.green = Integer.parseInt(itemValue);
            }
        },
        BLUE {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                builder.blue = Integer.parseInt(itemValue);
            }
        },
        ISLANE {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text, such as "1" or "yes", yields false without an error.
                builder.hasMultipleLanes = Boolean.parseBoolean(itemValue);
            }
        },
        BEGINARROW {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                builder.hasBeginArrow = Boolean.parseBoolean(itemValue);
            }
        },
        ENDARROW {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                builder.hasEndArrow = Boolean.parseBoolean(itemValue);
            }
        },
        LANES {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                // Set independently of ISLANE; nothing here links the count to the flag, and it
                // stays 0 when LANES is absent.
                builder.numberOfLanes = Integer.parseInt(itemValue);
            }
        },
        LINETHICKNESS {
            @Override
            public void end(GuiLineBuilder builder, String itemValue) {
                builder.thickness = Float.parseFloat(itemValue);
            }
        };

        abstract void end(GuiLineBuilder builder, String itemValue);
    }

}
