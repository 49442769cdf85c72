/*
 * Edits an ordered list of combo box options, each a text and an integer value, in a three-column
 * table with buttons beside it to add, edit, remove and move entries. The constructor copies the
 * caller's list into options, and the inner ComboTableModel reads and changes that copy directly,
 * so the table and getOptions show the same data. Add and Edit open an EntryDialog owned by
 * parentDialog. The add, remove and move handlers each read the selected row, call one model
 * method, then select the affected row again.
 */
package ixlelix.property;

import ixlelix.EntryDialog;
import ixlelix.objects.models.ComboBoxOption;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;

/**
 * Combobox options
 */
public class ComboProp extends JPanel {

    /**
     * Owner passed to each EntryDialog that Add and Edit open.
     */
    private final JDialog parentDialog;
    private static final int INDEX_COLUMN_WIDTH = 50;
    private static final long serialVersionUID = 1L;
    /**
     * Working copy of the options; the edits here go only to this copy, never to the caller's
     * list.
     */
    private final List<ComboBoxOption> options;
    private JTable tableOptions;

    /**
     * Constructs a new instance.
     * 
     * @param parentDialog
     * @param list
     */
    public ComboProp(JDialog parentDialog, List<ComboBoxOption> list) {
        options = new ArrayList<ComboBoxOption>(list);
        this.parentDialog = parentDialog;

        initComponents();
        // Columns stay in place and only one row can be selected, matching the handlers, which
        // each act on a single selected row index. The Index column is capped at 50 pixels and the
        // Value column at 100, neither resizable, so Text takes the remaining width.
        tableOptions.getTableHeader().setReorderingAllowed(false);

        tableOptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableColumnModel tcm = tableOptions.getColumnModel();

        TableColumn col = tcm.getColumn(0);
        col.setMaxWidth(INDEX_COLUMN_WIDTH);
        col.setResizable(false);
        col = tcm.getColumn(2);
        col.setMaxWidth(100);
        col.setResizable(false);

    }

    /**
     * @return Unmodifiable combo options
     */
    public List<ComboBoxOption> getOptions() {
        // Read-only view backed by the working copy, so it shows later edits made in this panel,
        // but callers cannot change it.
        return Collections.unmodifiableList(options);
    }

    @SuppressWarnings("boxing")
    private void initComponents() {

        JPanel panelCenter = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        tableOptions = new JTable();
        JPanel jPanel1 = new JPanel();
        JPanel jPanel2 = new JPanel();
        JButton buttonAdd = new JButton();
        JPanel jPanel3 = new JPanel();
        JButton buttonEdit = new JButton();
        JPanel panelRemove = new JPanel();
        JButton buttonRemove = new JButton();
        JPanel jPanel4 = new JPanel();
        JPanel panelUp = new JPanel();
        JButton buttonUp = new JButton();
        JPanel panelDown = new JPanel();
        JButton buttonDown = new JButton();

        setPreferredSize(new Dimension(300, 200));
        // LINE_AXIS puts the scrolling table on the left and the button column on the right.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        panelCenter.setLayout(new BorderLayout());

        tableOptions.setModel(new ComboTableModel());
        tableOptions.setToolTipText("Options defined for this combo box.");
        tableOptions.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        jScrollPane1.setViewportView(tableOptions);

        panelCenter.add(jScrollPane1, BorderLayout.CENTER);

        add(panelCenter);

        // One column with any number of rows gives every cell the same height, stacked in the
        // order added: Add, Edit, Remove, the blank spacer, Move Up, Move Down.
        jPanel1.setLayout(new GridLayout(0, 1));

        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 5));

        buttonAdd.setText("Add");
        buttonAdd.setPreferredSize(new Dimension(115, 25));
        buttonAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonAddActionPerformed(evt);
            }
        });

        jPanel2.add(buttonAdd);

        jPanel1.add(jPanel2);

        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 5));

        buttonEdit.setText("Edit");
        buttonEdit.setPreferredSize(new Dimension(115, 25));
        buttonEdit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonEditActionPerformed(evt);
            }
        });

        jPanel3.add(buttonEdit);

        jPanel1.add(jPanel3);

        panelRemove.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 5));

        buttonRemove.setText("Remove");
        buttonRemove.setPreferredSize(new Dimension(115, 25));
        buttonRemove.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonRemoveActionPerformed(evt);
            }
        });

        panelRemove.add(buttonRemove);

        jPanel1.add(panelRemove);

        // Blank panel with a preferred size of 124 by 50 that separates the editing buttons from
        // the moving ones.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
                GroupLayout.LEADING).add(0, 124, Short.MAX_VALUE));

        jPanel4Layout.setVerticalGroup(jPanel4Layout
                .createParallelGroup(GroupLayout.LEADING).add(0, 50, Short.MAX_VALUE));

        jPanel1.add(jPanel4);

        panelUp.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 5));

        buttonUp.setText("Move Up");
        buttonUp.setPreferredSize(new Dimension(115, 25));
        buttonUp.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonUpActionPerformed(evt);
            }
        });

        panelUp.add(buttonUp);

        jPanel1.add(panelUp);

        panelDown.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 5));

        buttonDown.setText("Move Down");
        buttonDown.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonDownActionPerformed(evt);
            }
        });

        panelDown.add(buttonDown);

        jPanel1.add(panelDown);

        add(jPanel1);

    }

    private void buttonDownActionPerformed(ActionEvent evt) {
        // No selection gives -1, and the last option cannot move down.
        int index = tableOptions.getSelectedRow();
        if (index < 0 || index + 1 >= tableOptions.getRowCount())
            return;
        ComboTableModel tableModel = (ComboTableModel) tableOptions.getModel();
        // The model's fireTableDataChanged makes the table drop its selection, so the moved row is
        // selected again at its new position.
        tableModel.moveRow(index, index + 1);
        tableOptions.setRowSelectionInterval(index + 1, index + 1);
    }

    private void buttonUpActionPerformed(ActionEvent evt) {
        int index = tableOptions.getSelectedRow();
        // The first option, or none, cannot move up.
        if (index < 1)
            return;
        ComboTableModel tableModel = (ComboTableModel) tableOptions.getModel();
        tableModel.moveRow(index, index - 1);
        tableOptions.setRowSelectionInterval(index - 1, index - 1);
    }

    private void buttonRemoveActionPerformed(ActionEvent evt) {
        int index = tableOptions.getSelectedRow();
        if (index < 0)
            return;
        ComboTableModel tableModel = (ComboTableModel) tableOptions.getModel();
        tableModel.removeRow(index);
        // The same index now selects the option that followed the removed one, if there was one.
        if (index < tableOptions.getRowCount())
            tableOptions.setRowSelectionInterval(index, index);
    }

    private void buttonEditActionPerformed(ActionEvent evt) {
        int index = tableOptions.getSelectedRow();
        if (index < 0)
            return;

        ComboTableModel tableModel = (ComboTableModel) tableOptions.getModel();
        // Model columns 1 and 2 hold the text and the boxed integer value, which these casts rely
        // on.
        String origOptionName = (String) tableModel.getValueAt(index, 1);
        Integer origOptionValue = (Integer) tableModel.getValueAt(index, 2);
        EntryDialog dlgEntry = new EntryDialog(parentDialog, origOptionName, origOptionValue.intValue());
        // Only a confirmed dialog changes the row; the dialog is disposed whether or not it was
        // cancelled.
        if (!dlgEntry.isCancelled()) {
            tableModel.updateItem(index, dlgEntry.getOptionText(), dlgEntry.getOptionValue());
        }
        dlgEntry.dispose();
    }

    private void buttonAddActionPerformed(ActionEvent evt) {
        System.out.println("ButtonAddActionPerformed");
        EntryDialog dlgEntry = new EntryDialog(parentDialog);
        if (!dlgEntry.isCancelled()) {
            ComboTableModel tableModel = (ComboTableModel) tableOptions.getModel();
            // With no selection, getSelectedRow gives -1, so the new option goes to index 0 at the
            // top; otherwise it goes just below the selection, so row 2 selected puts it at 3, and
            // that new row is then selected.
            int index = tableOptions.getSelectedRow();
            tableModel.addItem(index + 1, dlgEntry.getOptionText(), dlgEntry.getOptionValue());
            tableOptions.setRowSelectionInterval(index + 1, index + 1);
        }
        dlgEntry.dispose();
    }

    /**
     * Table model for the combo box options.
     */
    public class ComboTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        /**
         * Column titles; their count of three sets getColumnCount, and each position matches one
         * case in getValueAt. isCellEditable is inherited from AbstractTableModel and returns
         * false, so every change goes through the buttons.
         */
        private final String[] header = { "Index", "Text", "Value" };

        /**
         * Inserts a new option at the given index, or at the end if the index is out of range.
         */
        public void addItem(int tableIndex, String text, int value) {
            // An index below 0 or past the end appends: with 3 options, both 5 and -1 become 3. An
            // index equal to the size is also accepted and appends.
            int maxIndex = getRowCount();

            if (tableIndex < 0 || tableIndex > maxIndex) {
                tableIndex = maxIndex;
            }

            options.add(tableIndex, new ComboBoxOption(text, value));
            fireTableDataChanged();
        }

        /**
         * Replaces the option at the given index.
         */
        public void updateItem(int tableIndex, String text, int value) {
            int maxIndex = getRowCount();

            if (tableIndex < 0 || tableIndex >= maxIndex) {
                System.err.println("Index out of range when updating ComboBox option");
                return;
            }
            // Removing and then inserting at the same index replaces the option while keeping its
            // position.
            options.remove(tableIndex);
            options.add(tableIndex, new ComboBoxOption(text, value));
            fireTableDataChanged();
        }

        @SuppressWarnings("boxing")
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            switch (columnIndex) {
                case 0:
                    // The Index column is computed from the row and counts from 1, so row 0 shows
                    // 1.
                    return rowIndex + 1;
                case 1:
                    return (options.get(rowIndex)).getName();
                case 2:
                    return (options.get(rowIndex)).getValue();
                default:
                    break;
            }
            return rowIndex;
        }

        @Override
        public Class getColumnClass(int col) {
            // Text is String, and both Index and Value are Integer, so the table shows the numbers
            // with its number renderer.
            if (col == 1) {
                return String.class;
            }
            return Integer.class;
        }

        @Override
        public int getColumnCount() {
            return header.length;
        }

        @Override
        public String getColumnName(int col) {
            return header[col];
        }

        @Override
        public int getRowCount() {
            // The row count is the live size of options, so each change to the list is followed by
            // fireTableDataChanged for the table to show it.
            return options.size();
        }

        /**
         * @param tableIndex
         */
        public void removeRow(int tableIndex) {

            int maxIndex = getRowCount();
            // An out-of-range index is reported on standard error and ignored, leaving the list
            // and table unchanged.
            if (tableIndex < 0 || tableIndex >= maxIndex) {
                System.err.println("Index out of range when removing ComboBox option");
                return;
            }
            options.remove(tableIndex);
            fireTableDataChanged();
        }

        /**
         * @param tableFrom
         * @param tableTo
         */
        public void moveRow(int tableFrom, int tableTo) {
            // Both indexes are checked against the size before removal; after removal the list is
            // one shorter, and inserting at tableTo stays within List.add's range. For example,
            // with [A,B,C], moving 1 to 2 removes B to give [A,C], then adds it at 2 to give
            // [A,C,B].
            int maxIndex = getRowCount();
            if (tableFrom < 0 || tableFrom >= maxIndex) {
                return;
            }
            if (tableTo < 0 || tableTo >= maxIndex) {
                return;
            }
            ComboBoxOption combo = options.get(tableFrom);
            options.remove(tableFrom);
            options.add(tableTo, combo);

            fireTableDataChanged();
        }

    }
}
