/*
 * Builds the displayed project tree by walking a project model. The project visit creates the root
 * object, each namespace visit creates a namespace object under it, and each sheet, plan, GUI or
 * function visit creates a window object under the current namespace. Each of these objects is
 * also registered with the NamespaceTree against its model. Only ENTERING and BOTH do work;
 * LEAVING returns at once, so each node is handled once per traversal.
 */
package tree.visitors;

import ixlelix.visitors.GuiVisitor;

import odt.MainWindow;

import tree.NamespaceTree;
import tree.NamespaceTreeObject;
import tree.ProjectTreeObject;
import tree.WindowTreeObject;
import tree.model.AbstractTreeModel;
import tree.model.FolderModel;
import tree.model.FunctionModel;
import tree.model.GuiModel;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.ProjectModel;
import tree.model.SheetModel;

/**
 * Builds the project tree objects from the model
 *
 */
public final class TreeBuilderVisitor implements TreeVisitor {

    private final NamespaceTree nt;
    private final MainWindow mainWindow;
    private ProjectTreeObject projectObject;
    /**
     * The namespace entered last. Window models are added to it, so each window model must be
     * visited after its namespace.
     */
    private NamespaceTreeObject namespaceObject;

    public TreeBuilderVisitor(NamespaceTree nt, MainWindow mainWindow) {
        this.nt = nt;
        this.mainWindow = mainWindow;
    }

    private ProjectTreeObject getProject() {
        return projectObject;
    }

    public static ProjectTreeObject buildProjectTree(ProjectModel node, NamespaceTree nt,
            MainWindow mainWindow) {
        final TreeBuilderVisitor visitor = new TreeBuilderVisitor(nt, mainWindow);
        node.visit(visitor);
        // Returns the root created during the traversal, or null if no project node was visited.
        return visitor.getProject();
    }

    @Override
    public void visit(final ProjectModel node, final VisitType type) {
        if(VisitType.LEAVING == type) {
            return;
        }
        projectObject = new ProjectTreeObject(nt, node);
        nt.addMapping(node, namespaceObject);
    }

    @Override
    public void visit(final NamespaceModel node, final VisitType type) {
        if(VisitType.LEAVING == type) {
            return;
        }
        namespaceObject = new NamespaceTreeObject(nt, node);
        // projectObject is null unless a ProjectModel was visited first.
        projectObject.add(namespaceObject);
        nt.addMapping(node, namespaceObject);
    }

    private void addWindowTreeObject(AbstractTreeModel node) {
        // Registering the mapping lets later lookups in nt find this object from its model.
        final WindowTreeObject object = new WindowTreeObject(nt, node, mainWindow);
        nt.addMapping(node, object);
        namespaceObject.add(object);
    }

    @Override
    public void visit(final SheetModel node, final VisitType type) {
        if (VisitType.LEAVING == type) {
            return;
        }
        addWindowTreeObject(node);
    }

    @Override
    public void visit(final PlanModel node, final VisitType type) {
        if (VisitType.LEAVING == type) {
            return;
        }
        addWindowTreeObject(node);
    }

    @Override
    public void visit(final GuiModel node, final VisitType type) {
        if (VisitType.LEAVING == type) {
            return;
        }
        addWindowTreeObject(node);
    }

    @Override
    public void visit(FunctionModel node, VisitType type) {
        if (VisitType.LEAVING == type) {
            return;
        }
        addWindowTreeObject(node);
    }

    @Override
    public GuiVisitor getGuiVisitor() {
        // This pass has no GUI visitor, so it returns null.
        return null;
    }

    @Override
    public void visit(FolderModel node, VisitType type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
