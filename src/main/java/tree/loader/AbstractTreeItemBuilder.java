/*
 * Base for loaders of namespace items that open in a window. Window state (closed flag, position
 * and size) is read from the generic elements named in Commands, and other elements go to the
 * subclass's start and end. When the exitName element closes, the values become a WindowModel
 * named by the parent's current item name. The subclass builds its model from that WindowModel,
 * the NamespaceBuilder parent receives it, and parsing returns to the parent.
 */
package tree.loader;

import java.util.HashMap;
import java.util.Map;

import net.tseu.utils.builder.Builder;

import tree.model.AbstractTreeModel;
import tree.model.WindowModel;

public abstract class AbstractTreeItemBuilder implements Builder
{
	private final NamespaceBuilder parent;
	private final String exitName;
	private final Map<String, ProcessItem> genericProcessors;
	private boolean closed;
	/**
	 * Window geometry stays 0 and closed stays false if their elements never appear.
	 */
	private int windowX;
	private int windowY;
	private int windowWidth;
	private int windowHeight;


	protected AbstractTreeItemBuilder(final NamespaceBuilder parent,
			final String exitName)
	{
		this.parent = parent;
		this.exitName = exitName;
		genericProcessors = getGenericProcessors();
	}


	protected abstract AbstractTreeModel getTreeObject(
			final NamespaceBuilder parent, final WindowModel base);


	@Override
	public final Builder startElement(final String name,
			final Map<String, String> atts)
	{
		// Generic elements need no start handling; this builder stays current until their end
		// element arrives.
		if (!genericProcessors.containsKey(name))
		{
			return start(name, atts);
		}
		return this;
	}


	protected abstract Builder start(String name, Map<String, String> atts);


	@Override
	public final Builder endElement(final String name, final String data)
	{
		if (exitName.equals(name))
		{
			parent.addTreeObject(getTreeObject(parent, new WindowModel(parent
					.getItemName(), closed, windowX, windowY, windowWidth,
					windowHeight)));
			return parent;
		}
		if (genericProcessors.containsKey(name))
		{
			genericProcessors.get(name).end(this, data);
		} else
		{
			end(name, data);
		}
		return this;
	}


	protected abstract void end(String name, String data);


	private static Map<String, ProcessItem> getGenericProcessors()
	{
		final Map<String, ProcessItem> result = new HashMap<String, ProcessItem>();
		for (final Commands item : Commands.values())
		{
			// Keys are the enum constant names, such as WINDOWX, and must match element names
			// exactly.
			result.put(item.toString(), item);
		}
		return result;
	}

	private interface ProcessItem
	{
		void end(final AbstractTreeItemBuilder builder, final String data);
	}

	private enum Commands implements ProcessItem
	{
		CLOSED
		{
			@Override
			public void end(final AbstractTreeItemBuilder builder,
					final String data)
			{
				builder.closed = Boolean.parseBoolean(data);
			}
		},
		WINDOWX
		{
			@Override
			public void end(final AbstractTreeItemBuilder builder,
					final String data)
			{
				// Non-numeric text makes parseInt throw NumberFormatException, which propagates
				// out of endElement.
				builder.windowX = Integer.parseInt(data);
			}
		},
		WINDOWY
		{
			@Override
			public void end(final AbstractTreeItemBuilder builder,
					final String data)
			{
				builder.windowY = Integer.parseInt(data);
			}
		},
		WINDOWWIDTH
		{
			@Override
			public void end(final AbstractTreeItemBuilder builder,
					final String data)
			{
				builder.windowWidth = Integer.parseInt(data);
			}
		},
		WINDOWHEIGHT
		{
			@Override
			public void end(final AbstractTreeItemBuilder builder,
					final String data)
			{
				builder.windowHeight = Integer.parseInt(data);
			}
		}
	}
}
