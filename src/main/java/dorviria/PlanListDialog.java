/*
 * Modal dialog that lists PlanModel entries for single selection, showing each one as its parent's
 * name, a dot, and its own name. The caller builds it with the plans and calls
 * finishPlanListWindow to size the list and pack. The caller then shows it, checks isCancelled,
 * and only if that is false reads getSelectedPlan. The cancelled flag starts true, and only OK
 * with a row selected clears it. Cancel and any other hide leave the dialog reporting cancelled.
 * OK starts disabled and is enabled only by a mouse press that leaves a row selected.
 */
package dorviria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import tree.model.PlanModel;

public class PlanListDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private final DefaultListModel<PlanModel> listModel = new DefaultListModel<PlanModel>();
    /**
     * Defaults to true so that any way of hiding the dialog other than a valid OK counts as a
     * cancel.
     */
    private boolean cancelled = true;

    private static final int LINE_HIEGHT = 15;

    // GUI components
    private JButton buttonOK;
    private JList<PlanModel> listPlans;
    private JScrollPane scrollPane;

    /**
     * Constructor.
     *
     * @param plans List of plans to choose from
     * @param parent Parent window
     */
    public PlanListDialog(List<PlanModel> plans, Frame parent)
    {
        // Modal, so showing the dialog blocks the caller until setVisible(false) is called.
        super(parent, true);
        initComponents();

        // This must come after initComponents, which creates listPlans.
        listPlans.setModel(listModel);
        listPlans.setCellRenderer(new PlanCellRenderer());

        for (PlanModel plan : plans)
        {
            listModel.addElement(plan);
        }
    }

    /**
     * Complete the setup of the window.
     */
    public void finishPlanListWindow()
    {
        int rows = listModel.size();

        // The row count is clamped to 5..25 and then multiplied by LINE_HIEGHT. For example, 3
        // plans give 5 × 15 = 75 pixels and 40 plans give 25 × 15 = 375 pixels, always 400 pixels
        // wide.
        if (rows < 5)
        {
            rows = 5;
        }
        else if (rows > 25)
        {
            rows = 25;
        }

        scrollPane.setPreferredSize(new Dimension(400, rows * LINE_HIEGHT));

        pack();
    }

    /**
     * Get the selected plan.
     *
     * @return selected plan
     */
    public PlanModel getSelectedPlan()
    {
        // With no selection, getSelectedIndex returns -1 and get throws, so call this only after
        // isCancelled returns false.
        return listModel.get(listPlans.getSelectedIndex());
    }

    /**
     * Is the dialog cancelled.
     *
     * @return dialog cancelled
     */
    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Initialise the GUI controls.
     */
    private void initComponents()
    {
        scrollPane = new JScrollPane();
        listPlans = new JList<PlanModel>();
        JPanel panel = new JPanel();
        buttonOK = new JButton();
        JButton buttonCancel = new JButton();

        setTitle("Select Plan");
        setLocationByPlatform(true);

        listPlans.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listPlans.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                listPlansMousePressed(evt);
            }
        });
        scrollPane.setViewportView(listPlans);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        /* panel */
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonOK.setText("OK");
        // Stays disabled until listPlansMousePressed sees a selected row.
        buttonOK.setEnabled(false);
        buttonOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                buttonOKActionPerformed(evt);
            }
        });
        panel.add(buttonOK);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                buttonCancelActionPerformed(evt);
            }
        });
        panel.add(buttonCancel);

        getContentPane().add(panel, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Mouse pressed.
     *
     * @param event event
     */
    private void listPlansMousePressed(MouseEvent event)
    {
        // Only mouse presses update this. The button follows whether any row is selected at the
        // moment of the press.
        buttonOK.setEnabled(listPlans.getSelectedIndex() >= 0);
    }

    /**
     * Button cancel action performed.
     *
     * @param event event
     */
    private void buttonCancelActionPerformed(ActionEvent event)
    {
        setVisible(false);
    }

    /**
     * Button OK action performed.
     *
     * @param event event
     */
    private void buttonOKActionPerformed(ActionEvent event)
    {
        // The index is checked again here, so a click without a selection leaves the dialog open
        // and still cancelled.
        if (listPlans.getSelectedIndex() >= 0)
        {
            cancelled = false;
            setVisible(false);
        }
    }

    /**
     * Cell renderer for displaying plans in the list.
     */
    private static class PlanCellRenderer extends DefaultListCellRenderer
    {
        public static final long serialVersionUID = 1;

        /**
         * Get the list cell renderer component to display the plan.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            JComponent label = (JComponent)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The super call has already applied the selection colours and focus to this renderer.
            // Because it returns the renderer itself, the setText below replaces the default
            // toString text on the component that is returned. The list holds only PlanModel
            // entries, which makes the cast valid.
            PlanModel plan = (PlanModel)value;

            /* Display location name / plan name */
            setText(plan.getParent().getName() + "." + plan.getName());

            return label;
        }
    }
}
