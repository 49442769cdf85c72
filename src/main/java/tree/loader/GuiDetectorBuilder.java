/*
 * Builds a detector model whose only setting is an AutovarVariable that starts as an empty string
 * with a true flag. Each AUTOVAR value replaces it with the result of update, and any other item
 * name is ignored.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.DetectorModel;

public final class GuiDetectorBuilder extends AbstractGuiBuilder {

    private AutovarVariable name = new AutovarVariable("", true);

    public GuiDetectorBuilder(GuiBuilder parent) {
        super(parent, "DETECTOR");
    }

    @Override
    protected void end(String itemName, String itemValue) {
        if ("AUTOVAR".equals(itemName)) {
            name = name.update(itemValue);
        }
    }

    @Override
    protected AbstractModel getGuiObject(BaseObjectModel coords) {
        return new DetectorModel(coords, name);
    }
}
