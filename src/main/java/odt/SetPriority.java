/*
 * Shows a modal dialog for choosing a sheet priority layer between 1 and 100, next to a read-only
 * text that explains what priority layers mean. The constructor preloads the spin field with the
 * caller's current priority. OK hides the dialog and keeps the chosen value, while Cancel puts
 * back the original value first. Because the dialog is modal, a caller that makes it visible waits
 * until one of the buttons hides it and can then read getValue.
 */
package odt;

import com.toedter.components.JSpinField;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

public class SetPriority extends JDialog {
	private static final long serialVersionUID = 1L;
	/** Creates new form SetPriority */
	public SetPriority(Frame parent, int originalPriority) {
		// Passing true makes the dialog modal, so showing it blocks the caller until it is hidden.
		super(parent, true);
		initComponents();
		// The constructor sets the value after initComponents, so it replaces the default of 1
		// that initComponents puts in the spin field.
		this.originalPriority = originalPriority;
		spinFieldPriority.setValue(this.originalPriority);
	}
	
	/**
	 * Reads the spin field directly. After Cancel it therefore returns the original priority, and
	 * after OK it returns the user's choice.
	 */
	public int getValue() {
		return spinFieldPriority.getValue();
	}

	/** This method is called from within the constructor to
	 * initialize the form. */    
	private void initComponents() {
        JTextArea jTextArea1 = new JTextArea();
        JLabel jLabel2 = new JLabel();
        spinFieldPriority = new JSpinField();
        JButton buttonOK = new JButton();
        JButton buttonCancel = new JButton();

        // Closing through the window frame disposes the dialog without running the Cancel handler,
        // so the spin field keeps whatever value it holds at that moment.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Set Priority Layer");
        setAlwaysOnTop(true);
        setLocationByPlatform(true);
        setResizable(false);        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Arial", 0, 12));
        jTextArea1.setLineWrap(true);
        // Explains to the user how priority layers are grouped and executed, in the same 1 to 100
        // range the spin field enforces below.
        jTextArea1.setText("All sheets have a priority ranging from 1 to 100. Sheets with the same priority level are executed as one block. Once a priority layer is completed the autovars for that layer are executed, these new values are available to all following sheets.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(BorderFactory.createEmptyBorder(5, 10, 1, 10));

        jLabel2.setText("Priority Layer");

        // These bounds match the 1 to 100 range described in the explanatory text.
        spinFieldPriority.setMaximum(100);
        spinFieldPriority.setMinimum(1);
        spinFieldPriority.setValue(1);

        buttonOK.setText("OK");
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        // Places the text across the top, the label and spin field in the middle, and the buttons
        // along the bottom right, using fixed gaps.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTextArea1)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(89, 89, 89)
                .add(buttonOK, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(buttonCancel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(36, Short.MAX_VALUE)
                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(spinFieldPriority, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(29, 29, 29))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jTextArea1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE)
                    .add(spinFieldPriority, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(buttonOK)
                    .add(buttonCancel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pack();
    }

	/**
	 * Only hides the dialog, leaving the chosen value in the spin field for getValue.
	 */
	private void buttonOKActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonOKActionPerformed
		this.setVisible(false);
	}// GEN-LAST:event_buttonOKActionPerformed

	private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonCancelActionPerformed
		// Restores the value before hiding, so a caller that reads getValue as soon as the modal
		// call returns sees the unchanged priority.
		spinFieldPriority.setValue(originalPriority);
		this.setVisible(false);
	}// GEN-LAST:event_buttonCancelActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private final int originalPriority;
    /**
     * Holds the current choice. getValue reads it, and Cancel resets it to originalPriority.
     */
    private JSpinField spinFieldPriority;
    // End of variables declaration//GEN-END:variables
}
