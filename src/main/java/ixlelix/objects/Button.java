/*
 * Shows a disabled JButton labelled with the model's object name as the visible face of a
 * GUIObject. The inner button passes its mouse and motion events to this object's handlers.
 * updateDisplay refreshes the label before the inherited refresh runs.
 */
package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.ButtonModel;
import ixlelix.objects.properies.ButtonProperties;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A button.
 *
 */
public final class Button extends GUIObject<ButtonModel> {

    private static final long serialVersionUID = 1L;

    private JButton button;

    /**
     * Creates a simple button.
     *
     * @param parent The DrawArea for this object.
     * @param model  The model that defines this button.
     */

    public Button(GUIWindow parent, ButtonModel model) {
        super(parent, model);
        // Must run before updateDisplay, whose override dereferences the button field.
        setUpWindow();
        updateDisplay();
    }

    private void setUpWindow() {
        this.button = new JButton(this.getModel().getObjectName());
        this.button.setEnabled(false);
        // Registering this object routes presses and drags on the inner button to this object's
        // mouse handlers.
        this.button.addMouseListener(this);
        this.button.addMouseMotionListener(this);
        this.button.setBorder(BorderFactory.createRaisedBevelBorder());
        add(button);
    }

    @Override
    protected void updateDisplay() {
        // The label follows the model's current name each time the display is refreshed.
        this.button.setText(getModel().getObjectName());
        super.updateDisplay();
    }

    @Override
    protected ButtonProperties createProperties() {
        // A new properties dialog is made on each call, owned by the parent window's main window.
        return new ButtonProperties(this, getParentWindow().getMainWindow());
    }
}
