/*
 * Collects the items of one folder during loading and hands a FolderModel to the OdtBuilder parent
 * when the folder closes.
 */
package tree.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tseu.utils.builder.Builder;
import net.tseu.utils.builder.BuilderFactory;

import tree.model.FolderAbstractTreeModel;
import tree.model.FolderModel;

public final class FolderBuilder implements Builder
{
	private final BuilderFactory factory;
	private final OdtBuilder parent;
	private final List<FolderAbstractTreeModel> items;
	private String objectName;


	public FolderBuilder(final BuilderFactory factory, final OdtBuilder parent)
	{
		items = new ArrayList<FolderAbstractTreeModel>();
		this.factory = factory;
		this.parent = parent;
	}


	public String getItemName()
	{
		return objectName;
	}


	public void addTreeObject(final FolderAbstractTreeModel item)
	{
		items.add(item);
	}


	@Override
	public Builder startElement(final String name,
			final Map<String, String> atts)
	{
		// Every start element overwrites the stored name, so getItemName gives the name attribute
		// of the most recently started child. It gives null when that child has no name attribute.
		objectName = atts.get("name");
		return factory.makeBuilder(name, this);
	}


	@Override
	public Builder endElement(final String name, final String data)
	{
		// Any end element that reaches this builder closes the folder, and the folder's name comes
		// from the parent.
		parent.addFolder(new FolderModel(parent.getFolderName(), items));
		return parent;
	}
}
