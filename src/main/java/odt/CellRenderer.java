/*
 * Draws each Cell as its code text with a tooltip of its address and code. It colours the
 * background by state in priority order: debug, then non-editable, then function, then store or
 * retrieve plan, then plain, each with one shade for selected and one for unselected.
 */
package odt;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import tree.model.Cell;

public class CellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Cell cell = (Cell)value;
		setValue(cell.getCode());
		setToolTipText(cell.getAddressString() + ": " + cell.getCode());
		// The superclass call applies the table's default colours, so the backgrounds set
		// afterwards override them; every branch sets one, so the shared component never keeps a
		// previous cell's colour.
		super.getTableCellRendererComponent(table, cell.getCode(), isSelected, hasFocus, row, column);
		Color when_chosen = new Color(0, 200, 200);
		Color when_not_chosen = Color.CYAN;
	    if (cell.isDebugState()){
	        if(isSelected){
	        	setBackground(when_chosen);
	        }else{
	            setBackground(when_not_chosen);
	        }
	    }else{
		    if(!cell.isEditable()){
		        if(isSelected){
		            setBackground(Color.ORANGE);
		        }else{
		            setBackground(Color.RED);
		        }
		    }else if(cell.isFunction()){
		        if(isSelected){
		            setBackground(new Color(180, 255, 160));
		        }else{
		            setBackground(Color.GREEN);
		        }
		    }else if(cell.isStorePlan() || cell.isRetrievePlan()){
		        if(isSelected){
		            setBackground(Color.PINK);
		        }else{
		            setBackground(Color.MAGENTA);
		        }
		    }else{
		        if(isSelected){
		            setBackground(new Color(166, 192, 215));
		        }else{
		            setBackground(Color.WHITE);
		        }
		    }
	    }
		return this;
	}

}
