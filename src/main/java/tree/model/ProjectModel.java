/*
 * Root of the project tree: an ordered list of namespaces, each given this project as its parent
 * when it is added. visit signals ENTERING, visits each namespace in list order, then signals
 * LEAVING. Names are made unique only by getUniqueName and addNewNamespace; the insert methods
 * accept any item. loadProject builds a project from a file through the builder factory and
 * reports problems to the given output.
 */
package tree.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tseu.utils.builder.BuilderLoader;

import odt.OutputDisplayer;

import org.xml.sax.InputSource;

import tree.Type;
import tree.loader.TreeBuilderFactory;
import tree.visitors.TreeVisitor;
import tree.visitors.VisitType;

/**
 * This class permits actions upon projects
 */
public final class ProjectModel implements TreeModel, Iterable<NamespaceModel> {

    private String name;
    private final List<NamespaceModel> items;

    public ProjectModel(String name, List<NamespaceModel> items) {
        this.name = name;
        // The list is copied, so later changes to the caller's list don't affect the project.
        this.items = new ArrayList<NamespaceModel>(items);
        for (NamespaceModel n : items) {
            n.setParent(this);
        }
    }

    public ProjectModel() {
        this("Project", new ArrayList<NamespaceModel>());
    }

    @Override
    public void visit(TreeVisitor visitor) {

        visitor.visit(this, VisitType.ENTERING);
        for (NamespaceModel n : items) {
            n.visit(visitor);
        }
        visitor.visit(this, VisitType.LEAVING);
    }

    private boolean isUnique(String testName) {
        for (NamespaceModel n : items) {
            if (testName.equals(n.getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends the smallest counter from 1 upward that yields an unused name, e.g. with "Namespace"
     * and "Namespace1" taken it returns "Namespace2"; the comparison is case sensitive.
     */
    public String getUniqueName(String baseName) {

        if (isUnique(baseName)) {
            return baseName;
        }

        String name;
        int index = 0;

        do {
            ++index;
            name = baseName + index;
        } while (!isUnique(name));

        return name;
    }

    public NamespaceModel addNewNamespace() {
        NamespaceModel model = new NamespaceModel(getUniqueName("Namespace"));
        model.setParent(this);
        items.add(model);
        return model;
    }

    public NamespaceModel getNamespace(String name) {

        // The first namespace with a matching name wins; null is returned when none matches.
        for (NamespaceModel n : items) {
            if (n.getName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    // The following methods permit the editing of the project
    public void insertAtStart(NamespaceModel item) {
        items.add(0, item);
        item.setParent(this);
    }

    public void insertAtEnd(NamespaceModel item) {
        items.add(item);
        item.setParent(this);
    }

    public void insertAfter(NamespaceModel insertItem, NamespaceModel previousItem) {
        // If previousItem is not in the list, indexOf gives -1 and the new item goes in at index
        // 0.
        items.add(items.indexOf(previousItem) + 1, insertItem);
        insertItem.setParent(this);        
    }

    public void remoteItem(NamespaceModel item) {
        // Removes the first equal item; its parent link is left as it was.
        items.remove(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void setName(String text) {
        name = text;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return Type.PROJECT;
    }

    @Override
    public TreeModel getParent() {
        // The project is the root, so it has no parent.
        return null;
    }

    public static ProjectModel loadProject(OutputDisplayer output, File projectFile) {
        try {
            TreeBuilderFactory factory = new TreeBuilderFactory();
            BuilderLoader loader = new BuilderLoader();

            // Load the file
            loader.load(new InputSource(new FileInputStream(projectFile)), factory);

            // There was a loading problem
            if (null != loader.getException()) {
                // A loader exception is reported, but the tree held by the factory is still
                // returned.
                output.reportError("There was an error loading file " + projectFile.toString());
            }

            return factory.getRootBuilder().getTree();
        } catch (FileNotFoundException e) {
            output.reportError("There was an error loading file '" + projectFile.toString() + "'. " +
                    "The file might have been renamed or deleted.");
        }
        // Null is returned only when the file cannot be opened.
        return null;
    }

    @Override
    public Iterator<NamespaceModel> iterator() {
        return items.iterator();
    }
}
