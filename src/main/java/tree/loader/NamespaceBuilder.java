/*
 * Gathers the tree items of one namespace and reports them to the root builder as a
 * NamespaceModel. Each started element is handed to the factory, which makes a child builder with
 * this object as its parent; items reach the list through addTreeObject. When this builder's end
 * is seen, the collected items are wrapped and passed upward.
 */
package tree.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tseu.utils.builder.Builder;
import net.tseu.utils.builder.BuilderFactory;

import tree.model.AbstractTreeModel;
import tree.model.NamespaceModel;

public final class NamespaceBuilder implements Builder {

    private final BuilderFactory factory;
    private final OdtBuilder parent;
    private final List<AbstractTreeModel> items = new ArrayList<>();
    private String objectName;

    public NamespaceBuilder(BuilderFactory factory, OdtBuilder parent) {
        this.factory = factory;
        this.parent = parent;
    }

    public String getItemName() {
        return objectName;
    }

    public void addTreeObject(AbstractTreeModel treeObject) {
        items.add(treeObject);
    }

    @Override
    public Builder startElement(String itemName, Map<String, String> attributes) {
        objectName = attributes.get("name");
        // The element name must match one of the factory's builder kinds, and that kind must
        // accept a NamespaceBuilder as its parent, or the factory throws.
        return factory.makeBuilder(itemName, this);
    }

    @Override
    public Builder endElement(String itemName, String itemValue) {
        // The model takes its name from the root's current namespace name; returning parent hands
        // later elements back to the root builder.
        parent.addNameSpace(new NamespaceModel(parent.getNamespaceName(), items));
        return parent;
    }
}
