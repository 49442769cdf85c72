/*
 * Separate window that shows a fixed, read-only reference table of the cell command syntax, with
 * the columns Command, Type and Description. Everything is built once in initComponents, and the
 * rows are hard-coded into an anonymous DefaultTableModel. The Close button and the title-bar
 * close both hide the window and free it.
 */
package odt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class OdtCommandList extends JFrame
{
    private static final long serialVersionUID = 1L;

    public OdtCommandList()
    {
        initComponents();
    }

    private void initComponents()
    {
        JPanel jPanel1 = new javax.swing.JPanel();
        JButton jButton1 = new javax.swing.JButton();
        JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
        JTable jTable1 = new javax.swing.JTable();

        // DISPOSE_ON_CLOSE makes the title-bar close free the window, matching the Close button
        // handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ODT Command List");
        // Lets the operating system choose where the window first appears instead of placing it at
        // the screen origin.
        setLocationByPlatform(true);

        // FlowLayout.RIGHT puts the Close button at the right edge.
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

        jButton1.setText("Close");
        jButton1.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                buttonCloseActionPerformed(e);
            }
        });

        jPanel1.add(jButton1);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        // Each inner array is one row of command syntax, category and explanation. Entries with no
        // explanation hold null and display as empty cells. The last row is all null, so the table
        // ends with a blank row. The second array gives the three column headers.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
            {
                {
                    "[0-9]*",
                    "Fixed value",
                    "A constant value may be typed into any cell"
                },
                {
                    ";",
                    "Comment",
                    "Makes the compiler skip this cell. Though the comment itself is not compiled, the cell it occupies is. This means that comment cells can have a trace watch placed on them so that a mark is placed in the log file to denote that the cell has been referenced."
                },
                {
                    "?IN( OTUname [, bit number] )",
                    "OTU Input reference",
                    "Requests the bit specified by the bit number, of the reply word from OTUname. If the bit number is not present then this returns the whole reply word."
                },
                {
                    "?OUT( OTUname [, bit number] )",
                    "OTU Output reference",
                    "Requests the bit specified by mnemonic, of the force word to OTUname. If the /mnemonic is not present then this returns the whole force word"
                },
                {
                    "?CT( OTUname )",
                    "OTU Cycle Time",
                    "Gets the Cycle Time of OTUname"
                },
                {
                    "?TIC( OTUname )",
                    "OTU Time In Cycle",
                    "Gets the current Time In Cycle of OTUname"
                },
                {
                    "?GTIC( time )",
                    "Global Time In Cycle",
                    "Global Time In Cycle"
                },
                {
                    "?AVL( id )",
                    "Get AVL data",
                    "Get the value of the AVL detector specified by ID"
                },
                {
                    "?STATUS( OTUname )",
                    "OTU Output reference",
                    "Provides SCN status feedback"
                },
                {
                    "@CellAddress",
                    "Cell reference",
                    "References the cell CellAddress (e.g. X50)"
                },
                {
                    "@CellAddress[Row]",
                    "Cell reference with row offset",
                    "References the cell, Row cells, to the right of CellAddress (i.e. @A30[10] is equivalent to @K30). Row has the following range -26 < Row < 26."
                },
                {
                    "@CellAddress[Row, Col]",
                    "Cell reference with row and column offset",
                    "References the cell Row cells to the right and Col Cells below CellAddress (i.e. @A30[10,5] is equivalent to @K35). Row and Col have the following ranges: -26 < Row < 26; -99 < Col < 99"
                },
                {
                    "$CellAddress",
                    "Historical cell reference",
                    "The value of CellAddress in the previous execution cycle."
                },
                {
                    "$CellAddress[Row]",
                    "Historical cell reference with row offset",
                    "The value of CellAddress[Row] in the previous execution cycle."
                },
                {
                    "$CellAddress[Row, Col]",
                    "Historical cell reference with row and column offset",
                    "The value of CellAddress[Row, Col] in the previous execution cycle."
                },
                {
                    "##Var",
                    "Define a variable",
                    "Defines a variable called Var"
                },
                {
                    "#Var",
                    "Reference a variable on this sheet",
                    "References the variable Var on this sheet"
                },
                {
                    "#Sheet.Var",
                    "Reference a variable on another sheet",
                    "References the variable Var on Sheet in this namespace"
                },
                {
                    "#Namespace.Sheet.Var",
                    "Reference a variable in another namespace",
                    "References the variable Var on Sheet in the specified namespace"
                },
                {
                    "VarOp( Command, Value )",
                    "Changes the value of a defined variable on the same sheet",
                    "Allows timers to be started or values to be stored between execution cycles"
                },
                {
                    "RunPlan( OTUname, planNum )",
                    "Run a plan",
                    "Runs the specified plan number on the OTU."
                },
                {
                    "CurrHour()",
                    "Current Hour",
                    null
                },
                {
                    "CurrMin()",
                    "Current Minute",
                    null
                },
                {
                    "CurrSec()",
                    "Current Second",
                    null
                },
                {
                    "CurrDay()",
                    "Current Day",
                    null
                },
                {
                    "CurrMon()",
                    "Current Month",
                    null
                },
                {
                    "CurrDOW ()",
                    "Current Day of the Week",
                    "Returns the day of the week as a value between 0 and 6 inclusive. Sunday = 0"
                },
                {
                    "IsTimeBetween(h1, m1, s1, h2, m2, s2)",
                    "Is the current time between the 2 times specified",
                    "Returns 1 if the time is between the 2 values. This function takes into account time ranges that go across midnight."
                },
                {
                    "IsDayBetween( d1, m1, d2, m2)",
                    "Is the current day in the specified range",
                    "Returns 1 if the current day is equal to or within the range. The function handles ranges that cross the year boundary."
                },
                {
                    null,
                    null,
                    null
                }
            },
                        new String[]
            {
                "Command", "Type", "Description"
            })
        {
            // All three columns report String, so JTable uses its plain text renderer for every
            // cell.
            Class[] types =
            {
                String.class, String.class, String.class
            };
            // Column 0 is marked read-only and the other two editable. While the table is disabled
            // (see below), user input does not reach it, so no cell is edited in practice.
            boolean[] canEdit =
            {
                false, true, true
            };

            @Override
            public Class getColumnClass(int columnIndex)
            {
                // columnIndex must be 0 to 2; any other value throws
                // ArrayIndexOutOfBoundsException.
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                // Uses the same 0 to 2 range as getColumnClass; the row index is ignored.
                return canEdit [columnIndex];
            }
        });

        // When the table is resized, only the last column (Description) absorbs the change, so the
        // long descriptions get the extra width.
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        // A disabled table ignores mouse and keyboard input, so rows can be read but not selected
        // or edited.
        jTable1.setEnabled(false);
        // The scroll pane supplies the column header row and scrolling for the long list.
        jScrollPane1.setViewportView(jTable1);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes of the table and button panel.
        pack();
    }

    private void buttonCloseActionPerformed(ActionEvent e)
    {
        // Hiding first and then disposing releases the window's native resources.
        setVisible(false);
        dispose();
    }
}
