/*
 * Acts as the root builder for a project. startElement records the name attribute of ODT, FOLDER
 * and NAMESPACE elements. NAMESPACE is the only one that hands control to a child builder made by
 * the factory. That child reports back through addNameSpace and getNamespaceName. getTree wraps
 * the project name and the namespaces added so far into a ProjectModel.
 */
package tree.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tseu.utils.builder.Builder;
import net.tseu.utils.builder.BuilderFactory;

import tree.model.FolderModel;
import tree.model.NamespaceModel;
import tree.model.ProjectModel;

public final class OdtBuilder implements Builder {

    private final BuilderFactory factory;
    private String nameSpaceName;
    private String folderName;
    private String projectName;
    private final List<NamespaceModel> namespaces = new ArrayList<>();
    private final List<FolderModel> folders = new ArrayList<>();

    public OdtBuilder(BuilderFactory factory) {
        this.factory = factory;
    }

    public ProjectModel getTree() {
        // Each call makes a new ProjectModel over the same namespace list, so it should follow the
        // last addNameSpace.
        return new ProjectModel(projectName, namespaces);
    }

    public String getNamespaceName() {
        return nameSpaceName;
    }
    
    public String getFolderName() {
        return folderName;
    }

    public void addNameSpace(NamespaceModel namespace) {
        namespaces.add(namespace);
    }

    public void addFolder(FolderModel folder) {
        folders.add(folder);
    }

    @Override
    public Builder startElement(String itemName, Map<String, String> attributes) {
        if ("NAMESPACE".equals(itemName)) {
            nameSpaceName = attributes.get("name");
            // The name is stored before the child is made, because the child reads it back through
            // getNamespaceName when it ends.
            return factory.makeBuilder(itemName, this);
        } else if ("ODT".equals(itemName)) {
            projectName = attributes.get("name");
        } else if ("FOLDER".equals(itemName)) {
            folderName = attributes.get("name");
        } else {
            // Any other element name at this level stops the load with IllegalArgumentException.
            throw new IllegalArgumentException("Unreconized element " + itemName);
        }
        return this;
    }

    @Override
    public Builder endElement(String itemName, String itemValue) {
        // Ends at this level change nothing and keep this builder current.
        return this;
    }

}
