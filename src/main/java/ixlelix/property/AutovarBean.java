/*
 * Shows one autovar variable as a row made of an optional enable check box, a label and a text
 * field for the variable name, and builds the edited variable back through getAutoVar. The full
 * constructor builds the widgets, fills them from the variable, then calls updateState so the
 * label and text field are greyed out whenever a visible check box is unticked; ticking or
 * unticking the box runs updateState again. Ctrl-Z and Ctrl-Y undo and redo changes in the text
 * field through one UndoManager.
 */
package ixlelix.property;

import ixlelix.objects.models.AutovarVariable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Autovar bean
 */
public class AutovarBean extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Set once by the full constructor; the no-argument constructor leaves it null.
     */
    private final AutovarVariable variable;
    /**
     * Fixed at construction; getAutoVar uses it to choose whether the check box or the variable's
     * own flag gives the enabled state.
     */
    private final boolean hasCheck;
    /**
     * Holds the text field's edit history for the Undo and Redo actions bound in the constructor.
     */
    private final UndoManager undoManager = new UndoManager();
    private JCheckBox checkBox;
    private JLabel label;
    private JTextField textField;

    /** Constructs a new instance. */
    public AutovarBean() {
        // The check box is still visible and unticked here, so updateState disables the label and
        // text field.
        initComponents();
        updateState();
        variable = null;
        hasCheck = false;
    }

    /** Constructs a new instance.
     * 
     * @param hasCheck If a check box is required. If the checkbox is not required then the text box is
     *            always enabled.
     * @param labelText The label text shown for the variable
     * @param var The autovar variable */
    public AutovarBean(boolean hasCheck, String labelText, AutovarVariable var) {
        this.hasCheck = hasCheck;
        variable = var;
        initComponents();

        // Hiding and disabling an unwanted box makes updateState treat the row as always active.
        setHasCheck(hasCheck);
        if (hasCheck) {
            checkBox.setSelected(var.isEnabled());
        }

        setLabel(labelText);
        // The name is set before the undo listener is attached, so this starting text is not an
        // undoable edit; a null or empty name leaves the field blank.
        setInitText(var.getVariableName());
        updateState();

        // Every later change to the document becomes one step that Ctrl-Z can reverse.
        textField.getDocument().addUndoableEditListener(new UndoableEditListener() {
            @Override
            public void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
            }
        });

        // Both actions check canUndo or canRedo first, so pressing the key with no history does
        // nothing.
        textField.getActionMap().put("Undo", new AbstractAction("Undo") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    if (undoManager.canUndo()) {
                        undoManager.undo();
                    }
                } catch (CannotUndoException ex) {
                }
            }
        });

        textField.getActionMap().put("Redo", new AbstractAction("Redo") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    if (undoManager.canRedo()) {
                        undoManager.redo();
                    }
                } catch (CannotUndoException ex) {
                }
            }
        });

        /* Add undo/redo as ctrl-Z / ctrl-Y */
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
                "Undo");
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
                "Redo");
    }

    /** If the check box is used
     * 
     * @param hasCheck True if the check box should be used. */
    private void setHasCheck(boolean hasCheck) {
        checkBox.setVisible(hasCheck);
        checkBox.setEnabled(hasCheck);
    }

    /** Set the label text
     * 
     * @param label */
    private void setLabel(String label) {
        // A null or empty label keeps the placeholder text set in initComponents.
        if (label != null && !label.isEmpty()) {
            this.label.setText(label);
        }
    }

    /** Set the initial variable name
     * 
     * @param text */
    private void setInitText(String text) {
        if (text != null && !text.isEmpty()) {
            this.textField.setText(text);
        }
    }

    /** @return The autovar variable. */
    public AutovarVariable getAutoVar() {

        // With a check box, the enabled flag is true only when the box is both enabled and ticked;
        // without one, the variable's current flag is passed back unchanged. The name passed is
        // whatever the text field holds now.
        return variable.update(textField.getText(), (hasCheck ? (checkBox.isEnabled() && checkBox
                .isSelected()) : variable.isEnabled()));
    }

    private void initComponents() {

        checkBox = new JCheckBox();
        label = new JLabel();
        textField = new JTextField();

        // Components go into one GridBagLayout row in the order added: check box, label, then the
        // text field, whose weightx of 1.0 and horizontal fill let it take all spare width of the
        // 475 by 25 preferred size.
        setPreferredSize(new Dimension(475, 25));
        setLayout(new GridBagLayout());

        checkBox.setText("Enable : ");
        checkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                checkBoxActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(checkBox, gridBagConstraints);

        label.setText("Error: Label not set");
        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(textField, gridBagConstraints);
    }

    /** Called if the check box is activated
     * 
     * @param evt */
    private void checkBoxActionPerformed(ActionEvent evt) {
        updateState();
    }

    /** Updates the state of the controls when the state is changed. */
    private void updateState() {
        // Active when the check box is hidden, or when it is enabled and ticked; for example, a
        // visible but unticked box gives false, and both the label and the field are disabled.
        boolean isActive = !checkBox.isVisible() || (checkBox.isEnabled() && checkBox.isSelected());

        textField.setEnabled(isActive);
        label.setEnabled(isActive);
    }

}
