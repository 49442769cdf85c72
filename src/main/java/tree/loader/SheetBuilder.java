/*
 * Builds a sheet model from a grid of cells, a priority layer and column widths. It uses helpers
 * from its cell matrix superclass. A CELL start creates a cell from its attributes and keeps it as
 * the current cell; the matching CELL end stores the element text as that cell's code. Other ended
 * items set priority layer and column widths by exact name.
 */
package tree.loader;

import java.util.Map;

import net.tseu.utils.builder.Builder;

import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.SheetModel;
import tree.model.WindowModel;

public final class SheetBuilder extends AbstractCellMatrixBuilder {

    private int priorityLayer;
    private Cell currentCell;

    public SheetBuilder(NamespaceBuilder parent) {
        super(parent, "SHEET");
    }

    @Override
    protected AbstractTreeModel getTreeObject(NamespaceBuilder parent, WindowModel coords) {
        // Cells and column widths come from the superclass state filled while reading.
        return new SheetModel(coords, priorityLayer, getCells(), getColumnWidths());
    }

    @Override
    protected void end(String itemName, String itemValue) {
        Commands.valueOf(itemName).end(this, itemValue);
    }

    @Override
    protected Builder start(String itemName, Map<String, String> attributes) {
        if ("CELL".equals(itemName)) {
            // Each CELL start replaces currentCell, so a CELL end applies its code to the most
            // recently started cell.
            currentCell = getCell(attributes);
        }
        return this;
    }

    enum Commands {

        COLUMNWIDTHS {
            @Override
            public void end(SheetBuilder builder, String itemValue) {
                // The raw text is passed on unparsed; its format is handled by setColumnWidths.
                builder.setColumnWidths(itemValue);
            }
        },
        CELL {
            @Override
            public void end(SheetBuilder builder, String itemValue) {
                // If a CELL end arrives before any CELL start, currentCell is null and this throws
                // NullPointerException.
                builder.currentCell.setCode(itemValue);
            }
        },
        PRIORITYLAYER {
            @Override
            public void end(SheetBuilder builder, String itemValue) {
                // A non-numeric value throws NumberFormatException.
                builder.priorityLayer = Integer.parseInt(itemValue);
            }
        };

        abstract void end(SheetBuilder builder, String itemValue);
    }

}
