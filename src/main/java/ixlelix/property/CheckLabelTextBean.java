/*
 * Pairs a label with a single-line text field and exposes the typed text through getText. The
 * two-argument constructor adds Ctrl-Z and Ctrl-Y undo and redo backed by one UndoManager. It also
 * binds the typed '&' and apostrophe keys to an action that does nothing, so typing those keys
 * inserts no character.
 */
package ixlelix.property;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class CheckLabelTextBean extends JPanel {

	private static final long serialVersionUID = 1L;
	/* control for undo/redo */
	private final UndoManager undoManager = new UndoManager();
	private JLabel label;
	private JTextField textField;

	/**
	 * Builds the layout only: there are no undo bindings or key filters, and the label keeps its
	 * placeholder text.
	 */
	public CheckLabelTextBean() {
		initComponents();
	}

	public CheckLabelTextBean(String labelText, String originalText) {

		initComponents();

		label.setText(labelText);
		// Set before the undo listener is attached, so undo cannot remove the starting text.
		textField.setText(originalText);

		textField.getDocument().addUndoableEditListener(new UndoableEditListener() {
			@Override
			public void undoableEditHappened(UndoableEditEvent e) {
				undoManager.addEdit(e.getEdit());
			}
		});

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

		// The empty action consumes any key bound to it, so the field's default typing never
		// receives that key.
		textField.getActionMap().put("nop", new AbstractAction("nop") {
			@Override
			public void actionPerformed(ActionEvent evt) {
			}
		});

		// Add undo/redo as ctrl-Z / ctrl-Y
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
		        "Undo");
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
		        "Redo");
		// Swallow '&' and apostrophe characters
		textField.getInputMap().put(KeyStroke.getKeyStroke('&'), "nop");
		textField.getInputMap().put(KeyStroke.getKeyStroke('\''), "nop");

	}

	/**
	 * Reads the field's content at the time of the call, not the text it was given at
	 * construction.
	 */
	public String getText() {
		return textField.getText();
	}

	private void initComponents() {

		label = new JLabel();
		textField = new JTextField();

		setPreferredSize(new Dimension(475, 25));
		setLayout(new GridBagLayout());

		label.setText("Error: Label not set");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// The label sits to the west with 5-pixel gaps on both sides; the text field gets weightx
		// 1.0 and horizontal fill so it stretches across the rest of the 475-pixel row.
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
}
