/*
 * Single shared clipboard, reached through getBuffer, holding one set of GUI models and one set of
 * tree cells. setItems empties both sets before adding cells, while each addItem overload adds to
 * one set without clearing; hasGuiItems checks the models only.
 */
package odt;

import ixlelix.objects.models.AbstractModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import tree.model.Cell;

public final class CopyPasteBuffer {

	private final Set<AbstractModel> models = new HashSet<AbstractModel>();

	private final Set<Cell> cells = new HashSet<Cell>();

	private static final CopyPasteBuffer buffer = new CopyPasteBuffer();

	private CopyPasteBuffer() {
	}

	public void clearBuffer() {
		models.clear();
		cells.clear();
	}

	public void setItems(Collection<Cell> cellsToCopy) {
		clearBuffer();
		cells.addAll(cellsToCopy);
	}

	public void addItem(AbstractModel itemToCopy) {
		models.add(itemToCopy);
	}

	public void addItem(Cell copied) {
		cells.add(copied);
	}


	public boolean hasGuiItems() {
		return !models.isEmpty();
	}

	public Collection<AbstractModel> getGuiItems() {
		// Read-only view of the live set, so later clear or add calls show through it.
		return Collections.unmodifiableSet(models);
	}

	public Collection<Cell> getCellItems() {
		return Collections.unmodifiableSet(cells);
	}

	public static CopyPasteBuffer getBuffer() {
		return buffer;
	}
}
