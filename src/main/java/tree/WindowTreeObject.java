/*
 * Tree node for an item that opens in its own editor window, such as a function, GUI, plan or
 * sheet. The node wraps an AbstractTreeModel and reports that model's type. The editor frame is
 * built the first time it is asked for and kept from then on. The node listens to its frame, so
 * activating the frame selects the node in the namespace tree.
 */
package tree;

import ixlelix.visitors.BuildWindowVisitor;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import odt.EditorWindow;
import odt.FunctionView;
import odt.MainWindow;
import odt.PlanView;
import odt.SheetView;

import tree.model.AbstractTreeModel;
import tree.model.FunctionModel;
import tree.model.GuiModel;
import tree.model.PlanModel;
import tree.model.SheetModel;

public class WindowTreeObject extends TreeObject implements
		InternalFrameListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getInternalFrame and reused on later calls.
	 */
	private EditorWindow internalFrame;
	private final AbstractTreeModel model;
	private final MainWindow mainWindow;


	public WindowTreeObject(final NamespaceTree parentTree,
			final AbstractTreeModel model, final MainWindow mainWindow)
	{
		super(parentTree);
		this.model = model;
		this.mainWindow = mainWindow;
	}


	@Override
	public Type getType()
	{
		return model.getType();
	}


	@Override
	public EditorWindow getInternalFrame()
	{
		// The frame is built only once, and the model's type picks the view class; for example, a
		// PLAN model gets a PlanView.
		if (internalFrame == null)
		{
			switch (model.getType())
			{
			case FUNCTION:
				internalFrame = new FunctionView((FunctionModel) model,
						mainWindow);
				break;
			case GUI:
				internalFrame = BuildWindowVisitor.buildWindow(
						(GuiModel) model, mainWindow);
				break;
			case PLAN:
				internalFrame = new PlanView((PlanModel) model);
				break;
			case SHEET:
				internalFrame = new SheetView((SheetModel) model, mainWindow);
				break;
			default:
				break;
			}
			internalFrame.setTitle(model.getName());
			// This registration is what lets internalFrameActivated keep the tree selection in
			// step with the frame.
			internalFrame.addInternalFrameListener(this);
		}
		return internalFrame;
	}


	@Override
	public AbstractTreeModel getModel()
	{
		return model;
	}


	// InternalFrameListener methods
	@Override
	public void internalFrameOpened(final InternalFrameEvent e)
	{
	}


	@Override
	public void internalFrameClosing(final InternalFrameEvent e)
	{
	}


	@Override
	public void internalFrameClosed(final InternalFrameEvent e)
	{
	}


	@Override
	public void internalFrameIconified(final InternalFrameEvent e)
	{
	}


	@Override
	public void internalFrameDeiconified(final InternalFrameEvent e)
	{
	}


	@Override
	public void internalFrameActivated(final InternalFrameEvent e)
	{
		// Bringing the editor to the front selects the matching node in the tree.
		getParentTree().selectNode(this);
	}


	@Override
	public void internalFrameDeactivated(final InternalFrameEvent e)
	{
	}
}
