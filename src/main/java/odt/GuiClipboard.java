/*
 * Wraps a list of GUI object models as a Transferable that offers a single data flavor; a
 * clipboard reader checks the flavor with isDataFlavorSupported and then gets back the very list
 * passed to the constructor.
 */
package odt;

import ixlelix.objects.models.AbstractModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Carries the GUI designer's copied object models on the clipboard.
 */
public class GuiClipboard implements Transferable {

    /**
     * Shared by every instance, so a paste can test clipboard contents against this same field.
     */
    public static DataFlavor flavor = new DataFlavor(ArrayList.class, "GUI objects");

    private final ArrayList<AbstractModel> models;

    public GuiClipboard(ArrayList<AbstractModel> models) {
        this.models = models;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {flavor};
    }

    public boolean isDataFlavorSupported(DataFlavor testFlavor) {
        return flavor.equals(testFlavor);
    }

    /**
     * Any flavor other than the shared one is refused with UnsupportedFlavorException instead of
     * returning the list.
     */
    public Object getTransferData(DataFlavor testFlavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(testFlavor)) {
            throw new UnsupportedFlavorException(testFlavor);
        }
        return models;
    }
}
