/*
 * Modal dialog that asks for an option text and an integer value, optionally prefilled. Each
 * constructor builds the form, then initialise places it over the parent and shows it. Because the
 * dialog is modal, setVisible blocks there, so the constructor returns only after OK or Cancel
 * hides the dialog. The caller then reads isCancelled, getOptionText and getOptionValue from the
 * returned object.
 */
package ixlelix;

import com.toedter.components.JSpinField;

import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EntryDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Starts true and only the OK handler clears it, so Cancel and closing the window both report
     * the dialog as cancelled.
     */
    private boolean cancelled = true;
    
    /** Creates new form EntryDialog
     * @param parent */

    public EntryDialog(JDialog parent) {
        super(parent, true);
        initComponents();
        initialise(parent);
    }
    
        /** Creates new form EntryDialog
     * @param parent 
     * @param name
     * @param value*/

    public EntryDialog(JDialog parent, String name, int value) {
        super(parent, true);
        initComponents();
        // The prefill must happen before initialise, which blocks while the dialog is shown.
        textFieldOption.setText(name);
        spinFieldValue.setValue(value);
        initialise(parent);
    }
        
        
    private void initialise(JDialog parent) {
        Rectangle r0 = parent.getBounds();
        Rectangle r1 = this.getBounds();
        // Centres the dialog horizontally over the parent, with its middle at one third of the
        // parent's height; the dialog's own size is already known because initComponents ends with
        // pack. Example: a parent at (100, 100) sized 600 by 300 and a dialog 250 by 120 give
        // (100+300-125, 100+100-60) = (275, 140).
        setLocation (r0.x + r0.width/2 - r1.width/2, r0.y + r0.height/3 - r1.height/2);
        // The dialog is modal, so this call does not return until the dialog is hidden.
        setVisible(true);
    }
    
    public boolean isCancelled()
    {
        return cancelled;
    }
    
    /**
     * This and getOptionValue read the widgets directly, so they return whatever was entered even
     * after Cancel; isCancelled tells the caller whether to use the values.
     */
    public String getOptionText()
    {
        return textFieldOption.getText();
    }
    
    public int getOptionValue()
    {
        return spinFieldValue.getValue();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        JPanel optionTextPanel = new JPanel();
        JLabel optionTextLabel = new JLabel();
        textFieldOption = new JTextField();
        JPanel optionValuePanel = new JPanel();
        JLabel optionValueLabel = new JLabel();
        spinFieldValue = new JSpinField();
        JPanel buttonPanel = new JPanel();
        buttonOK = new JButton();
        JButton cancelButton = new JButton();

        setTitle("Create/Edit Option");
        setAlwaysOnTop(true);
        setModal(true);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        optionTextPanel.setLayout(new java.awt.GridBagLayout());

        optionTextLabel.setText("Option text");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
        optionTextPanel.add(optionTextLabel, gridBagConstraints);

        textFieldOption.setPreferredSize(new java.awt.Dimension(200, 23));
        textFieldOption.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                textFieldOptionCaretUpdate(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 10, 5);
        optionTextPanel.add(textFieldOption, gridBagConstraints);

        getContentPane().add(optionTextPanel);

        optionValuePanel.setLayout(new java.awt.GridBagLayout());

        optionValueLabel.setText("Option value");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        optionValuePanel.add(optionValueLabel, gridBagConstraints);

        spinFieldValue.setPreferredSize(new java.awt.Dimension(24, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 5);
        optionValuePanel.add(spinFieldValue, gridBagConstraints);

        getContentPane().add(optionValuePanel);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonOK.setText("OK");
        // OK starts disabled and is enabled by the caret listener only while the text field holds
        // at least one character, so an empty option text cannot be confirmed.
        buttonOK.setEnabled(false);
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });
        buttonPanel.add(buttonOK);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel);

        pack();
    }

    private void textFieldOptionCaretUpdate(javax.swing.event.CaretEvent evt) {
        buttonOK.setEnabled(textFieldOption.getText().length() > 0);
    }

    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    private void buttonOKActionPerformed(java.awt.event.ActionEvent evt) {
        cancelled = false;
        setVisible(false);
    }    
    
    private JButton buttonOK;
    private JSpinField spinFieldValue;
    private JTextField textFieldOption;
    
}
