/*
 * Cell sheet of the project tree that adds a priority layer to the cell matrix and column widths
 * kept by its base class; it reports itself to visitors in a single BOTH call.
 */
package tree.model;

import java.util.List;

import tree.Type;
import tree.visitors.TreeVisitor;
import tree.visitors.VisitType;

/**
 * This class permits actions upon sheets
 */
public class SheetModel extends AbstractTreeCellModel {

    private int priorityLayer;

    public SheetModel(WindowModel model, int priorityLayer, CellMatrix matrix, List<Integer> columnWidthList) {
        super(model, matrix, columnWidthList);
        this.priorityLayer = priorityLayer;
    }

    public SheetModel(String name) {
        // A new sheet gets priority layer 50, the default sheet matrix and widths, and a window
        // model built from the name with fixed size values.
        this(new WindowModel(name, false, 100, 100, 100, 100),
                50, CellMatrix.getDefaultSheetMatrix(), getDefaultWidths());
    }
    @Override
    public void visit(TreeVisitor visitor) {
        visitor.visit(this, VisitType.BOTH);
    }

    @Override
    public Type getType() {
        return Type.SHEET;
    }

    @Override
    public int getPriorityLayer() {
        return priorityLayer;
    }
    public void setPriorityLayer(int priorityLayer) {
        this.priorityLayer = priorityLayer;
    }
}
