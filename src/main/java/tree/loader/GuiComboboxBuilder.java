/*
 * Builds a combo box model from a list of options, each pairing a name with an integer.
 * startElement records the name attribute of every started element, and end turns each ended
 * OPTION into an option using the most recent name, so options keep the order they are read in.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.ComboBoxOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tseu.utils.builder.Builder;

public final class GuiComboboxBuilder extends AbstractGuiBuilder {

    private String name;
    private final List<ComboBoxOption> options = new ArrayList<>();

    public GuiComboboxBuilder(GuiBuilder parent) {
        super(parent, "COMBOBOX");
    }

    @Override
    protected void end(String itemName, String itemValue) {
        if ("OPTION".equals(itemName)) {
            // For example, an element started with name "Fast" and ended as OPTION with value "3"
            // adds ("Fast", 3); a non-numeric value throws NumberFormatException, and other item
            // names are ignored.
            options.add(new ComboBoxOption(name, Integer.parseInt(itemValue)));
        }
    }

    @Override
    public Builder startElement(String itemName, Map<String, String> attributes) {
        name = attributes.get("name");
        return this;
    }

    @Override
    protected AbstractModel getGuiObject(BaseObjectModel coords) {
        return new ComboBoxModel(coords, options);
    }
}
