/*
 * Builds a Swing panel for editing how a line is drawn: its colour, its thickness, whether it is
 * drawn as lanes and how many, and arrows at either end. The constructor lays out the controls,
 * loads the caller's values into them and then syncs which lane controls are enabled. The getters
 * read the live control values, so they reflect any edits made after construction. updateSates
 * holds the one shared rule: the lane label and spinner are enabled only while drawing as lanes is
 * ticked, and every checkbox handler calls it.
 */
package ixlelix.property;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LineProp extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Creates new form Line */
    public LineProp(Color c, float t, boolean l, int lnmbrs, boolean ba, boolean ea) {
        // Must run first, because it creates every control field and the setters below would
        // otherwise hit null fields. It also sets the spinner ranges (thickness 1 to 1000, lanes 1
        // to 10) and default values, which the next lines then overwrite.
        initComponents();
        colorChooser.setColor((null != c) ? c : Color.BLACK);
        spinFieldThickness.setValue((int) t);
        checkBoxDrawLanes.setSelected(l);
        spinFieldLanes.setValue(lnmbrs);
        checkBoxDrawBeginArrow.setSelected(ba);
        checkBoxDrawEndArrow.setSelected(ea);

        // Without this call the lane controls keep the enabled state left by initComponents, so
        // passing l as false would leave the lane count editable.
        updateSates();
    }

    public Color getColour() {
        return colorChooser.getColor();
    }

    /**
     * The spinner holds an int, which is widened to float, so a fractional thickness is never
     * returned.
     */
    public float getThickness() {
        return spinFieldThickness.getValue();
    }

    public boolean isLane() {
        return checkBoxDrawLanes.isSelected();
    }

    /**
     * The count is kept and returned whether or not isLane is true.
     */
    public int getNumLanes() {
        return spinFieldLanes.getValue();
    }

    public boolean isBeginArrow() {
        return checkBoxDrawBeginArrow.isSelected();
    }

    public boolean isEndArrow() {
        return checkBoxDrawEndArrow.isSelected();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // One variable is reused, but each component gets a fresh GridBagConstraints before it is
        // added, so settings from one control never carry over to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        JPanel panelTop = new JPanel();
        JLabel labelColor = new JLabel();
        colorChooser = new net.java.dev.colorchooser.ColorChooser();
        JPanel panelThickness = new JPanel();
        JLabel labelLineThickness = new JLabel();
        spinFieldThickness = new com.toedter.components.JSpinField();
        JPanel panelLanes = new JPanel();
        checkBoxDrawLanes = new JCheckBox();
        labelLanes = new JLabel();
        spinFieldLanes = new com.toedter.components.JSpinField();
        panelArrows = new JPanel();
        checkBoxDrawBeginArrow = new JCheckBox();
        checkBoxDrawEndArrow = new JCheckBox();

        // The panel stacks four rows from top to bottom: colour, thickness, lanes and arrows.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        panelTop.setLayout(new FlowLayout(FlowLayout.LEFT));

        labelColor.setText("Line Colour (Use ctrl, shift & alt for differnt views)");
        panelTop.add(labelColor);

        colorChooser.setColor(new java.awt.Color(0, 0, 0));

        // The chooser's own GroupLayout has no child components; its groups only fix a preferred
        // size of 22 by 22 pixels, with a minimum of zero and room to grow.
        org.jdesktop.layout.GroupLayout colorChooserLayout = new org.jdesktop.layout.GroupLayout(colorChooser);
        colorChooser.setLayout(colorChooserLayout);
        colorChooserLayout.setHorizontalGroup(
            colorChooserLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 22, Short.MAX_VALUE)
        );
        colorChooserLayout.setVerticalGroup(
            colorChooserLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 22, Short.MAX_VALUE)
        );

        panelTop.add(colorChooser);

        add(panelTop);

        panelThickness.setLayout(new java.awt.GridBagLayout());

        labelLineThickness.setText("Line thickness (pixels)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelThickness.add(labelLineThickness, gridBagConstraints);

        spinFieldThickness.setMaximum(1000);
        spinFieldThickness.setMinimum(1);
        spinFieldThickness.setPreferredSize(new java.awt.Dimension(24, 20));
        spinFieldThickness.setValue(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // A weightx of 1.0 lets the spinner take the row's spare width while the label keeps its
        // natural size.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelThickness.add(spinFieldThickness, gridBagConstraints);

        add(panelThickness);

        panelLanes.setLayout(new java.awt.GridBagLayout());

        checkBoxDrawLanes.setSelected(true);
        checkBoxDrawLanes.setText("Draw as lane(s)");
        checkBoxDrawLanes.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxDrawLanes.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Toggling this checkbox is what enables or disables the lane count controls.
        checkBoxDrawLanes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxDrawLanesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelLanes.add(checkBoxDrawLanes, gridBagConstraints);

        labelLanes.setText("Number of lanes");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelLanes.add(labelLanes, gridBagConstraints);

        spinFieldLanes.setMaximum(10);
        spinFieldLanes.setMinimum(1);
        spinFieldLanes.setPreferredSize(new java.awt.Dimension(24, 20));
        spinFieldLanes.setValue(1);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelLanes.add(spinFieldLanes, gridBagConstraints);

        add(panelLanes);

        panelArrows.setMinimumSize(new java.awt.Dimension(152, 20));
        panelArrows.setPreferredSize(new java.awt.Dimension(152, 20));
        panelArrows.setLayout(new java.awt.GridBagLayout());

        checkBoxDrawBeginArrow.setSelected(true);
        checkBoxDrawBeginArrow.setText("Begin Arrow");
        checkBoxDrawBeginArrow.setToolTipText("Add Arrow to at start of Line");
        checkBoxDrawBeginArrow.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxDrawBeginArrow.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxDrawBeginArrow.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The arrow handlers also call updateSates, which touches only the lane controls, so
        // ticking an arrow changes no other control.
        checkBoxDrawBeginArrow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxDrawBeginArrowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The begin arrow sits in column 0 of row 0 and spans two columns. The end arrow's
        // constraints leave gridx and gridy relative, so it is placed after the begin arrow.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
        panelArrows.add(checkBoxDrawBeginArrow, gridBagConstraints);

        checkBoxDrawEndArrow.setSelected(true);
        checkBoxDrawEndArrow.setText("End Arrow");
        checkBoxDrawEndArrow.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxDrawEndArrow.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxDrawEndArrow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxDrawEndArrowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
        panelArrows.add(checkBoxDrawEndArrow, gridBagConstraints);

        add(panelArrows);

    }


    private void checkBoxDrawLanesActionPerformed(java.awt.event.ActionEvent evt) {

        updateSates();
    }

    private void checkBoxDrawBeginArrowActionPerformed(java.awt.event.ActionEvent evt) {

        updateSates();
    }

    private void checkBoxDrawEndArrowActionPerformed(java.awt.event.ActionEvent evt) {

        updateSates();
    }

    /**
     * Reads the lane checkbox and mirrors its state onto the label and spinner. For example,
     * unticking it greys out the number of lanes but keeps its value.
     */
    private void updateSates() {
        boolean dl = checkBoxDrawLanes.isSelected();

        labelLanes.setEnabled(dl);
        spinFieldLanes.setEnabled(dl);
    }


    private net.java.dev.colorchooser.ColorChooser colorChooser;
    private JCheckBox checkBoxDrawBeginArrow;
    private JCheckBox checkBoxDrawEndArrow;
    private JCheckBox checkBoxDrawLanes;
    private JLabel labelLanes;
    private JPanel panelArrows;
    private com.toedter.components.JSpinField spinFieldLanes;
    private com.toedter.components.JSpinField spinFieldThickness;

}
