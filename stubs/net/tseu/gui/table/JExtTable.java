// Stand-in for the maker's net.tseu library, which no registry serves: written from its callers.
package net.tseu.gui.table;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * A JTable that shows the labels of a RowHeaderModel in the row header of its scroll pane.
 */
public class JExtTable extends JTable {

    private static final long serialVersionUID = 1L;
    private JTable rowHeader;

    public JExtTable() {
        super();
    }

    public void setRowHeaderModel(RowHeaderModel model) {
        rowHeader = new JTable(model);
        rowHeader.setFocusable(false);
        rowHeader.setRowSelectionAllowed(false);
        rowHeader.setRowHeight(getRowHeight());
        rowHeader.setBackground(getTableHeader().getBackground());
        rowHeader.setPreferredScrollableViewportSize(new Dimension(40, 0));
        installRowHeader();
    }

    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        installRowHeader();
    }

    private void installRowHeader() {
        Container viewport = getParent();
        if (rowHeader != null && viewport instanceof JViewport
                && viewport.getParent() instanceof JScrollPane) {
            ((JScrollPane) viewport.getParent()).setRowHeaderView(rowHeader);
        }
    }
}
