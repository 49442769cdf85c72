/*
 * Modal options dialog that loads a GuiModel's width, height, grid spacing, snap flag and user
 * access list into its widgets, and writes them all back to the model only when OK is pressed. The
 * access list is kept as a DefaultListModel of GUI_USER_LEVELS. initialiseUserList and
 * generateAccessLevel convert it to and from the model's integer bitmask using the same mapping,
 * so a value read in is written out unchanged. Developer is always in the list and is never
 * encoded as a bit. Cancel, or closing the window, hides the dialog without touching the model and
 * leaves modified false.
 */
package ixlelix;

import com.toedter.components.JSpinField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import odt.MainWindow;

import tree.model.GuiModel;

public class ConfigViewOptions extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Declaration order matters: ordinal 0 is Developer, which has no bit, and every other
     * constant with ordinal n is stored as bit n-1 of the access level, so inserting or reordering
     * constants changes what stored access levels mean.
     */
    public enum GUI_USER_LEVELS 
    {Developer, Operator, Police, Bus, Tram, Train, Taxi, Public, Other};
    private final GuiModel guiModel;
    
    /**
     * Only OK sets this to true, after the model has been updated; a caller that showed the modal
     * dialog reads it once setVisible returns to know whether anything was written.
     */
    public boolean modified = false;
    /**
     * Holds the users shown in listUsers; it is filled from the model's access level and encoded
     * back into it.
     */
    private final DefaultListModel userListModel = new DefaultListModel();

    private JCheckBox checkSnap;
    private JComboBox comboBox;
    private JList listUsers;
    private JSpinField spinHeight;
    private JSpinField spinSpacing;
    private JSpinField spinWidth;

    
    
    /** Creates new form ConfigViewOptions
     * @param model
     * @param parent */
    public ConfigViewOptions(GuiModel model, MainWindow parent) {
        // The second argument makes the dialog modal, so showing it blocks the caller until OK or
        // Cancel hides it.
        super(parent, true);
        this.guiModel = model;
        
        // initComponents must run first because it creates the spin fields, list and combo box
        // that the following lines fill from the model.
        initComponents();
        setTitle(model.getName() + " options");
        spinHeight.setValue(model.getHeight());
        spinWidth.setValue(model.getWidth());
        initialiseUserList(model.getAccessLevel());
        // The combo box offers every level except Developer, so Add User can never insert
        // Developer.
        for (GUI_USER_LEVELS ul : GUI_USER_LEVELS.values())
        {
            if (ul != GUI_USER_LEVELS.Developer) 
                    comboBox.addItem(ul);
        }
        // This overwrites the default spacing of 10 set in initComponents.
        spinSpacing.setValue(model.getGridGap());
        checkSnap.setSelected(model.isSnapActive());
        // Centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        JPanel mainPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane();
        listUsers = new JList(userListModel);
        JPanel userButtonsPanel = new JPanel();
        JPanel userSelectPanel = new JPanel();
        JLabel userLabel = new JLabel();
        comboBox = new JComboBox();
        JButton addButton = new JButton();
        JButton removeButton = new JButton();
        JPanel settingsPanel = new JPanel();
        JPanel dimensionsPanel = new JPanel();
        JPanel widthPanel = new JPanel();
        JLabel widthLabel = new JLabel();
        spinWidth = new JSpinField();
        JPanel heightPanel = new JPanel();
        JLabel heightLabel = new JLabel();
        spinHeight = new JSpinField();
        JPanel gridPanel = new JPanel();
        JLabel spacingLabel = new JLabel();
        checkSnap = new JCheckBox();
        spinSpacing = new JSpinField();
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();

        // Closing through the window frame goes through no button handler, so the model is left as
        // it was and modified stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setLocationByPlatform(true);

        mainPanel.setBorder(BorderFactory.createTitledBorder("Users allowed access to this sheet"));
        mainPanel.setLayout(new BorderLayout());

        scrollPane.setPreferredSize(new Dimension(150, 100));
 
        listUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listUsers.setToolTipText("The list of users allowed to access this layout from the runtime GUI");
        scrollPane.setViewportView(listUsers);

        mainPanel.add(scrollPane, BorderLayout.CENTER);

        userButtonsPanel.setLayout(new BoxLayout(userButtonsPanel, BoxLayout.Y_AXIS));

        userLabel.setText("User");
        userSelectPanel.add(userLabel);
        userSelectPanel.add(comboBox);
        userButtonsPanel.add(userSelectPanel);

        addButton.setText("Add User");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddActionPerformed(evt);
            }
        });
        userButtonsPanel.add(addButton);

        removeButton.setText("Remove User");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemoveActionPerformed(evt);
            }
        });
        userButtonsPanel.add(removeButton);

        mainPanel.add(userButtonsPanel, BorderLayout.EAST);

        settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.Y_AXIS));

        dimensionsPanel.setBorder(BorderFactory.createTitledBorder("Dimensions"));
        dimensionsPanel.setLayout(new BoxLayout(dimensionsPanel, BoxLayout.Y_AXIS));

        widthPanel.setLayout(new java.awt.GridBagLayout());

        widthLabel.setText("Width (100 .. 3000)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        widthPanel.add(widthLabel, gridBagConstraints);

        spinWidth.setMaximum(3000);
        spinWidth.setMinimum(100);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        widthPanel.add(spinWidth, gridBagConstraints);

        dimensionsPanel.add(widthPanel);

        heightPanel.setLayout(new java.awt.GridBagLayout());

        heightLabel.setText("Height (100 .. 2000)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        heightPanel.add(heightLabel, gridBagConstraints);

        spinHeight.setMaximum(2000);
        spinHeight.setMinimum(100);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        heightPanel.add(spinHeight, gridBagConstraints);

        dimensionsPanel.add(heightPanel);

        settingsPanel.add(dimensionsPanel);

        gridPanel.setBorder(BorderFactory.createTitledBorder("Grid"));

        spacingLabel.setText("Grid spacing (10 .. 50)");
        spacingLabel.setToolTipText("");

        checkSnap.setText("Snap to grid");
        checkSnap.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        spinSpacing.setMaximum(50);
        spinSpacing.setMinimum(10);
        spinSpacing.setValue(10);

        org.jdesktop.layout.GroupLayout gridPanelLayout = new org.jdesktop.layout.GroupLayout(gridPanel);
        gridPanel.setLayout(gridPanelLayout);
        gridPanelLayout.setHorizontalGroup(
            gridPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(gridPanelLayout.createSequentialGroup()
                .add(gridPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, gridPanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(spacingLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(spinSpacing, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE))
                    .add(gridPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(checkSnap)))
                .addContainerGap())
        );
        gridPanelLayout.setVerticalGroup(
            gridPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(gridPanelLayout.createSequentialGroup()
                .add(gridPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, spacingLabel)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, spinSpacing, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkSnap)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        settingsPanel.add(gridPanel);

        mainPanel.add(settingsPanel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void buttonRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        // The list allows a single selection, so this is the whole selection. With nothing
        // selected it is null and the method returns, and Developer is refused so it always stays
        // in the list.
        GUI_USER_LEVELS ul = (GUI_USER_LEVELS)listUsers.getSelectedValue();
        if (ul == null || ul.equals(GUI_USER_LEVELS.Developer)) return;
        userListModel.removeElement(ul);
    }

    private void buttonAddActionPerformed(java.awt.event.ActionEvent evt) {
        // A level already in the list is ignored, so each level appears at most once.
        GUI_USER_LEVELS ul = (GUI_USER_LEVELS)comboBox.getSelectedItem();
        if (userListModel.contains(ul)) return;
        userListModel.addElement(ul);
    }

    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Only hides the dialog: no widget value reaches the model and modified stays false.
        setVisible(false);
    }

    private void buttonOKActionPerformed(java.awt.event.ActionEvent evt) {
        // All five settings are copied before modified is set, so a caller that sees true knows
        // the model holds every value shown in the dialog.
        guiModel.setWidth(spinWidth.getValue());
        guiModel.setHeight(spinHeight.getValue());
        guiModel.setGridGap(spinSpacing.getValue());
        guiModel.setSnapActive(checkSnap.isSelected());
        guiModel.setAccessLevel(generateAccessLevel());
        
        modified = true;
        setVisible(false);
    }

    private void initialiseUserList(int accessLevel) {
        // Developer is added before the zero check below, so it is present even when the access
        // level is 0.
        userListModel.addElement (GUI_USER_LEVELS.Developer); // developer is always in the list
        if (accessLevel == 0) return; // no access

        // Bit i of accessLevel selects ulevs[i+1], walking from the lowest bit up. For example, 5
        // (binary 101) adds Operator for bit 0 and Bus for bit 2 after Developer, so the list
        // comes out in ordinal order.
        final GUI_USER_LEVELS[] ulevs = GUI_USER_LEVELS.values();
        int mask = 1;
        for (int i=0; i<32; i++)
        {
            if ((accessLevel & mask) != 0)
                userListModel.addElement(ulevs[i+1]);
            mask = mask << 1;
        }
    }

    private int generateAccessLevel() {
        // Each non-Developer level ORs in bit ordinal-1. For the list Developer, Operator, Bus
        // this gives 1 | 4 = 5, the same value initialiseUserList decodes back into that list; a
        // list holding only Developer yields 0.
        int acl = 0;
        for (Object o : userListModel.toArray())
        {
            GUI_USER_LEVELS ul = (GUI_USER_LEVELS)o;
            if (!ul.equals(GUI_USER_LEVELS.Developer))
                acl |= 1 << (ul.ordinal()-1);
        }
        return acl;
    }
    
    
}
