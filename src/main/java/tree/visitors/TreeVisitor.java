/*
 * Declares one visit method per model type, each taking a VisitType that tells whether the node is
 * being entered, left, or both at once. It also declares an accessor for the visitor that handles
 * GUI objects, which an implementation may return as null.
 */
package tree.visitors;

import ixlelix.visitors.GuiVisitor;

import tree.model.FolderModel;
import tree.model.FunctionModel;
import tree.model.GuiModel;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.ProjectModel;
import tree.model.SheetModel;

public interface TreeVisitor {

    void visit(final ProjectModel node, final VisitType type);

    void visit(final FolderModel node, final VisitType type);

    void visit(final NamespaceModel node, final VisitType type);

    void visit(final SheetModel node, final VisitType type);

    void visit(final PlanModel node, final VisitType type);

    void visit(final GuiModel node, final VisitType type);

    void visit(final FunctionModel node, final VisitType type);

    GuiVisitor getGuiVisitor();
}
