/*
 * A desktop internal frame for editing plans taken from the current project. The user stacks plans
 * in a PlanListPanel, edits the selected plan's cycle times, spacing and green stage, and views
 * the plans against shared x and y axes. The constructor builds the Swing form first, then creates
 * the list panel, the x-axis strip and the y-axis panel and places them into holder panels that
 * the form has already made. The current selection is held in selectedPlan and mirrored in
 * listPlans through listModel. Most handlers end by calling updateWindow, which refreshes the list
 * model, syncs the toolbar and spinners through updateSelected, then re-applies the horizontal
 * scroll offset.
 */
package dorviria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import odt.MainWindow;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import tree.model.PlanModel;
import tree.visitors.PlanListVisitor;

import utils.Utils;

/**
 * Main window for a cycle time editor.
 */
public final class PlanWindow extends JInternalFrame
{

    private static final long serialVersionUID = 1L;
    private final MainWindow mainWindow;                                        // parent window of the editor
    private final PlanListPanel listPanel;                                      // list of plans in plan editor
    private PlanPanel selectedPlan;                                             // currently selected plan
    private final DefaultListModel listModel = new DefaultListModel();          // list model for plans listed on left
    private final ScrollingPanel panelXAxis;                                    // x axis labels above the plans
    /**
     * Its value is the leftward pixel offset applied to listPanel. It is placed in
     * panelHorzScrollBar when the first plan is added and taken out again when the last plan is
     * removed.
     */
    private final JScrollBar scrollBarHorz = new JScrollBar(JScrollBar.HORIZONTAL);
    /**
     * Built around listPanel; it is repainted when the first plan arrives and whenever the spacing
     * spinner changes.
     */
    private final PanelYAxis yAxisPanel;
    private static final int DEFAULT_SPEED = 13;                                // default speed for spinnerSpeed
    /**
     * Floor enforced by spinnerSpeedStateChanged, so zero or negative speeds snap back to 1 before
     * they reach listPanel.setGradient.
     */
    private static final int MIN_SPEED = 1;

    // constructor

    public PlanWindow(MainWindow window)
    {
        // Must run first because it creates listPlans and the holder panels that the lines below
        // fill; without it those add and setModel calls would hit null fields.
        initComponents();
        mainWindow = window;
        // Keeps listPanel's x position in step with the scrollbar whenever the user drags it.
        scrollBarHorz.addAdjustmentListener(new AdjustmentListener()
        {

            @Override
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                updateHorizontalPositions();
            }
        });
        // listPanel must exist before the combo box and speed spinner are set below, because their
        // listeners call into it.
        listPanel = new PlanListPanel(scrollBarHorz, this);

        listPlans.setModel(listModel);
        // Seeds the gradient with the same default the speed spinner is given further down.
        listPanel.setGradient(DEFAULT_SPEED);
        panelPlansHolder.add(listPanel);

        panelXAxis = new ScrollingPanel(this);
        panelXAxisHolder.add(panelXAxis);

        yAxisPanel = new PanelYAxis(listPanel);
        panelYAxisHolder.add(yAxisPanel);

        // Index 3 selects "10". The change fires comboboxScaleActionPerformed, which sets 10 units
        // per y marker on listPanel.
        comboboxScale.setSelectedIndex(3);

        // Plan-specific controls that should be disabled until a plan is chosen
        spinnerSetDistance.setEnabled(false);

        // Changing the spinner from its initial 0 fires spinnerSpeedStateChanged, which passes 13
        // to listPanel.setGradient again.
        spinnerSpeed.setValue(DEFAULT_SPEED);
        // No plan is selected yet, so this leaves all plan-specific controls disabled and zeroed.
        updateWindow();

    }

    public MainWindow getMainWindow()
    {
        return mainWindow;

    }

    /**
     * Shifts listPanel left by the scrollbar value and keeps its current y. For example, a value
     * of 120 puts it at x = -120. The x axis is repainted because ScrollingPanel places its labels
     * from listPanel's on-screen position.
     */
    private void updateHorizontalPositions()
    {
        listPanel.setLocation(-scrollBarHorz.getValue(),
                (int) listPanel.getLocation().getY());
        panelXAxis.repaint();

    }

    /**
     * Changes only the preferred height of panelListDisplay and keeps its current width. For
     * example, height 400 on a 615x264 panel gives a preferred size of 615x400.
     */
    public void setPanelListDisplay(int height)
    {
        Dimension size = panelListDisplay.getSize();
        size.height = height;
        panelListDisplay.setPreferredSize(size);
        // The old and new values 0 and 1 differ, so firePropertyChange always delivers the
        // "panelListDisplay" event to listeners.
        this.firePropertyChange("panelListDisplay", 0, 1);

    }

    /**
     * Setter and getter for field selectedPlan
     *
     * @param selected
     */
    public void setSelectedPlan(PlanPanel selected)
    {
        // The previous plan is un-highlighted here; updateSelected then highlights the new one.
        // Passing null clears the selection and disables the plan controls.
        if (selectedPlan != null)
        {
            selectedPlan.highlightSelected(false);
        }
        selectedPlan = selected;
        updateSelected();
    }

    /**
     * Getter for field selectedPlan
     *
     * @return selected plan
     */
    public PlanPanel getSelectedPlan()
    {
        return selectedPlan;
    }

    /**
     * Getter for field listPanel
     *
     * @return list panel (the panel containing the list of plans)
     */
    public PlanListPanel getListPanel()
    {
        return listPanel;

    }

    /**
     * Adds a plan to listPanel using information from p
     *
     * @param p the plan with parameters to add
     */
    private void addPlanToPlanPanel(PlanModel p)
    {

        // Read before addPlan, because after the add the list is no longer empty and the
        // first-plan case could not be detected.
        boolean hasNoPlans = listPanel.hasNoPlans();
        PlanPanel temp = listPanel.addPlan(new Plan(p));
        // Only the first plan added to an empty list triggers the y-axis repaint, brings back the
        // scrollbar and becomes selected. Later additions leave the selection unchanged.
        if (hasNoPlans)
        {
            yAxisPanel.repaint();
            panelHorzScrollBar.add(scrollBarHorz);
            this.revalidate();
            setSelectedPlan(temp);

        }

        // Each plan contributes two generate buttons to panelGeneratePlanButtons. That panel has a
        // null layout, so the buttons appear wherever their own bounds put them.
        panelGeneratePlanButtons.add(temp.getGenCT0Button());
        panelGeneratePlanButtons.add(temp.getGenCT1Button());
        panelGeneratePlanButtons.repaint();
        // Applies the current scroll offset to the newly laid-out listPanel.
        updateHorizontalPositions();

    }

    /**
     * Updates the screen if there has been a modification to program or
     * selection
     */
    private void updateWindow()
    {
        // Update the plans
        listPanel.updateListModel(listModel);
        // Update toolbar
        updateSelected();
        // Steps run in this order: the list model is refreshed before updateSelected selects
        // selectedPlan by value in listPlans, and repositioning comes last.
        updateHorizontalPositions();
    }

    /**
     * Updates toolbar based on changes to selected plan settings
     */
    private void updateSelected()
    {
        // canMovePlanUp and canMovePlanDown receive selectedPlan even when it is null.
        buttonUp.setEnabled(listPanel.canMovePlanUp(selectedPlan));
        buttonDown.setEnabled(listPanel.canMovePlanDown(selectedPlan));
        // The true argument scrolls listPlans so the selected entry is visible.
        listPlans.setSelectedValue(selectedPlan, true);
        // With no selection every plan control is disabled and set to 0. The resulting change
        // events return early or only repaint, because selectedPlan is null.
        if (selectedPlan == null)
        {
            buttonRemove.setEnabled(false);
            spinnerSetDistance.setEnabled(false);
            spinnerSetDistance.setValue(0);
            spinnerCT0.setEnabled(false);
            spinnerCT0.setValue(0);
            spinnerCT1.setEnabled(false);
            spinnerCT1.setValue(0);
            buttonApplyCT.setEnabled(false);
            buttonSetGreen.setEnabled(false);
        }
        else
        {
            buttonRemove.setEnabled(true);
            // Updates controls each time we move to a new selected plan
            spinnerSetDistance.setEnabled(true);

            spinnerCT0.setEnabled(true);
            spinnerCT1.setEnabled(true);
            selectedPlan.highlightSelected(true);
            // setValue fires spinnerCT0StateChanged, which raises the shown value to the plan's
            // minimum cycle time if it is lower. The plan itself is unchanged until Apply is
            // pressed.
            spinnerCT0.setValue(selectedPlan.getPlan().getCycleTime(0));
            spinnerCT1.setValue(selectedPlan.getPlan().getCycleTime(1));
            spinnerSetDistance.setEnabled(true);
            // Writing the spacing fires spinnerSetDistanceStateChanged, which stores the same
            // spacing back on the plan and repositions the panels.
            spinnerSetDistance.setValue(selectedPlan.getSpacing());

            buttonApplyCT.setEnabled(true);
            buttonSetGreen.setEnabled(true);

        }

        // Both the list and the x axis are redrawn so that the highlight change shows.
        listPanel.forceUpdate();
        panelXAxis.repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        panelPlanAttributes = new JPanel();
        panelSettings = new JPanel();
        panelConfig = new JPanel();
        labelSpeed = new JLabel();
        spinnerSpeed = new JSpinner();
        labelSetDistance = new JLabel();
        spinnerSetDistance = new JSpinner();
        labelScale = new JLabel();
        comboboxScale = new JComboBox<String>();
        panelCycleTime = new JPanel();
        labelCT0 = new JLabel();
        spinnerCT0 = new JSpinner();
        labelCT1 = new JLabel();
        spinnerCT1 = new JSpinner();
        buttonApplyCT = new JButton();
        panelToolbar = new JPanel();
        buttonAdd = new JButton();
        buttonRemove = new JButton();
        buttonUp = new JButton();
        buttonDown = new JButton();
        buttonSetGreen = new JButton();
        jSeparator1 = new JSeparator();
        buttonRemoveAll = new JButton();
        scrollListModel = new JScrollPane();
        listPlans = new JList();
        panelPlanDisplay = new JPanel();
        panelXAxisHolder = new JPanel();
        panelDisplayArea = new JPanel();
        scrollPanelDisplay = new JScrollPane();
        panelListDisplay = new JPanel();
        panelYAxisHolder = new JPanel();
        panelPlansHolder = new JPanel();
        panelGeneratePlanButtons = new JPanel();
        panelHorzScrollBar = new JPanel();

        setClosable(true);
        // Closing hides the frame instead of disposing it, so its plans and settings survive until
        // it is shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setMaximizable(true);
        setResizable(true);
        setTitle("Time Distance - Plan Editor");
        getContentPane().setLayout(new GridBagLayout());

        panelPlanAttributes.setLayout(new GridBagLayout());

        panelConfig.setBorder(BorderFactory.createTitledBorder("Configuration"));

        labelSpeed.setText("Speed (m/s)");

        spinnerSpeed.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                spinnerSpeedStateChanged(e);
            }
        });

        labelSetDistance.setText("Spacing (m)");

        spinnerSetDistance.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                spinnerSetDistanceStateChanged(e);
            }
        });

        labelScale.setText("Y Scale");

        // Each entry is parsed with Integer.parseInt in comboboxScaleActionPerformed, so every
        // option must be an integer string.
        comboboxScale.setModel(new DefaultComboBoxModel<String>(new String[] { "1", "2", "5", "10", "20", "25", "50", "100" }));
        comboboxScale.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                comboboxScaleActionPerformed(e);
            }
        });

        GroupLayout panelConfigLayout = new GroupLayout(panelConfig);
        panelConfig.setLayout(panelConfigLayout);
        panelConfigLayout.setHorizontalGroup(
            panelConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelConfigLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelConfigLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(labelSpeed)
                    .add(labelScale)
                    .add(labelSetDistance))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelConfigLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(spinnerSetDistance, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                    .add(panelConfigLayout.createSequentialGroup()
                        .add(spinnerSpeed, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10))
                    .add(comboboxScale, 0, 75, Short.MAX_VALUE))
                )
        );
        // Forces the speed, spacing and scale controls to share one width.
        panelConfigLayout.linkSize(new Component[]{comboboxScale, spinnerSetDistance, spinnerSpeed}, GroupLayout.HORIZONTAL);

        panelConfigLayout.setVerticalGroup(
            panelConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(labelSpeed)
                .add(spinnerSpeed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(panelConfigLayout.createSequentialGroup()
                .add(26, 26, 26)
                .add(panelConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelSetDistance)
                    .add(spinnerSetDistance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelScale)
                    .add(comboboxScale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                )
        );

        panelCycleTime.setBorder(BorderFactory.createTitledBorder("Cycle Time"));

        // These two labels sit beside spinnerCT0 and spinnerCT1, which feed cycle times 0 and 1 of
        // the selected plan.
        labelCT0.setText(" 0 - 1");

        spinnerCT0.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                spinnerCT0StateChanged(e);
            }
        });

        labelCT1.setText("1 - 2");

        spinnerCT1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                spinnerCT1StateChanged(e);
            }
        });

        buttonApplyCT.setText("Apply");
        buttonApplyCT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonApplyCTActionPerformed(e);
            }
        });

        GroupLayout panelCycleTimeLayout = new GroupLayout(panelCycleTime);
        panelCycleTime.setLayout(panelCycleTimeLayout);
        panelCycleTimeLayout.setHorizontalGroup(
            panelCycleTimeLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelCycleTimeLayout.createSequentialGroup()
                .add(panelCycleTimeLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelCycleTimeLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(panelCycleTimeLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(labelCT0)
                            .add(labelCT1)
                        )
                        .add(15, 15, 15)
                        .add(panelCycleTimeLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(spinnerCT1)
                            .add(spinnerCT0, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                        )
                    )
                    .add(panelCycleTimeLayout.createSequentialGroup()
                        .add(61, 61, 61)
                        .add(buttonApplyCT)
                    )
                )
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
        panelCycleTimeLayout.setVerticalGroup(
            panelCycleTimeLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelCycleTimeLayout.createSequentialGroup()
                .add(panelCycleTimeLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(labelCT0)
                    .add(spinnerCT0, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .add(9, 9, 9)
                .add(panelCycleTimeLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelCT1)
                    .add(spinnerCT1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(buttonApplyCT)
                .add(64, 64, 64)
            )
        );

        GroupLayout panelSettingsLayout = new GroupLayout(panelSettings);
        panelSettings.setLayout(panelSettingsLayout);
        panelSettingsLayout.setHorizontalGroup(
            panelSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelSettingsLayout.createSequentialGroup()
                .add(panelConfig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelCycleTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );

        panelSettingsLayout.setVerticalGroup(
            panelSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelCycleTime, 0, 170, Short.MAX_VALUE)
            .add(panelConfig, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panelPlanAttributes.add(panelSettings, gridBagConstraints);

        panelToolbar.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        // GridLayout(0, 1) gives one column with as many rows as buttons, so every toolbar button
        // has the same size.
        panelToolbar.setLayout(new GridLayout(0, 1));

        buttonAdd.setText("Add");
        buttonAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonAddActionPerformed(e);
            }
        });
        panelToolbar.add(buttonAdd);

        buttonRemove.setText("Remove");
        buttonRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonRemoveActionPerformed(e);
            }
        });
        panelToolbar.add(buttonRemove);

        buttonUp.setText("Up");
        buttonUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonUpActionPerformed(e);
            }
        });
        panelToolbar.add(buttonUp);

        buttonDown.setText("Down");
        buttonDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonDownActionPerformed(e);
            }
        });
        panelToolbar.add(buttonDown);

        buttonSetGreen.setText("Set Green");
        buttonSetGreen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonSetGreenActionPerformed(e);
            }
        });
        panelToolbar.add(buttonSetGreen);
        panelToolbar.add(jSeparator1);

        buttonRemoveAll.setText("Remove All");
        buttonRemoveAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonRemoveAllActionPerformed(e);
            }
        });
        panelToolbar.add(buttonRemoveAll);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panelPlanAttributes.add(panelToolbar, gridBagConstraints);

        // Single selection matches the one-plan model held in selectedPlan.
        listPlans.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selection is read on mousePressed and not through a selection listener, so programmatic
        // setSelectedValue calls do not re-enter the handler.
        listPlans.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                listPlansMousePressed(evt);
            }
        });
        scrollListModel.setViewportView(listPlans);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 2);
        panelPlanAttributes.add(scrollListModel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelPlanAttributes, gridBagConstraints);

        panelPlanDisplay.setLayout(new BorderLayout());

        // The x-axis holder is 20 pixels tall; ScrollingPanel draws its labels along the bottom
        // edge of this strip.
        panelXAxisHolder.setPreferredSize(new Dimension(0, 20));
        panelXAxisHolder.setLayout(new BorderLayout());
        panelPlanDisplay.add(panelXAxisHolder, BorderLayout.NORTH);

        panelDisplayArea.setLayout(new BorderLayout());

        scrollPanelDisplay.setBorder(null);
        // The scroll pane never scrolls horizontally. Horizontal movement comes only from
        // scrollBarHorz shifting listPanel.
        scrollPanelDisplay.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        panelListDisplay.setLayout(new BorderLayout());

        panelYAxisHolder.setBorder(BorderFactory.createBevelBorder(0));
        // A fixed 30-pixel-wide column on the left for the y-axis panel.
        panelYAxisHolder.setPreferredSize(new Dimension(30, 0));
        panelYAxisHolder.setLayout(new GridLayout(1, 0));
        panelListDisplay.add(panelYAxisHolder, BorderLayout.WEST);

        GroupLayout panelPlansHolderLayout = new GroupLayout(panelPlansHolder);
        panelPlansHolder.setLayout(panelPlansHolderLayout);
        // panelPlansHolder prefers 615x264 and can shrink to zero or grow without limit in both
        // directions.
        panelPlansHolderLayout.setHorizontalGroup(panelPlansHolderLayout.createParallelGroup(GroupLayout.LEADING).add(0, 615, Short.MAX_VALUE));
        panelPlansHolderLayout.setVerticalGroup(panelPlansHolderLayout.createParallelGroup(GroupLayout.LEADING).add(0, 264, Short.MAX_VALUE));

        panelListDisplay.add(panelPlansHolder, BorderLayout.CENTER);

        panelGeneratePlanButtons.setBorder(BorderFactory.createBevelBorder(0));
        panelGeneratePlanButtons.setPreferredSize(new Dimension(60, 0));
        // A null layout leaves the generate buttons at whatever bounds they already carry.
        panelGeneratePlanButtons.setLayout(null);
        panelListDisplay.add(panelGeneratePlanButtons, BorderLayout.EAST);

        scrollPanelDisplay.setViewportView(panelListDisplay);

        panelDisplayArea.add(scrollPanelDisplay, BorderLayout.CENTER);

        // Stays empty until the first plan is added, when scrollBarHorz is put inside it.
        panelHorzScrollBar.setLayout(new BorderLayout());
        panelDisplayArea.add(panelHorzScrollBar, BorderLayout.SOUTH);

        panelPlanDisplay.add(panelDisplayArea, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelPlanDisplay, gridBagConstraints);

        pack();
    }

    /**
     * Removes all plans from the window,
     * responds to "Remove All" button press
     *
     * @param evt action event generated by button
     */
    private void buttonRemoveAllActionPerformed(ActionEvent evt)
    {
        // Both the generate-button strip and listPanel are emptied. The scrollbar is then removed,
        // and updateWindow disables the plan controls against the now empty list.
        panelGeneratePlanButtons.removeAll();
        listPanel.removeAll();
        selectedPlan = null;
        panelHorzScrollBar.remove(scrollBarHorz);
        selectedPlan = null;
        updateWindow();
        // Resizes the frame back to its preferred size now that the scrollbar and plans are gone.
        this.pack();
    }

    /**
     * Responds to manually entered data for cycle time 1
     *
     * @param evt event to test for
     */

    private void spinnerCT1StateChanged(ChangeEvent evt)
    {
        // With no plan there is no minimum to enforce. The null branch of updateSelected also sets
        // this spinner to 0, and this return keeps that 0.
        if (selectedPlan == null)
        {
            return;
        }
        // The value is clamped up to the plan's minimum. For example, with a minimum of 30,
        // entering 20 resets the spinner to 30. That fires one more change with 30, which leaves
        // the value as it is, so the updates end there.
        int temp = Math.max(Utils.atoi(spinnerCT1.getValue().toString()),
                selectedPlan.getPlan().getMinCycleTime());
        spinnerCT1.setValue(temp);
    }

    /**
     * Responds to manually entered data for cycle time 0
     *
     * @param evt event to test for
     */
    private void spinnerCT0StateChanged(ChangeEvent evt)
    {
        if (selectedPlan == null)
        {
            return;
        }
        // The same clamp as for cycle time 1. It changes only the spinner; the plan gets the value
        // when Apply is pressed.
        int temp = Math.max(Utils.atoi(spinnerCT0.getValue().toString()),
                selectedPlan.getPlan().getMinCycleTime());
        spinnerCT0.setValue(temp);
    }

    /**
     * Responds to manually entered data for Speed
     *
     * @param evt event to test for
     */
    private void spinnerSpeedStateChanged(ChangeEvent evt)
    {
        // For example, entering 0 resets the spinner to 1. That nested change already calls
        // setGradient(1), and this call then repeats it.
        if ((Integer) spinnerSpeed.getValue() < MIN_SPEED)
        {
            spinnerSpeed.setValue(MIN_SPEED);
        }
        listPanel.setGradient((Integer) spinnerSpeed.getValue());

    }

    /**
     * Responds to manually entered data for Spacing
     *
     * @param evt event to test for
     */
    private void spinnerSetDistanceStateChanged(ChangeEvent evt)
    {
        // Spacing belongs to a plan, so without a selection the value is not stored anywhere. The
        // repaint and repositioning still run.
        if (selectedPlan != null)
        {
            // Negative spacing is clamped to 0 before it is stored.
            if (((Integer) spinnerSetDistance.getValue()) < 0)
            {
                spinnerSetDistance.setValue(0);
            }
            selectedPlan.setSpacing((Integer) spinnerSetDistance.getValue());
        }
        yAxisPanel.repaint();
        updateHorizontalPositions();

    }


    /**
     * Responds to button applyCycleTime, which applies the entered cycle time
     * to the selected plan
     *
     * @param evt event to test for
     */
    private void buttonApplyCTActionPerformed(ActionEvent evt)
    {

        if (selectedPlan == null)
        {
            return;
        }
        // This is the only place the spinner cycle times are written to the plan. Index 0 takes
        // the " 0 - 1" spinner and index 1 the "1 - 2" spinner.
        selectedPlan.getPlan().setCycleTime(0, (Integer) spinnerCT0.getValue());
        selectedPlan.getPlan().setCycleTime(1, (Integer) spinnerCT1.getValue());

        // Re-lays out the plan panels because their widths can depend on the new cycle times.
        listPanel.updatePanelSpacing();
        listPanel.repaint();
        // updatePanelSpacing puts listPanel back at x 0, so it is slid to the scroll position again.
        updateHorizontalPositions();

    }

    /**
     * Responds to pressing of list item
     *
     * @param evt event to test for
     */
    private void listPlansMousePressed(MouseEvent evt)
    {
        // Reads whatever listPlans selected on this press. A press that leaves no selection keeps
        // selectedPlan as it was.
        PlanPanel tempPanel = (PlanPanel) listPlans.getSelectedValue();

        if (tempPanel != null)
        {
            setSelectedPlan(tempPanel);
            listPanel.repaint();
        }
        updateWindow();
        // Selects the pressed entry again after the refresh so the list highlight matches the
        // chosen plan.
        listPlans.setSelectedValue(tempPanel, true);
    }

    /**
     * responds to press of buttonUp, which moves the selected plan up in the
     * list of plans
     *
     * @param evt event to test for
     */
    private void buttonUpActionPerformed(ActionEvent evt)
    {

        int selectedRow = listPlans.getSelectedIndex();

        // Row 0 has nothing above it, and -1 means no selection, so both cases return without
        // change.
        if (selectedRow <= 0)
        {

            return;
        }
        // The list highlight moves to the row above, and movePlanUp receives the old row. For
        // example, a plan at row 2 moves to row 1 with row 1 highlighted; updateWindow then
        // re-selects it by value.
        listPlans.setSelectedIndex(selectedRow - 1);
        listPanel.movePlanUp(selectedRow);
        updateWindow();

    }

    /**
     * responds to press of buttonDown, which moves the selected plan down in the
     * list of plans
     *
     * @param evt event to test for
     */
    private void buttonDownActionPerformed(ActionEvent evt)
    {
        int selectedRow = listPlans.getSelectedIndex();
        // No selection means nothing can move.
        if (selectedRow == -1)
        {
            return;
        }
        // The last row, at size - 1, has nothing below it.
        if (selectedRow == listModel.getSize() - 1)
        {
            return;
        }
        // Same as moving up, in the other direction: highlight row + 1, then pass the old row to
        // movePlanDown.
        listPlans.setSelectedIndex(selectedRow + 1);
        listPanel.movePlanDown(selectedRow);
        updateWindow();

    }

    /**
     * Lets the user pick the selected plan's green stage in SetGreenDialog.
     */
    private void buttonSetGreenActionPerformed(ActionEvent evt)
    {
        if (selectedPlan == null)
        {
            return;
        }
        // The dialog is seeded with the plan's current green stage, and its result is read
        // straight after setVisible returns.
        SetGreenDialog setGreen = new SetGreenDialog(null, true);
        setGreen.setGreenStage(selectedPlan.getPlan().getGreenStage());
        setGreen.setVisible(true);
        // The plan is changed only when the dialog reports it was not cancelled. A cancel still
        // disposes the dialog and repositions the panels.
        if (!setGreen.isCancelled())
        {
            selectedPlan.getPlan().setGreenStage(setGreen.getGreenStage());
            listPanel.updatePanel();
        }
        setGreen.dispose();
        updateHorizontalPositions();

    }


    /**
     * Applies the y-axis scale chosen in comboboxScale to listPanel.
     */
    private void comboboxScaleActionPerformed(ActionEvent evt)
    {
        // The selected option string becomes the units per y marker; for example, "25" gives 25.
        listPanel.setUnitsPerYMarker(Integer.parseInt((String) comboboxScale.getSelectedItem()));
        updateHorizontalPositions();

    }

    /**
     * Removes currently selected plan from the window
     *
     * @param evt Event to test for
     */
    private void buttonRemoveActionPerformed(ActionEvent evt)
    {
        // Removal goes by the list selection and not by selectedPlan; with nothing selected in the
        // list, nothing happens.
        if (listPlans.getSelectedIndex() == -1)
        {
            return;
        }

        PlanPanel temp = (PlanPanel) listPlans.getSelectedValue();

        listPanel.removePlan(temp);

        // Cleared directly, so updateWindow disables the plan controls.
        selectedPlan = null;


        updateWindow();

        // The removed plan's two generate buttons are taken out of the button strip.
        panelGeneratePlanButtons.remove(temp.getGenCT0Button());
        panelGeneratePlanButtons.remove(temp.getGenCT1Button());

        // The scrollbar is dropped only once the last plan is gone.
        if (listPanel.hasNoPlans())
        {
            panelHorzScrollBar.remove(scrollBarHorz);
        }
        repaint();

    }

    /**
     * Adds a plan chosen from the current project's plans to the window
     *
     * @param evt Event to test for
     */
    private void buttonAddActionPerformed(ActionEvent evt)
    {

        // Offers every plan that PlanListVisitor finds in the current project of the main window.
        List<PlanModel> planList = PlanListVisitor.getAllPlans(mainWindow.getNamespace().getCurrentProject());
        PlanListDialog plwin = new PlanListDialog(planList, mainWindow);

        // finishPlanListWindow is called on the dialog before it is shown.
        plwin.finishPlanListWindow();

        plwin.setVisible(true);
        // A cancelled dialog or a null selection both leave the plan list unchanged.
        if (!plwin.isCancelled())
        {
            PlanModel temp = plwin.getSelectedPlan();
            if (temp != null)
            {
                addPlanToPlanPanel(temp);
            }
        }
        plwin.dispose();
        // Runs in every case, so listModel picks up any newly added plan.
        updateWindow();

    }

    private JButton buttonAdd;
    private JButton buttonApplyCT;
    private JButton buttonDown;
    private JButton buttonRemove;
    private JButton buttonRemoveAll;
    private JButton buttonSetGreen;
    private JButton buttonUp;
    /**
     * Holds the scale strings; its selected item is parsed into the y marker interval.
     */
    private JComboBox comboboxScale;
    private JSeparator jSeparator1;
    private JLabel labelSpeed;
    private JLabel labelCT0;
    private JLabel labelCT1;
    private JLabel labelScale;
    private JLabel labelSetDistance;
    /**
     * Shows listModel; each selected value is cast to PlanPanel by the handlers.
     */
    private JList listPlans;
    private JPanel panelConfig;
    private JPanel panelCycleTime;
    private JPanel panelDisplayArea;
    /**
     * Holds two generate buttons for each plan that is shown.
     */
    private JPanel panelGeneratePlanButtons;
    /**
     * Hosts scrollBarHorz only while at least one plan is shown.
     */
    private JPanel panelHorzScrollBar;
    private JPanel panelListDisplay;
    private JPanel panelPlanAttributes;
    private JPanel panelPlanDisplay;
    private JPanel panelPlansHolder;
    private JPanel panelSettings;
    private JPanel panelToolbar;
    private JPanel panelXAxisHolder;
    private JPanel panelYAxisHolder;
    private JScrollPane scrollListModel;
    private JScrollPane scrollPanelDisplay;
    private JSpinner spinnerCT0;
    private JSpinner spinnerCT1;
    private JSpinner spinnerSetDistance;
    private JSpinner spinnerSpeed;
}
