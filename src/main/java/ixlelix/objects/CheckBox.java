/*
 * Shows a disabled JCheckBox labelled with the model's object name as the visible face of a
 * GUIObject. The inner check box passes its mouse events to this object, and updateDisplay
 * re-reads the name into the label before the inherited refresh.
 */
package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.CheckBoxModel;
import ixlelix.objects.properies.CheckBoxProperties;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * A checkBox.
 *
 */
public final class CheckBox extends GUIObject<CheckBoxModel> {

    private static final long serialVersionUID = 1L;

    private JCheckBox checkBox;

    /**
     * Creates a simple check box.
     *
     * @param parent The DrawArea for this object.
     * @param model  The model that defines this check box.
     */
    public CheckBox(GUIWindow parent, CheckBoxModel model) {
        super(parent, model);
        // Must run before updateDisplay, because the override sets text on the checkBox field.
        setUpWindow();
        updateDisplay();
    }

    private void setUpWindow() {
        this.checkBox = new JCheckBox(this.getModel().getObjectName());
        this.checkBox.setEnabled(false);
        // These listeners send clicks and drags on the check box to this object's handlers.
        this.checkBox.addMouseListener(this);
        this.checkBox.addMouseMotionListener(this);

        // Just standard appearance settings.
        this.checkBox.setBackground(new Color(153, 204, 255));
        // The white line border shows only because setBorderPainted(true) follows, since JCheckBox
        // does not paint its border by default.
        this.checkBox.setBorder(BorderFactory.createLineBorder(Color.white));
        this.checkBox.setBorderPainted(true);

        add(this.checkBox);
    }

    @Override
    protected void updateDisplay() {
        // The label is taken from the model on every refresh, so a rename made in the properties
        // dialog appears here.
        this.checkBox.setText(this.getModel().getObjectName());
        super.updateDisplay();
    }

    @Override
    protected CheckBoxProperties createProperties() {
        // A new properties dialog is made on each call, owned by the parent window's main window.
        return new CheckBoxProperties(this, getParentWindow().getMainWindow());
    }
}
