/*
 * Cell-grid node for a function. Built by name, it gets a default window, the function cell layout
 * with its parameter rows and default widths, and a visitor sees it in a single BOTH call.
 */
package tree.model;

import java.util.List;

import tree.Type;
import tree.visitors.TreeVisitor;
import tree.visitors.VisitType;

public final class FunctionModel extends AbstractTreeCellModel {

    public FunctionModel(WindowModel base,
            CellMatrix cells,
            List<Integer> widths) {
        super(base, cells, widths);
    }

    public FunctionModel(String name) {
        this(new WindowModel(name, false, 100, 100, 100, 100),
                CellMatrix.getDefaultFunctionMatrix(),
                AbstractTreeCellModel.getDefaultWidths());
    }

    @Override
    public void visit(TreeVisitor visitor) {
        visitor.visit(this, VisitType.BOTH);
    }

    @Override
    public Type getType() {
        return Type.FUNCTION;
    }
}
