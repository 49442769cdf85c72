/*
 * Collects every plan model in the tree, in visit order, into a list the visitor owns; other node
 * kinds are ignored and a folder node throws. getAllPlans runs a fresh visitor over the project
 * and returns its list.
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
 * This is a visitor implementation that builds a list of each plan included
 * into the tree
 */
public class PlanListVisitor implements TreeVisitor {

    private final List<PlanModel> plans = new ArrayList<PlanModel>();

    public List<PlanModel> getList() {
        // Returns the visitor's own list, not a copy, so later visits keep adding to it.
        return plans;
    }

    public static final List<PlanModel> getAllPlans(ProjectModel project) {

        PlanListVisitor visitor = new PlanListVisitor();
        project.visit(visitor);

        return visitor.getList();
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

        // LEAVING is skipped so each plan is added once even if visited on both entry and exit.
        if (VisitType.LEAVING == visit) {
            return;
        }

        plans.add(sheet);
    }

    @Override
    public void visit(GuiModel sheet, VisitType visit) {
    }

    @Override
    public void visit(FunctionModel sheet, VisitType visit) {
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
