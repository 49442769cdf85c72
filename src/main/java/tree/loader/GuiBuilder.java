/*
 * Loads a GUI item. Its own elements set the access level, grid gap, size and snapping. Each
 * component element records its name attribute and hands parsing to a builder made by the factory,
 * which later adds the finished component model here. When GUI closes, the base class combines
 * these values with the window state into a GuiModel.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.tseu.utils.builder.Builder;
import net.tseu.utils.builder.BuilderFactory;

import tree.model.AbstractTreeModel;
import tree.model.GuiModel;
import tree.model.WindowModel;

public final class GuiBuilder extends AbstractTreeItemBuilder
{
	private final BuilderFactory factory;
	/**
	 * Name attribute of the component element most recently started; component builders read it
	 * through getName.
	 */
	private String name;
	private int accessLevel;
	private int gridGap;
	private int height;
	private int width;
	private boolean snapActive;
	/**
	 * A set, so components that are equal are kept only once and file order is not preserved.
	 */
	private final Set<AbstractModel> items;


	public GuiBuilder(final BuilderFactory factory,
			final NamespaceBuilder parent)
	{
		super(parent, "GUI");
		items = new HashSet<AbstractModel>();
		this.factory = factory;
	}


	@Override
	protected AbstractTreeModel getTreeObject(final NamespaceBuilder parent,
			final WindowModel base)
	{
		return new GuiModel(base, accessLevel, gridGap, height, width,
				snapActive, items);
	}


	@Override
	protected void end(final String name, final String data)
	{
		Commands.valueOf(name).end(this, data);
	}


	public String getName()
	{
		return name;
	}


	public void addGuiComponent(final AbstractModel item)
	{
		items.add(item);
	}


	@Override
	protected Builder start(final String name, final Map<String, String> atts)
	{
		// An element name not in Commands makes valueOf throw IllegalArgumentException.
		final Commands command = Commands.valueOf(name);
		switch (command)
		{
		case TEXT:
		case CHECKBOX:
		case COMBOBOX:
		case BUTTON:
		case DETECTOR:
		case LINE:
		case CIRCLE:
		case SLIDER:
			// The field is set from the attribute, while makeBuilder receives the element name
			// parameter, such as BUTTON.
			this.name = atts.get("name");
			return factory.makeBuilder(name, this);
		default:
			// Property elements keep this builder current, and their values are applied at the end
			// element.
			return this;
		}
	}

	enum Commands
	{
		ACCESSLEVEL
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{
				// Property text is parsed with parseInt or parseBoolean, and non-numeric text for
				// a number throws NumberFormatException.
				builder.accessLevel = Integer.parseInt(data);
			}
		},
		GRIDGAP
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{
				builder.gridGap = Integer.parseInt(data);
			}
		},
		HEIGHT
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{
				builder.height = Integer.parseInt(data);
			}
		},
		WIDTH
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{
				builder.width = Integer.parseInt(data);
			}
		},
		SNAPACTIVE
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{
				builder.snapActive = Boolean.parseBoolean(data);
			}
		},
		TEXT
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		},
		CHECKBOX
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		},
		BUTTON
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		},
		COMBOBOX
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		},
		DETECTOR
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		},
		LINE
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		},
		CIRCLE
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		},
		SLIDER
		{
			@Override
			public void end(final GuiBuilder builder, final String data)
			{

			}
		};
		abstract void end(final GuiBuilder builder, final String data);
	}
}
