package odt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import tree.model.Cell;

/**
 * Custom editor for cells. It contains the custom field to pop up.
 */
public class OdtCellEditor extends DefaultCellEditor
{
    private static final long serialVersionUID = 2L;

    /**
     * Set on every getTableCellEditorComponent call. stopCellEditing and cancelCellEditing use it,
     * so they rely on that call having happened first.
     */
    private JTable table;

    /**
     * Protected subclass of JTextField that widens itself to fit its text as text is inserted.
     */
    protected static class AdjustedTextField extends JTextField implements DocumentListener
    {
        private static final long serialVersionUID = 1L;

        /**
         * This editor reuses one field for every cell, so the history is emptied each time a cell's
         * code is loaded into it.
         */
        private final UndoManager undoManager = new UndoManager();

        /** Constructor */
        public AdjustedTextField()
        {
            getDocument().addDocumentListener(this);
            setBackground(Color.YELLOW);

            // Standard kind of listener for undo manager.
            getDocument().addUndoableEditListener(new UndoableEditListener()
            {
                @Override
                public void undoableEditHappened(UndoableEditEvent evt)
                {
                    undoManager.addEdit(evt.getEdit());
                }
            });

            // Map undo and redo actions
            getActionMap().put("Undo", new AbstractAction("Undo")
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        // canUndo keeps Ctrl+Z at the start of the history a no-op. The catch
                        // covers an edit that still refuses to undo.
                        if (undoManager.canUndo())
                        {
                            undoManager.undo();
                        }
                    }
                    catch (CannotUndoException e)
                    {
                    }
                }
            });
            getActionMap().put("Redo", new AbstractAction("Redo")
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        if (undoManager.canRedo())
                        {
                            undoManager.redo();
                        }
                    }
                    catch (CannotUndoException e)
                    {
                    }
                }
            });

            // Bind undo and redo keys to their actions
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "Undo");
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK), "Redo");
        }

        // Document listener
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            Rectangle rect = getBounds();

            // The new width is the pixel width of the whole text plus a 10 pixel margin, so text
            // 120 pixels wide gives 130. Height is kept.
            rect.setSize(getFontMetrics(getFont()).stringWidth(getText()) + 10, rect.height);

            setBounds(rect);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            // Not used as we only ever expand text fields, not shrink them
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // Not used as changedUpdates are ONLY about styles (attributes)
        }
    }

    /** Constructor */
    public OdtCellEditor()
    {
        super(new AdjustedTextField());
    }

    /**
     * Called by Swing to pop up the cell editor.
     *
     * @return the editor component, filled with the code of the cell (or empty if there is no cell)
     */
    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean sel, int row, int col)
    {
        this.table = table;

        Cell refCell = (Cell) value;
        // The field shows the cell's code, not its value. A null cell edits as an empty string,
        // and the selected flag is always passed as false.
        final Component field = super.getTableCellEditorComponent(table, refCell != null ? refCell.getCode() : "", false, row, col);
        ((AdjustedTextField) editorComponent).undoManager.discardAllEdits();
        return field;
    }

    /**
     * Marks the document as modified and ends editing.
     *
     * @return always true
     */
    @Override
    public boolean stopCellEditing()
    {
        // Every stop marks the document modified, even if the text is unchanged.
        // super.stopCellEditing is not called, so editing always ends and true is always returned.
        MainWindow.setModified(true);
        // Repaint so the cell is redrawn once the editor component goes away.
        table.repaint();
        fireEditingStopped();
        return true;
    }

    @Override
    public void cancelCellEditing()
    {
        super.cancelCellEditing();
        // Same repaint as on stop, but the document is not marked modified.
        table.repaint();
    }
}
