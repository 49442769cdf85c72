// Stand-in for the maker's net.tseu library, which no registry serves: written from its callers.
package net.tseu.gui.table;

import javax.swing.table.TableModel;

/**
 * Model of the labels that a JExtTable shows beside its rows.
 */
public interface RowHeaderModel extends TableModel {

    void setRowsCount(int rows);

    void updateRows();
}
