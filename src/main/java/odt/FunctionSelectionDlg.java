/*
 * Modal dialog that shows a list of functions, each labelled "parentName.functionName", and
 * records which label the user picks. The constructor builds the labels from the given
 * FunctionModel list before building the controls, because the list widget is filled from those
 * labels. OK hides the dialog and stores the selected label, while Cancel hides it and stores
 * null. Because the dialog is modal, a caller shows it, and once it is hidden reads the result
 * through getSelectedItem.
 */
package odt;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import tree.model.FunctionModel;

/** Dialog for selecting function to call */
public class FunctionSelectionDlg extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Labels in the same order as the function list; this vector is also the data shown by the
     * JList.
     */
    private final Vector<String> displayNames = new Vector<String>();

    /**
     * Starts as null; only an OK press with a row selected makes it non-null.
     */
    private String selectedItem = null;

    public FunctionSelectionDlg(Frame parent, List<FunctionModel> functions)
    {
        // True makes the dialog modal, so showing it blocks the caller until it is hidden.
        super(parent, true);

        // Make strings for selection and display in the list
        Iterator<FunctionModel> it = functions.iterator();
        while (it.hasNext())
        {
            FunctionModel func = it.next();

            // For example, a function named "run" whose parent is named "Main" gives "Main.run";
            // getParent() must not return null here.
            displayNames.add(func.getParent().getName() + "." +  func.getName());
        }
        // Must come after the loop, since the JList is built from displayNames and would otherwise
        // start empty.
        initComponents();
    }

    /**
     * Returns the label string rather than the FunctionModel, so the caller has to map it back to
     * a function.
     */
    public String getSelectedItem()
    {
        return selectedItem;
    }

    private JList listFunctions;

    private void initComponents()
    {
        JLabel lbl_Info = new javax.swing.JLabel();
        JScrollPane listFunctionsScroll = new javax.swing.JScrollPane();
        listFunctions = new javax.swing.JList(displayNames);
        JPanel buttonPanel = new javax.swing.JPanel();
        JButton buttonOK = new javax.swing.JButton();
        JButton buttonCancel = new javax.swing.JButton();

        setTitle("Select a function");
        setLocationByPlatform(true);
        getContentPane().setLayout(new BorderLayout(10, 0));

        // The trailing spaces widen the label's preferred size, which pack() uses to size the
        // dialog.
        lbl_Info.setText("Please select a function from the following list:              ");

        lbl_Info.setBorder(BorderFactory.createEmptyBorder(3, 10, 1, 1));
        getContentPane().add(lbl_Info, BorderLayout.NORTH);

        // With single selection, getSelectedValue in the OK handler yields exactly the one chosen
        // label.
        listFunctions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listFunctions.setToolTipText("Select a function from the list to call");
        listFunctionsScroll.setViewportView(listFunctions);

        getContentPane().add(listFunctionsScroll, BorderLayout.CENTER);

        buttonOK.setText("OK");
        buttonOK.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                buttonOKActionPerformed(e);
            }
        });

        buttonPanel.add(buttonOK);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                buttonCancelActionPerformed(e);
            }
        });

        buttonPanel.add(buttonCancel);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void buttonOKActionPerformed(ActionEvent e)
    {
        setVisible(false);
        // getSelectedValue returns null when no row is selected, so OK with nothing chosen gives
        // the same result as Cancel.
        selectedItem = (String)listFunctions.getSelectedValue();
    }

    private void buttonCancelActionPerformed(ActionEvent e)
    {
        setVisible(false);
        selectedItem = null;
    }
}
