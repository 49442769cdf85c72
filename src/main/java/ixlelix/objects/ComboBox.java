package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.properies.ComboBoxProperties;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A combo box, shown as a disabled text field with the object name.
 * TODO -> If required write a simple editor to put strings into the combobox.
 *
 */
public final class ComboBox extends GUIObject<ComboBoxModel> {

    private static final long serialVersionUID = 1L;

    JPanel panel = new JPanel();
    JComboBox comboBox = new JComboBox();
    /**
     * The placeholder text is replaced by updateDisplay() as soon as the object is built.
     */
    JTextField text = new JTextField("<Combo Box>");

    /**
     * Creates a combobox.
     *
     * @param parent The DrawArea for this object.
     * @param model  The model that defines this combo box.
     */
    public ComboBox(GUIWindow parent, ComboBoxModel model) {
        super(parent, model);
        setUpWindow();
        updateDisplay();
    }

    private void setUpWindow() {

        this.comboBox.setEnabled(false);

        // Just standard appearance settings.
        this.text.setBackground(this.panel.getBackground());
        this.text.setBorder(BorderFactory.createEmptyBorder());
        this.text.setEnabled(false);

        // Add all the listeners.
        this.comboBox.addMouseListener(this);
        this.comboBox.addMouseMotionListener(this);

        this.panel.addMouseListener(this);
        this.panel.addMouseMotionListener(this);

        this.text.addMouseListener(this);
        this.text.addMouseMotionListener(this);

        this.panel.add(text);

        add(this.panel);

        updateDisplay();
    }

    @Override
    protected void updateDisplay() {
        // Adds a prefix to tell combo boxes apart: a model named "Mode" shows "CB: Mode".
        this.text.setText("CB: " + this.getModel().getObjectName());
        super.updateDisplay();
    }

    @Override
    protected ComboBoxProperties createProperties() {
        return new ComboBoxProperties(this, getParentWindow().getMainWindow());
    }
}
