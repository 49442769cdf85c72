/*
 * Provides the editor window for a plan: a cell table backed by a PlanTableModel that wraps the
 * PlanModel, plus a header row for node name, plan number and cycle time. The header controls
 * write into the model when the user presses Enter, when a field loses focus, or when the spinner
 * changes. A popup menu copies, cuts, pastes and clears rectangular blocks of cells through the
 * buffer returned by CopyPasteBuffer.getBuffer(). The constructor must store the model before
 * building the form, because the form reads its initial values from it.
 */
package odt;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import net.tseu.gui.table.JExtTable;

import org.jdesktop.layout.GroupLayout;

import tree.Type;
import tree.model.Cell;
import tree.model.PlanModel;

public class PlanView extends EditorWindow {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the plan being edited. The table model and the header fields both read from and write
	 * to this object.
	 */
	private final PlanModel model;

	public Type getType() {
		return Type.PLAN;
	}

	/**
	 * The model must be assigned before initComponents, which reads the node, number and cycle
	 * time from it. The table is only configured and given its model after initComponents has
	 * created it.
	 */
	public PlanView(PlanModel model) {
		super(model.getBaseObject());
		this.model = model;
		initComponents();
		initialiseTableCellArea();
		cellTable.setModel(new PlanTableModel(model));
	}

	/**
	 * Allowing column selection together with the default row selection gives rectangular cell
	 * selections, which copy and clear depend on. Column reordering is disabled so that view
	 * column indexes, which the menu actions pass straight to the table model, stay equal to model
	 * column indexes.
	 */
	private void initialiseTableCellArea() {
		cellTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		cellTable.setColumnSelectionAllowed(true);
		cellTable.getTableHeader().setReorderingAllowed(false);
	}

	@Override
	public void closeEditor() {
		// Stopping an active cell edit commits the typed value to the table model, so an edit
		// still in progress is not lost when the editor closes.
		TableCellEditor cellEditor = cellTable.getCellEditor();
		if (cellEditor != null)
			cellEditor.stopCellEditing();
	}

	/**
	 * Names longer than 8 characters are cut back, and the field is rewritten so that it shows
	 * exactly what is stored. For example, "JUNCTION12" becomes "JUNCTION".
	 */
	private void updateNodeName(JTextField source) {
		if (source.getText().length() > 8) {
			source.setText(source.getText().substring(0, 8));
			System.out.print("Node name truncated when reading from form\n");
		}
		model.setNode(source.getText());
	}

	/**
	 * A non-numeric entry makes Integer.parseInt throw NumberFormatException before setNumber
	 * runs, so the model keeps its previous number.
	 */
	private void updatePlanNumber(JTextField source) {
		model.setNumber(Integer.parseInt(source.getText()));
	};

	/**
	 * Builds the popup menu, the scrolling cell table and the header panel. Initial field values
	 * are set before their listeners are added, so filling the form does not write back to the
	 * model.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        JPopupMenu menuPopupTableArea = new JPopupMenu();
        JMenuItem menuItemCopy = new JMenuItem();
        JMenuItem menuItemCut = new JMenuItem();
        JMenuItem menuItemPaste = new JMenuItem();
        JSeparator jSeparator1 = new JSeparator();
        JMenuItem menuItemClear = new JMenuItem();
        JScrollPane jScrollPane1 = new JScrollPane();
        cellTable = new JExtTable();
        JPanel jPanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JTextField textFieldNodeName = new JTextField();
        JLabel jLabel2 = new JLabel();
        JTextField textFieldPlanNumber = new JTextField();
        JLabel jLabel3 = new JLabel();
        JSpinner spinnerCycleTime = new JSpinner();

        menuItemCopy.setMnemonic('C');
        menuItemCopy.setText("Copy");
        menuItemCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemCopyActionPerformed(evt);
            }
        });

        menuPopupTableArea.add(menuItemCopy);

        menuItemCut.setText("Cut");
        menuItemCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemCutActionPerformed(evt);
            }
        });

        menuPopupTableArea.add(menuItemCut);

        menuItemPaste.setMnemonic('P');
        menuItemPaste.setText("Paste");
        menuItemPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemPasteActionPerformed(evt);
            }
        });

        menuPopupTableArea.add(menuItemPaste);

        menuPopupTableArea.add(jSeparator1);

        menuItemClear.setMnemonic('l');
        menuItemClear.setText("Clear");
        menuItemClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemClearActionPerformed(evt);
            }
        });

        menuPopupTableArea.add(menuItemClear);

        setClosable(true);
        setResizable(true);
        setTitle("Cell Area View");
        // Activating the frame can be vetoed. The exception is only printed, and construction
        // continues.
        try {
            setSelected(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The popup is attached to both the scroll pane and the table, so a right click on the
        // empty viewport below the rows also opens it.
        jScrollPane1.setComponentPopupMenu(menuPopupTableArea);
        cellTable.setComponentPopupMenu(menuPopupTableArea);
        jScrollPane1.setViewportView(cellTable);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jLabel1.setText("Node");

        // Both Enter (action event) and focus loss call updateNodeName, so leaving the field
        // commits the value as well.
        textFieldNodeName.setText(model.getNode());
        textFieldNodeName.setToolTipText("The node for which this plan is designed. 8 characters maximum length");
        textFieldNodeName.setPreferredSize(new Dimension(90, 19));
        textFieldNodeName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nodeNameActionPerformed(evt);
            }
        });
        textFieldNodeName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                nodeNameFocusLost(evt);
            }
        });

        jLabel2.setText("Plan Number");

        textFieldPlanNumber.setText(Integer.toString(model.getNumber()));
        textFieldPlanNumber.setToolTipText("The identifying number of this plan.");
        textFieldPlanNumber.setPreferredSize(new Dimension(90, 19));
        textFieldPlanNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                planNumberActionPerformed(evt);
            }
        });
        textFieldPlanNumber.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                planNumberFocusLost(evt);
            }
        });

        jLabel3.setText("Cycle Time");

        spinnerCycleTime.setToolTipText("The number of seconds before this plan repeats");
        spinnerCycleTime.setPreferredSize(new Dimension(50, 18));
        // The value is set before the change listener is registered, so loading the current cycle
        // time does not call setCycleTime.
        spinnerCycleTime.setValue(model.getCycleTime());
        spinnerCycleTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cycleTimeStateChanged(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(textFieldNodeName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(textFieldPlanNumber, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(spinnerCycleTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(textFieldNodeName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel2)
                        .add(textFieldPlanNumber, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel3)
                        .add(spinnerCycleTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The header panel sits at the top, above the table in the centre.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        pack();
    }//GEN-END:initComponents

	/**
	 * Cut copies before clearing so the buffer captures the cell values before they are
	 * overwritten with empty strings.
	 */
	private void menuItemCutActionPerformed(ActionEvent evt) {// GEN-FIRST:event_menuItemCutActionPerformed
		menuItemCopyActionPerformed(evt);
		menuItemClearActionPerformed(evt);
	}// GEN-LAST:event_menuItemCutActionPerformed

	/**
	 * The selection is treated as its bounding rectangle: getSelectedRow and getSelectedColumn
	 * give the lowest selected index and getMaxSelectionIndex the highest. Every cell inside that
	 * rectangle is set to the empty string.
	 */
	private void menuItemClearActionPerformed(ActionEvent evt) {// GEN-FIRST:event_menuItemClearActionPerformed
		int rowStartIndex = cellTable.getSelectedRow();
		int rowEndIndex = cellTable.getSelectionModel()
				.getMaxSelectionIndex();
		int columnStartIndex = cellTable.getSelectedColumn();
		int columnEndIndex = cellTable.getColumnModel().getSelectionModel()
				.getMaxSelectionIndex();

		TableModel tableModel = cellTable.getModel();
		for (int x = rowStartIndex; x <= rowEndIndex; x++)
			for (int y = columnStartIndex; y <= columnEndIndex; y++)
				tableModel.setValueAt("", x, y);
		cellTable.repaint();
	}// GEN-LAST:event_menuItemClearActionPerformed

	/**
	 * Pastes the buffered cells with the selected cell as the top-left anchor. Nothing happens
	 * when no row or no column is selected.
	 */
	private void menuItemPasteActionPerformed(ActionEvent evt) {// GEN-FIRST:event_menuItemPasteActionPerformed
		int rowStartIndex = cellTable.getSelectedRow();
		int columnStartIndex = cellTable.getSelectedColumn();
		if (rowStartIndex < 0 || columnStartIndex < 0)
			return;

		TableModel tableModel = cellTable.getModel();

		// Each buffered cell carries its row and column offset from the corner of the copied
		// block. For example, the offset (1, 1) pasted at anchor row 5, column 0 lands at row 6,
		// column 1.
		for (Cell c : CopyPasteBuffer.getBuffer().getCellItems()) {
			int x = rowStartIndex + c.getRow();
			int y = columnStartIndex + c.getColumn();
			// Cells that would fall past the last row or column are skipped, so a block pasted
			// near the edge is clipped instead of failing.
			if ((x < tableModel.getRowCount())
					&& (y < tableModel.getColumnCount()))
				tableModel.setValueAt(c.getCode(), x, y);
		}
		cellTable.repaint();
	}// GEN-LAST:event_menuItemPasteActionPerformed

	/**
	 * Copies the bounding rectangle of the selection into the shared buffer, replacing its
	 * previous contents.
	 */
	private void menuItemCopyActionPerformed(ActionEvent evt) {// GEN-FIRST:event_menuItemCopyActionPerformed
		int rowStartIndex = cellTable.getSelectedRow();
		int rowEndIndex = cellTable.getSelectionModel()
				.getMaxSelectionIndex();
		// The differences are inclusive spans minus one. Selecting rows 2 to 3 and columns 1 to 2
		// gives rows = 1 and columns = 1, so the loops below visit four cells.
		int rows = rowEndIndex - rowStartIndex;
		int columnStartIndex = cellTable.getSelectedColumn();
		int columnEndIndex = cellTable.getColumnModel().getSelectionModel()
				.getMaxSelectionIndex();
		int columns = columnEndIndex - columnStartIndex;
		// With no selection the method returns before touching the buffer, so the previous copy
		// stays available for pasting.
		if (rowStartIndex < 0 || columnStartIndex < 0)
			return;

		TableModel tableModel = cellTable.getModel();
		Set<Cell> cellSet = new HashSet<Cell>();
		// Offsets start at zero relative to the top-left selected cell, which is how paste
		// re-anchors the block. The Cell constructor receives the column offset before the row
		// offset. Each value is cast to String, so a non-String cell value would throw
		// ClassCastException.
		for (int row = 0; row <= rows; row++)
			for (int column = 0; column <= columns; column++)
				cellSet.add(new Cell((String) tableModel.getValueAt(rowStartIndex + row, columnStartIndex
						+ column), column, row));
		CopyPasteBuffer.getBuffer().setItems(cellSet);
	}// GEN-LAST:event_menuItemCopyActionPerformed

	private void nodeNameActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_nodeNameActionPerformed
		updateNodeName((JTextField) evt.getSource());
	}// GEN-LAST:event_nodeNameActionPerformed

	private void nodeNameFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_nodeNameFocusLost
		updateNodeName((JTextField) evt.getSource());
	}// GEN-LAST:event_nodeNameFocusLost

	/**
	 * Like the node name, the plan number is committed both on Enter and on focus loss.
	 */
	private void planNumberActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_planNumberActionPerformed
		updatePlanNumber((JTextField) evt.getSource());
	}// GEN-LAST:event_planNumberActionPerformed

	private void planNumberFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_planNumberFocusLost
		updatePlanNumber((JTextField) evt.getSource());
	}// GEN-LAST:event_planNumberFocusLost

	/**
	 * Every spinner change is pushed to the model straight away. The cast assumes the spinner
	 * holds Integer values, as the initial value taken from the model does.
	 */
	private void cycleTimeStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_cycleTimeStateChanged
		model.setCycleTime((Integer)((JSpinner)evt.getSource()).getValue());
	}// GEN-LAST:event_cycleTimeStateChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JExtTable cellTable;
    // End of variables declaration//GEN-END:variables

}
