/*
 * Shows the editor windows of the sheets, plans, GUIs and functions whose models are not marked
 * closed. It walks a project model and adds each window's internal frame to the main window's
 * desktop. Project and namespace visits do nothing, and LEAVING is ignored, so each window is
 * handled once. Each frame is found through the tree object registered in the NamespaceTree, so
 * the models must already be mapped there, as buildProjectTree does.
 */
package tree.visitors;

import ixlelix.visitors.GuiVisitor;

import odt.EditorWindow;
import odt.MainWindow;

import tree.NamespaceTree;
import tree.model.AbstractTreeModel;
import tree.model.FolderModel;
import tree.model.FunctionModel;
import tree.model.GuiModel;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.ProjectModel;
import tree.model.SheetModel;

/**
 * Opens the editor windows of models that are not closed
 *
 */
public final class WindowOpenerVisitor implements TreeVisitor {

    private final NamespaceTree nt;
    private final MainWindow mainWindow;

    public WindowOpenerVisitor(NamespaceTree nt, MainWindow mainWindow) {
        this.nt = nt;
        this.mainWindow = mainWindow;
    }

    public static void openWindows(ProjectModel node, NamespaceTree nt,
            MainWindow mainWindow) {
        node.visit(new WindowOpenerVisitor(nt, mainWindow));
    }

    /**
     * Projects and namespaces have no editor window of their own.
     */
    @Override
    public void visit(final ProjectModel node, final VisitType type) {
    }

    @Override
    public void visit(final NamespaceModel node, final VisitType type) {
    }

    private void openWindow(AbstractTreeModel node) {
        if (!node.isClosed()) {
            // The frame comes from the tree object registered for this model, so the window shown
            // is the one tied to that model's tree entry.
            final EditorWindow editorWindow = nt.getTreeObject(node).getInternalFrame();
            mainWindow.addToDesktop(editorWindow);
        }
    }

    @Override
    public void visit(final SheetModel node, final VisitType type) {
        if(VisitType.LEAVING == type) {
            return;
        }
        openWindow(node);
    }

    @Override
    public void visit(final PlanModel node, final VisitType type) {
        if(VisitType.LEAVING == type) {
            return;
        }
        openWindow(node);
    }

    @Override
    public void visit(final GuiModel node, final VisitType type) {
        if(VisitType.LEAVING == type) {
            return;
        }
        openWindow(node);
    }

    @Override
    public void visit(FunctionModel node, VisitType type) {
        if(VisitType.LEAVING == type) {
            return;
        }
        openWindow(node);
    }

    @Override
    public GuiVisitor getGuiVisitor() {
        // This pass needs no GUI visitor and returns null.
        return null;
    }

    @Override
    public void visit(FolderModel node, VisitType type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
