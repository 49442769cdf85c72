package odt;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import tree.Type;
import tree.model.Cell;

import utils.Utils;

/** Window for output of results */
public final class OutputWindow extends SubWindow implements MouseListener, OutputDisplayer
{
    private static final long serialVersionUID = 1L;

    /** Text pane for window */
    private final JTextPane textPane = new JTextPane();

    /** Doc for text pane */
    private final DefaultStyledDocument doc = new DefaultStyledDocument();

    /** Constructor */
    public OutputWindow(MainWindow mainWnd)
    {
        // Create window
        super("Output", mainWnd);

        textPane.setEditable(false);
        textPane.setDocument(doc);

        // Add mouse listener to handle "Go To" feature for error logs
        textPane.addMouseListener(this);

        // Add text pane to main window
        getMainArea().add(textPane);
    }

    /**
     * Adds a line of text to the document.
     *
     * @param str   text to add
     * @param color colour of text
     */
    private void addLineOfText(String str, Color color)
    {
        final SimpleAttributeSet attribs = new SimpleAttributeSet();
        attribs.addAttribute(StyleConstants.Foreground, color);
        // Only run() is used. invokeLater executes it on the event thread, so the Thread itself is
        // never started.
        Runnable insertText = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Inserting at the document length appends. Going through invokeLater lets any
                    // thread report output and keeps lines in call order.
                    doc.insertString(doc.getLength(), str, attribs);
                }
                catch (BadLocationException ex)
                {
                    ex.printStackTrace();
                }
            }
        };

        SwingUtilities.invokeLater(insertText);
    }

    /** Displays an error message */
    @Override
    public void reportError(String str)
    {
        // Errors get their own newline, which getClickedText relies on to isolate the line.
        // Messages are added as given, so they must carry their own line breaks.
        addLineOfText(str + "\n", Color.RED);
    }

    /** Displays a message */
    @Override
    public void reportMessage(String str)
    {
        addLineOfText(str, Color.BLACK);
    }

    /** Clears the text in the text view */
    public void clearText()
    {
        textPane.setText("");
    }

    /**
     * @param e mouse event
     * @return clicked text string or null.
     */
    private String getClickedText(MouseEvent e)
    {
        // Only double clicks count. The caret, placed by the click, gives the clicked position.
        if (e.getClickCount() >= 2)
        {
            try
            {
                int offset = textPane.getCaretPosition();

                Element par = doc.getParagraphElement(offset);
                offset = par.getStartOffset();
                // The minus 1 drops the line's newline. For "abc\n" starting at 0, the end offset
                // is 4 and the text read is "abc".
                int end = par.getEndOffset() - 1; // assumes it ends in \n

                return textPane.getText(offset, end - offset);
            }
            catch (BadLocationException e1)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Finds a cell in a sheet.
     *
     * @param cav      view of sheet
     * @param cellAddr cell address for cell to get
     * @return cell from sheet
     */
    private Cell getCDOfromSheetAndCellName(CellAreaView cav, String cellAddr)
    {
        // The address is one column letter followed by the 1-based row digits, with 'A' as column
        // 0. "C12" gives column 2, row 11. Only columns A to Z can be addressed.
        int row = Utils.atoi(cellAddr.substring(1));
        int col = cellAddr.charAt(0) - 'A';
        return cav.getTableModel().getValueAt(row - 1, col);
    }

    /** Handle mouse click */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        String parText = getClickedText(e);

        if (parText != null)
        {
            // Split on '.', '-' and ':' to get "<ERROR>", namespace, sheet name and cell reference
            StringTokenizer strtok = new StringTokenizer(parText, ".-:");

            // A line with too few tokens throws NoSuchElementException and is treated as not being
            // an error line.
            try
            {
                String err = strtok.nextToken();
                if (err.equals("<ERROR>"))
                {
                    // Found "<ERROR>.<namespace>.<sheet-name>-<cellref>" in the text window
                    String namespaceName = strtok.nextToken();
                    String sheetName = strtok.nextToken();
                    String cellAddr = strtok.nextToken();

                    EditorWindow ew = getMainWindow().getNamespace().findSheet(namespaceName, sheetName);
                    getMainWindow().addToDesktop(ew);

                    // Centre on the cell in the erroring sheet
                    if (ew.getType() != Type.GUI)
                    {
                        CellAreaView cav = (CellAreaView) ew;
                        Cell refCell = getCDOfromSheetAndCellName(cav, cellAddr);
                        cav.centerOnCell(refCell);
                    }
                }
            }
            catch (NoSuchElementException ex)
            {
                System.err.println("Not an <ERROR> line");
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }
}
