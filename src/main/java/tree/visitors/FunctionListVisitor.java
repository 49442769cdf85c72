/*
 * Collects every function model in the tree, in visit order, into a list; other node kinds are
 * ignored and a folder node throws. getAllFunctions runs a fresh visitor over a project and
 * returns the filled list.
 */
package tree.visitors;

import ixlelix.visitors.GuiVisitor;

import java.util.ArrayList;
import java.util.List;

import tree.model.FolderModel;
import tree.model.FunctionModel;
import tree.model.GuiModel;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.ProjectModel;
import tree.model.SheetModel;

/**
 * This is a visitor implementation that builds a list of each function
 * included into the tree
 */
public class FunctionListVisitor implements TreeVisitor {

    private final List<FunctionModel> list;

    public FunctionListVisitor(List<FunctionModel> list) {
        // The caller's list is appended to, not cleared, and is filled in place.
        this.list = list;
    }

    public static final List<FunctionModel> getAllFunctions(ProjectModel project) {

        List<FunctionModel> list = new ArrayList<FunctionModel>();
        project.visit(new FunctionListVisitor(list));

        return list;
    }

    @Override
    public void visit(ProjectModel model, VisitType visit) {
    }

    @Override
    public void visit(NamespaceModel model, VisitType visit) {
    }

    @Override
    public void visit(SheetModel sheet, VisitType visit) {
    }

    @Override
    public void visit(PlanModel sheet, VisitType visit) {
    }

    @Override
    public void visit(GuiModel sheet, VisitType visit) {
    }

    @Override
    public void visit(FunctionModel sheet, VisitType visit) {

        // LEAVING is skipped so a function visited on both entry and exit is added once.
        if (VisitType.LEAVING == visit) {
            return;
        }

        list.add(sheet);
    }

    @Override
    public GuiVisitor getGuiVisitor() {
        return null;
    }

    @Override
    public void visit(FolderModel model, VisitType visit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
