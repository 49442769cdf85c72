/*
 * Shows a grid of Cell objects in a JExtTable inside an editor window. It lets the user turn a
 * column-A cell and the row below into a function call, retrieve plan or store plan block, and
 * remove such blocks. A popup menu copies, cuts, pastes, clears or flags debug on selected cells.
 * The constructor builds and configures the table, but setTableModel must be called before any
 * cell operation, since tableModel and model stay null until then. The three insert methods share
 * validateFunctionStyleEntry and then mark two rows through setCellAreaState, while copy and paste
 * exchange cells through the shared CopyPasteBuffer using positions relative to the selection's
 * top-left corner.
 */
package odt;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.tseu.gui.table.JExtTable;

import tree.NamespaceTree;
import tree.ProjectTreeObject;
import tree.Type;
import tree.model.AbstractTreeCellModel;
import tree.model.Cell;
import tree.model.FunctionModel;
import tree.model.WindowModel;
import tree.visitors.FunctionListVisitor;

public abstract class CellAreaView extends EditorWindow {
    // Main window, used as the parent of dialogs and for menu state.
	private final MainWindow mainWindow;
	/**
	 * Created in initComponents with a placeholder model; setTableModel later swaps in the real
	 * one.
	 */
	private JExtTable cellTable;
	/**
	 * Wraps the cells of the bound model; null until setTableModel, and read by validation,
	 * removal, copy and paste.
	 */
	private CellAreaTableModel tableModel;
    /**
     * The bound model, written to by widthChange so resized widths are kept; set only in
     * setTableModel.
     */
    private AbstractTreeCellModel model;
    
    /**
     * This listener catches columns changing width and updates the model.
     */
    private final PropertyChangeListener widthChange = new PropertyChangeListener() {
        // Widths are stored under the column's model index, so the stored value stays tied to the
        // data column; setTableModel attaches this listener to every column it creates.
        public void propertyChange(PropertyChangeEvent e) {
            if ("width".equals(e.getPropertyName())) {
                TableColumn col = (TableColumn) e.getSource();
                model.setColumnWidth(col.getModelIndex(), (Integer) e.getNewValue());
            }
        }
    };
        
    
    /**
     * Creates new form CellAreaView
     */
    protected CellAreaView(WindowModel windowModel, MainWindow window) {
    	// initComponents must run first because it creates cellTable, which
    	// initialiseTableCellArea then configures.
    	super(windowModel);
    	this.mainWindow = window;
        initComponents();
        initialiseTableCellArea();
    }

    /**
     * Accepts only a single selected cell in column A that has a row beneath it, where neither
     * that cell nor the one below already holds a function, retrieve plan or store plan, and
     * reports the first failing reason through the displayer. getSelectedRow gives the lowest
     * selected row and getMaxSelectionIndex the highest, so selecting rows 3 to 5 yields 3 and 5
     * and fails; with no selection getSelectedColumn is -1, which fails the column-A test.
     */
    private boolean validateFunctionStyleEntry(OutputDisplayer displayer){
        int startRow = cellTable.getSelectedRow();
        int endRow = cellTable.getSelectionModel().getMaxSelectionIndex();
        int startCol = cellTable.getSelectedColumn();
        int endCol = cellTable.getColumnModel().getSelectionModel().getMaxSelectionIndex();
        // Verify that only 1 cell in column A is selected
        if(startRow != endRow || startCol != endCol || startCol != 0 ){
            displayer.reportMessage("You must select a single cell in column A to insert a function.\n");
            return false;
        }
        // The last row has index rowCount - 1; with 99 rows, row 98 is rejected because the block
        // needs row startRow + 1, which is read just below.
        if(startRow >= cellTable.getModel().getRowCount() - 1){
        	displayer.reportMessage("There must be space below the function call line for the returned values.\n");
        	return false;
        }
        // Pull out the cells to check for them being a function or retrieve / store plans.
        Cell cell = tableModel.getValueAt(startRow, startCol);
        Cell cellBelow = tableModel.getValueAt(startRow + 1, startCol);
        if(cell.isFunction()){
            displayer.reportMessage("A Function already exists in that cell.\n");
            return false;
        }
        if(cell.isRetrievePlan()){
            displayer.reportMessage("A Retrieve Plan already exists in that cell.\n");
            return false;
        }
        if(cell.isStorePlan()){
            displayer.reportMessage("An Apply Plan already exists in that cell.\n");
            return false;
        }
        // Checking the row below keeps a new block from overlapping the start of a block that is
        // already there.
        if(cellBelow.isFunction() || cellBelow.isRetrievePlan() || cellBelow.isStorePlan()){
            displayer.reportMessage("There must be space below a function for the return values.\n");
            return false;
        }
        return true;
    }
    

    
    /**
     * Marks the selected row and the row below as a store plan, leaving both rows editable with
     * their code cleared, and flags only the top cell as the start point that removeFunction later
     * looks for.
     */
    public boolean insertStorePlan(OutputDisplayer displayer){
        if(!validateFunctionStyleEntry(displayer)){
            return false;
        }
        // The selection is unchanged since validation, so this is the validated row.
        int startRow = cellTable.getSelectedRow();
        // Having verified that the maximum, minimum and selected cells are the same
        // and in column A we can set it to be a Stored Value Definition function style cell.
        setRowStorePlan(startRow);
        setRowStorePlan(startRow + 1);
        Cell startCell = tableModel.getValueAt(startRow, 0);
        startCell.setStartPoint(true);
        cellTable.repaint();
        return true;
    }

    /**
     * Marks two rows as a retrieve plan; setRowRetrievePlan locks each row except its column-A
     * cell, then the top cell is flagged as the start point.
     */
    public boolean insertRetrievePlan(OutputDisplayer displayer){
        if(!validateFunctionStyleEntry(displayer)){
            return false;
        }
        // Having verified that the maximum, minimum and selected cells are the same
        // and in column A we can set it to be a Retrieve Value Definition function style cell.
        int startRow = cellTable.getSelectedRow();
        setRowRetrievePlan(startRow);
        setRowRetrievePlan(startRow + 1);
        Cell startCell = tableModel.getValueAt(startRow, 0);
        startCell.setStartPoint(true);
        cellTable.repaint();
        return true;
    }
        
    /**
     * After the shared validation, lists every function in the project's model and lets the user
     * pick one in FunctionSelectionDlg. On a choice it turns the two rows into a function block:
     * the top row stays editable, the second is locked, and the column-A cell holds the chosen
     * name, is locked and is the start point.
     */
    public boolean insertFunction(NamespaceTree tree, OutputDisplayer displayer) {
        if(!validateFunctionStyleEntry(displayer)){
            return false;
        }
        ProjectTreeObject ptp = tree.getProject();
        if (ptp == null) {
            displayer.reportMessage("There are no functions defined in this project\n");
            return false;
        }
        List<FunctionModel> nameList = FunctionListVisitor.getAllFunctions(ptp.getModel());
        FunctionSelectionDlg functionSelectionDlg = new FunctionSelectionDlg(mainWindow, nameList);

        functionSelectionDlg.setVisible(true);
        // The choice is read after setVisible returns; a null result means nothing was chosen and
        // no cell is changed.
        String selectedItem = functionSelectionDlg.getSelectedItem();
        functionSelectionDlg.dispose();
        if(selectedItem == null){
            displayer.reportMessage("Insert function cancelled by user.\n");
            return false;
        }
        int startRow = cellTable.getSelectedRow();
        setRowFunction(startRow, true);
        setRowFunction(startRow + 1, false);
        // After setTableModel the table's model is tableModel, so this is the same cell
        // tableModel.getValueAt would return.
        Cell startCell = (Cell)cellTable.getModel().getValueAt(startRow, 0);
        startCell.setCode(selectedItem);
        startCell.setStartPoint(true);
        startCell.setEditable(false);
        cellTable.repaint();
        return true;
    }
    
    /**
     * Removes the two-row block whose start cell is the single selected column-A cell, wiping
     * every cell with completeClear; unlike insertion it does not check the row below.
     */
    public boolean removeFunction(OutputDisplayer displayer) {
        // Get the maximum area that is selected and verify that it is only a single cell.
        int startRow = cellTable.getSelectedRow();
        int endRow = cellTable.getSelectionModel().getMaxSelectionIndex();
        int startCol = cellTable.getSelectedColumn();
        int endCol = cellTable.getColumnModel().getSelectionModel().getMaxSelectionIndex();
        if(startRow != endRow || startCol != endCol || startCol != 0 ){
            displayer.reportMessage("Select the function name in column A to remove a function.\n");
            return false;
        }
        Cell startCell = tableModel.getValueAt(startRow, startCol);
        if(!startCell.isStartPoint()){
            displayer.reportMessage("Select the first cell of the function you wish to delete.\n");
            return false;
        }
        // Row 0 of a function-type sheet holds the input list, so a block starting there is kept.
        if(this.getType() == Type.FUNCTION){
        	if(startRow == 0){
        		displayer.reportMessage("You cannot remove the input list for a function sheet.\n");
        		return false;
        	}
        }
        // Covers the start row and the row below, matching the two rows the insert methods mark.
        Iterable<Cell> iterator = CellAreaIterable.getTwoRowIterable(cellTable, startRow);
        removeCellArea(iterator, true);
        cellTable.repaint();
        return true;
    }
    
    private void initialiseTableCellArea(){
        // Auto-resize off keeps each column at its own width, which the stored widths and the
        // width listener depend on.
        cellTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Column selection together with row selection allows the rectangular selections that
        // copy, clear and debug work on.
        cellTable.setColumnSelectionAllowed(true);
        // With reordering off, view and model column indices stay equal, which the code relies on
        // when it passes selected or view column numbers straight to tableModel and getValueAt.
        cellTable.getTableHeader().setReorderingAllowed(false);
        // Allow columns to be auto-sized by double clicking on the header.
		cellTable.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a left-button double click triggers the auto-size.
				if (2 == e.getClickCount() && MouseEvent.BUTTON1 == e.getButton()) {
					JTableHeader header = (JTableHeader) e.getComponent();
					JTable table = header.getTable();
					TableColumnModel columnModel = table.getColumnModel();
					int viewColumn = columnModel.getColumnIndexAtX(e.getX());
					TableColumn column = columnModel.getColumn(viewColumn);
					adjustColumnPreferredWidth(column);
				}
			}
		});
        cellTable.setRowHeaderModel(new CellAreaRowHeaderModel(99));
        // Registered for Object.class so they apply to any column whose class resolves to Object.
        cellTable.setDefaultRenderer(Object.class, new odt.CellRenderer());
        cellTable.setDefaultEditor(Object.class, new odt.OdtCellEditor());
    }
    
    @Override
    public void closeEditor(){
        TableCellEditor editor = cellTable.getCellEditor();
        if(editor != null){
            editor.stopCellEditing();
        }
    }
    
    public void centerOnCell(Cell toCenter){
        // Any open edit is committed first so moving the selection does not leave an editor open
        // on the old cell.
        closeEditor();
        int row = toCenter.getRow();
        int col = toCenter.getColumn();
        // Selects the cell; the table scrolls it into view.
        cellTable.changeSelection(row, col, false, false);
    }
    
    
    /**
     * Builds the popup menu, the table and its scroll pane.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Each popup item forwards to its own handler method, and the table sits in a scroll pane
        // with both scrollbars always shown.
        javax.swing.JPopupMenu myPopupMenu = new javax.swing.JPopupMenu();
        javax.swing.JMenuItem menuItemCopy = new javax.swing.JMenuItem();
        javax.swing.JMenuItem menuItemCut = new javax.swing.JMenuItem();
        javax.swing.JMenuItem menuItemPaste = new javax.swing.JMenuItem();
        javax.swing.JSeparator jSeparator1 = new javax.swing.JSeparator();
        javax.swing.JMenuItem menuItemClear = new javax.swing.JMenuItem();
        javax.swing.JSeparator jSeparator2 = new javax.swing.JSeparator();
        javax.swing.JMenuItem menuItemDebugOn = new javax.swing.JMenuItem();
        javax.swing.JMenuItem menuItemDebugOff = new javax.swing.JMenuItem();
        javax.swing.JScrollPane jScrollPane2 = new javax.swing.JScrollPane();
        cellTable = new net.tseu.gui.table.JExtTable();

        menuItemCopy.setMnemonic('C');
        menuItemCopy.setText("Copy");
        menuItemCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCopyActionPerformed(evt);
            }
        });
        myPopupMenu.add(menuItemCopy);

        menuItemCut.setText("Cut");
        menuItemCut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCutActionPerformed(evt);
            }
        });
        myPopupMenu.add(menuItemCut);

        menuItemPaste.setMnemonic('P');
        menuItemPaste.setText("Paste");
        menuItemPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemPasteActionPerformed(evt);
            }
        });
        myPopupMenu.add(menuItemPaste);
        myPopupMenu.add(jSeparator1);

        menuItemClear.setMnemonic('l');
        menuItemClear.setText("Clear");
        menuItemClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemClearActionPerformed(evt);
            }
        });
        myPopupMenu.add(menuItemClear);
        myPopupMenu.add(jSeparator2);

        menuItemDebugOn.setText("Debug On");
        menuItemDebugOn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemDebugOnActionPerformed(evt);
            }
        });
        myPopupMenu.add(menuItemDebugOn);

        menuItemDebugOff.setText("Debug Off");
        menuItemDebugOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemDebugOffActionPerformed(evt);
            }
        });
        myPopupMenu.add(menuItemDebugOff);

        setClosable(true);
        setResizable(true);
        setTitle("Cell Area View");
        // setSelected can be vetoed; the exception is printed and construction continues.
        try {
            setSelected(true);
        }
        catch (java.beans.PropertyVetoException e1) {
            e1.printStackTrace();
        }
        // Selection changes of this window reach formPropertyChange, which keeps the
        // insert-function menu item in step.
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });

        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // A 4x4 placeholder; setTableModel replaces it with the Cell-backed model.
        cellTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        cellTable.setComponentPopupMenu(myPopupMenu);
        jScrollPane2.setViewportView(cellTable);

        getContentPane().add(jScrollPane2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Copy must run before clear; the other order would copy cells that were already emptied.
     */
    private void menuItemCutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCutActionPerformed
        menuItemCopyActionPerformed(evt);
        menuItemClearActionPerformed(evt);
    }//GEN-LAST:event_menuItemCutActionPerformed

    /**
     * Uses clear rather than the completeClear that removeFunction uses, and marks the project
     * modified.
     */
    private void menuItemClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemClearActionPerformed
        // Clear selected area.
        Iterable<Cell> iterator = CellAreaIterable.getSelectionIterable(cellTable);
        removeCellArea(iterator, false);
        cellTable.repaint();
        MainWindow.setModified(true);
    }//GEN-LAST:event_menuItemClearActionPerformed

    /**
     * Anchors the buffered cells at the selected top-left cell: a buffered cell at relative row 1,
     * column 2 pasted with row 5, column 0 selected lands on row 6, column 2. Cells falling past
     * the last row or column are dropped, and non-editable targets keep their content.
     */
    private void menuItemPasteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemPasteActionPerformed
        int startRow = cellTable.getSelectedRow();
        int startCol = cellTable.getSelectedColumn();
        CopyPasteBuffer buff = CopyPasteBuffer.getBuffer();
        Iterable<Cell> iterator = buff.getCellItems();
        for (Cell copyCell : iterator) {
            int pasteRow = copyCell.getRow() + startRow;
            if (pasteRow >= (cellTable.getModel().getRowCount())){
                continue;
            }
            int pasteCol = copyCell.getColumn() + startCol;
            if (pasteCol >= (cellTable.getModel().getColumnCount())){
                continue;
            }
            Cell pCell = tableModel.getValueAt(pasteRow, pasteCol);
            if(pCell.isEditable()){
                // Only editable cells take the pasted cell's content.
            	pCell.pasteCell(copyCell);
            }
        }
        cellTable.repaint();
        MainWindow.setModified(true);
    }//GEN-LAST:event_menuItemPasteActionPerformed

    /**
     * Empties the shared buffer, then stores a copy of every editable cell in the rectangle from
     * the lowest to the highest selected row and column, positioned relative to its top-left
     * corner. With rows 2 to 3 and columns 1 to 2 selected, the cell at row 3, column 2 is stored
     * at row 1, column 1. Non-editable cells are left out, so a paste writes nothing at their
     * offsets.
     */
    private void menuItemCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemCopyActionPerformed
        // Get the maximum area that is selected
        int startRow = cellTable.getSelectedRow();
        int endRow = cellTable.getSelectionModel().getMaxSelectionIndex();
        int startCol = cellTable.getSelectedColumn();
        int endCol = cellTable.getColumnModel().getSelectionModel().getMaxSelectionIndex();
        CopyPasteBuffer buff = CopyPasteBuffer.getBuffer();
        buff.clearBuffer();
        for (int row = startRow; row <= endRow; row++){
            for (int col = startCol; col <= endCol; col++){
                int copyRow = row - startRow;
                int copyCol = col - startCol;
                Cell sCell = tableModel.getValueAt(row, col);
                if (sCell.isEditable()){
                    // The Cell constructor here takes the column before the row.
                    buff.addItem(new Cell(copyCol, copyRow, sCell));
               }
            }
        }
        cellTable.repaint();
    }//GEN-LAST:event_menuItemCopyActionPerformed

    /**
     * Clears the debug flag on each selected cell; the repaint lets CellRenderer drop the debug
     * colours.
     */
    private void menuItemDebugOffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemDebugOffActionPerformed
        Iterable<Cell> iterator = CellAreaIterable.getSelectionIterable(cellTable);
        for (Cell selCell : iterator){
            selCell.setDebug(false);
        }
        cellTable.repaint();
        MainWindow.setModified(true);
    }//GEN-LAST:event_menuItemDebugOffActionPerformed

    /**
     * Sets the debug flag on each selected cell, which CellRenderer shows with cyan backgrounds.
     */
    private void menuItemDebugOnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemDebugOnActionPerformed
        Iterable<Cell> iterator = CellAreaIterable.getSelectionIterable(cellTable);
        for (Cell selCell : iterator){
            selCell.setDebug(true);
        }
        cellTable.repaint();
        MainWindow.setModified(true);
    }//GEN-LAST:event_menuItemDebugOnActionPerformed

    private void formPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_formPropertyChange
        // The insert-function menu item is enabled only while this window is selected and is of
        // type SHEET; deselection disables it.
        if(evt.getPropertyName().equals("selected")){
            mainWindow.setMenuItemInsertFunc(isSelected() && this.getType() == Type.SHEET);
        }
    }//GEN-LAST:event_formPropertyChange

    /**
     * value becomes the editable flag of every cell in the row: true for a function block's top
     * row, false for its locked second row.
     */
    protected void setRowFunction(int row, boolean value){
        Iterable<Cell> iterator = CellAreaIterable.getRowIterable(cellTable, row);
        setCellAreaState(iterator, true, false, false, value);
    }

    /**
     * Locks the whole row as a retrieve plan, then reopens its column-A cell for editing.
     */
    protected void setRowRetrievePlan(int row){
        Iterable<Cell> iterator = CellAreaIterable.getRowIterable(cellTable, row);
        setCellAreaState(iterator, false, true, false, false);
        Cell startCell = tableModel.getValueAt(row, 0);
        startCell.setEditable(true);
    }

    /**
     * Both store-plan rows stay editable.
     */
    protected void setRowStorePlan(int row){
        Iterable<Cell> iterator = CellAreaIterable.getRowIterable(cellTable, row);
        setCellAreaState(iterator, false, false, true, true);
    }

    /**
     * Each flag is overwritten, so a row carries at most the one state set here and loses any
     * earlier one, and every cell's code is emptied.
     */
    protected void setCellAreaState(Iterable<Cell> iterator, boolean functionState, boolean retrieveState, boolean storeState, boolean newEditableState){
        for (Cell cell : iterator) {
            cell.setFunction(functionState);
            cell.setRetrievePlan(retrieveState);
            cell.setStorePlan(storeState);
            cell.setEditable(newEditableState);
            cell.setCode("");
        }
    }
    
    
    /**
     * completeReset picks completeClear, used when removing a whole block, over the plain clear
     * used by the Clear menu item.
     */
    protected void removeCellArea(Iterable<Cell> iterator, boolean completeReset){
        for (Cell delCell : iterator) {
        	if(completeReset){
        		delCell.completeClear();
        	}else{
        		delCell.clear();
        	}
        }
    }
    
    /**
     * Sets the preferred width to the widest rendered cell plus 2 pixels, or to the header's width
     * if that is larger.
     */
    public void adjustColumnPreferredWidth(TableColumn col) {
	    TableCellRenderer headerRenderer = null;
	    int colNum = col.getModelIndex();
	    int width = 0;                    
	    for (int r = 0; r < cellTable.getRowCount(); r++) {
	        // The model index is used as a view column here, which matches because reordering is
	        // disabled.
	        TableCellRenderer renderer =  cellTable.getCellRenderer(r, colNum);
	        Object o =  cellTable.getValueAt(r, colNum);
	        Component comp = renderer.getTableCellRendererComponent(cellTable, o, false, false, r, colNum);
	        width = Math.max(comp.getPreferredSize().width, width);
	    }
	    headerRenderer = col.getHeaderRenderer();
	    // Columns without their own header renderer use the header's default one.
	    if(null == headerRenderer) {
	        headerRenderer = cellTable.getTableHeader().getDefaultRenderer();
	    }
	    Object value = col.getHeaderValue();
	    Component headerComp = headerRenderer.getTableCellRendererComponent(
	    		cellTable, value, false, false, 0, colNum);
	    // Widest cell 80 and header 60 give 82; widest cell 40 and header 90 give 90.
	    width = Math.max(width + 2, headerComp.getPreferredSize().width);       
	    col.setPreferredWidth(width);
	}
    
	public CellAreaTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Binds the editor to a model: wraps its cells in a new CellAreaTableModel, installs it on the
	 * table, and for each resulting column attaches widthChange and restores a stored width when
	 * the model has one.
	 */
	public void setTableModel(AbstractTreeCellModel model) {
		this.model = model;
		this.tableModel = new CellAreaTableModel(model.getCells());
        cellTable.setModel(this.tableModel);
        
        TableColumnModel colModel = cellTable.getColumnModel();
        // Installing the model rebuilt the columns, so the listener goes on these new ones;
        // colIndex doubles as the model index since the columns are created in model order.
        for (int colIndex = 0; colIndex < colModel.getColumnCount(); colIndex++) {
            TableColumn col = colModel.getColumn(colIndex);
            col.addPropertyChangeListener(widthChange);
            Integer width = model.getColumnWidth(colIndex);
            // A null width means none is stored and the column keeps its default.
            if (null != width) {
            	col.setPreferredWidth(width);
            }
        }
	}
}
