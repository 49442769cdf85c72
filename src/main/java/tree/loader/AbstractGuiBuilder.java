/*
 * Base for the builders that read one component of a GUI while a file is parsed. Start elements
 * are ignored, and end elements carry the data. Generic elements (position, start and end points,
 * and the enable, visible and to-set variables) are handled here through a table of processors,
 * and any other element goes to the subclass's end. When the element named by exitName closes, the
 * gathered values become a BaseObjectModel and the subclass wraps it in its own model. The
 * GuiBuilder parent then receives that model, and control returns to the parent.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import net.tseu.utils.builder.Builder;

public abstract class AbstractGuiBuilder implements Builder
{
	private final GuiBuilder parent;
	/**
	 * Scratch position written by X and Y; START and END take copies of it.
	 */
	private final Point point;
	private final String exitName;
	private final Map<String, ProcessItem> genericProcessors;
	/**
	 * Stay null unless a START or END element was read.
	 */
	private Point start;
	private Point end;
	private AutovarVariable enable;
	private AutovarVariable visable;
	private AutovarVariable toSet;


	protected AbstractGuiBuilder(final GuiBuilder parent, final String exitName)
	{
		point = new Point();
		this.parent = parent;
		this.exitName = exitName;
		enable = new AutovarVariable();
		visable = new AutovarVariable();
		toSet = new AutovarVariable("", true);
		genericProcessors = getGenericProcessors();
	}


	protected abstract AbstractModel getGuiObject(final BaseObjectModel base);


	@Override
	public Builder startElement(final String name,
			final Map<String, String> atts)
	{

		return this;
	}


	@Override
	public Builder endElement(final String name, final String data)
	{
		if (exitName.equals(name))
		{
			// The name comes from the parent GuiBuilder, which stores the component's name
			// attribute before this builder is created.
			parent.addGuiComponent(getGuiObject(new BaseObjectModel(
					parent.getName(), visable, enable, toSet, start, end)));
			return parent;
		}
		// Names not in the generic table fall through to the subclass.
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
		result.put("X", new XProcessor());
		result.put("Y", new YProcessor());
		result.put("START", new StartProcessor());
		result.put("END", new EndProcessor());
		result.put("AVENABLED", new AvEnabledProcessor());
		result.put("AVTOSET", new AvToSetProcessor());
		result.put("AVVISIBLE", new AvVisibleProcessor());
		result.put("VISIBLEENABLED", new VisibleEnabledProcessor());
		result.put("ENABLEDENABLED", new EnabledEnabledProcessor());
		return result;
	}

	private interface ProcessItem
	{
		void end(final AbstractGuiBuilder builder, final String data);
	}

	private static final class XProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			builder.point.x = Integer.parseInt(data);
		}
	}

	private static final class YProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			builder.point.y = Integer.parseInt(data);
		}
	}

	private static final class StartProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			// This copies the current point, so X and Y must come before START for the start point
			// to hold them. Later X or Y changes do not affect the copy.
			builder.start = new Point(builder.point);
		}
	}

	private static final class EndProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			builder.end = new Point(builder.point);
		}
	}

	private static final class AvEnabledProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			// The AV elements pass the raw text to update, while VISIBLEENABLED and ENABLEDENABLED
			// parse it as a boolean first. In every case the field takes the variable that update
			// returns.
			builder.enable = builder.enable.update(data);
		}
	}

	private static final class AvToSetProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			builder.toSet = builder.toSet.update(data);
		}
	}

	private static final class AvVisibleProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			builder.visable = builder.visable.update(data);
		}
	}

	private static final class VisibleEnabledProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			builder.visable = builder.visable.update(Boolean
					.parseBoolean(data));
		}
	}

	private static final class EnabledEnabledProcessor implements ProcessItem
	{
		@Override
		public void end(final AbstractGuiBuilder builder, final String data)
		{
			builder.enable = builder.enable.update(Boolean.parseBoolean(data));
		}
	}
}
