/*
 * Modal dialog that lists saved database connections, lets the user add, edit and delete them, and
 * on Commit hands the chosen entry to SQLAccessor and asks the main window to commit the project.
 * Entries live in a DefaultListModel that is filled from user Preferences when the dialog opens
 * and written back whenever it is hidden. Selecting an entry copies it into the edit fields, and
 * field edits enable Apply only while they differ from the selected entry. Hiding the dialog by
 * any path saves, disposes, and then commits only if the cancelled flag was cleared.
 */
package odt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import utils.SQLAccessor;

/**
 * Allows user to select database to commit to.
 */
public final class CommitDialog extends Dialog {
	// <editor-fold defaultstate="collapsed" desc="implicit">

	private static final long serialVersionUID = 1L;

	/**
	 * Owner of the dialog; its commitProject is called after the dialog is closed through Commit.
	 */
	private final MainWindow parent;
	/**
	 * Bound to Enter in the constructor, so pressing Enter anywhere in the dialog clicks Commit
	 * and goes through the same handler.
	 */
	private Action doReturn = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent evt) {
			buttonCommit.doClick();
		}
	};

	private JButton buttonApply;
	private JButton buttonCommit;
	private JButton buttonDelete;

	/**
	 * Holds ConnectionDetails objects; every method casts getModel() to DefaultListModel, so the
	 * model built in initComponents must stay in place.
	 */
	private JList listConnections;
	/**
	 * The port, username and password rows are built but hidden in the constructor, so only server
	 * and database are edited; their fields still receive the selected entry's values.
	 */
	private JPanel panelPassword;
	private JPanel panelPort;
	private JPanel panelUsername;
	private JPasswordField passwordField;
	private JSpinner spinnerPort;
	private JTextField textFieldDBName;
	private JTextField textFieldServer;
	private JTextField textFieldUsername;

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Declarations">
	/**
	 * This dialog is used as modal so this records whether the user cancelled
	 * it.
	 */
	private boolean cancelled = true;

	/**
	 * Preferences key for the number of connection entries.
	 */
	private static final String PREF_KEY_COMMIT_ENTIRES = "ODT_COMMIT_ENTRIES";

	/**
	 * Preferences key for the server.
	 */
	private static final String PREF_KEY_COMMIT_IP = "ODT_COMMIT_IP";

	/**
	 * Preferences key for the port.
	 */
	private static final String PREF_KEY_COMMIT_PORT = "ODT_COMMIT_PORT";

	/**
	 * Preferences key for the DB name.
	 */
	private static final String PREF_KEY_COMMIT_DBNAME = "ODT_COMMIT_DBNAME";

	/**
	 * Preferences key for the DB username.
	 */
	private static final String PREF_KEY_COMMIT_UNAME = "ODT_COMMIT_UNAME";

	/**
	 * Preferences key for the DB password.
	 */
	private static final String PREF_KEY_COMMIT_PWORD = "ODT_COMMIT_PWORD";
	// </editor-fold>

	public CommitDialog(MainWindow parent) {
		// true makes the dialog modal, so the setVisible(true) at the end of this constructor
		// blocks until the dialog is hidden.
		super(parent, true);
		this.parent = parent;
		// Components must exist before loadPreferences fills the list model.
		initComponents();
		setLocationRelativeTo(null);
		loadPreferences();
		// loadPreferences always adds at least one entry, so index 0 exists; selecting it fires
		// the selection listener, which fills the fields and enables Commit and Delete.
		listConnections.setSelectedIndex(0);
		// WHEN_IN_FOCUSED_WINDOW: Enter fires the action from any field in the dialog, on key
		// release.
		buttonCommit.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("released ENTER"), "aReturn");
		buttonCommit.getActionMap().put("aReturn", doReturn);

		panelPort.setVisible(false);
		panelUsername.setVisible(false);
		panelPassword.setVisible(false);
		// Blocks here while the modal dialog is shown; callers read isCancelled after the
		// constructor returns.
		setVisible(true);
	}

	/**
	 * True unless the dialog was closed through Commit; Cancel and the window close box leave it
	 * true.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Stores the list as a count plus one set of keys per entry, suffixed with its index, e.g.
	 * entry 2's server goes under ODT_COMMIT_IP2. Keys left over from an earlier, longer list stay
	 * in place, but loadPreferences reads only up to the stored count.
	 */
	private void savePreferences() {
		System.out.println("Saving commit dialog preferences");
		final Preferences preferences = Preferences.userRoot();
		final DefaultListModel model = (DefaultListModel) listConnections.getModel();
		final int size = model.size();
		// A count of 0, after the user deletes every entry, makes the next load fall back to the
		// defaults.
		preferences.putInt(PREF_KEY_COMMIT_ENTIRES, size);
		for (int i = 0; i < size; i++) {
			final ConnectionDetails details = (ConnectionDetails) model.get(i);
			preferences.put(PREF_KEY_COMMIT_IP + i, details.serverName);
			preferences.putInt(PREF_KEY_COMMIT_PORT + i, details.portNum);
			preferences.put(PREF_KEY_COMMIT_DBNAME + i, details.dbName);
			preferences.put(PREF_KEY_COMMIT_UNAME + i, details.username);
			preferences.put(PREF_KEY_COMMIT_PWORD + i, details.password);
		}
	}

	/**
	 * Rebuilds the list from the keys written by savePreferences. A missing key reads as "" or
	 * port 0, and an entry whose server or database name has one character or fewer shows as
	 * invalid in the list.
	 */
	private void loadPreferences() {
		System.out.println("Load commit dialog preferences");
		final Preferences preferences = Preferences.userRoot();
		final int entryCount = preferences.getInt(PREF_KEY_COMMIT_ENTIRES, 0);
		final DefaultListModel model = (DefaultListModel) listConnections.getModel();
		//if there are no entries put in the defaults.
		if (entryCount <= 0) {
			for (ConnectionDetails details : defaultDetails) {
				model.addElement(details);
			}
		} else {
			for (int i = 0; i < entryCount; i++) {
				final String server = preferences.get(PREF_KEY_COMMIT_IP + i, "");
				final int port = preferences.getInt(PREF_KEY_COMMIT_PORT + i, 0);
				final String db = preferences.get(PREF_KEY_COMMIT_DBNAME + i, "");
				final String uname = preferences.get(PREF_KEY_COMMIT_UNAME + i, "");
				final String pword = preferences.get(PREF_KEY_COMMIT_PWORD + i, "");
				model.addElement(new ConnectionDetails(server, port, db, uname, pword));
			}
		}
	}
	/**
	 * Instance field initialisers run before the constructor body, so this array is set by the
	 * time loadPreferences reads it, even though it is declared below that method.
	 */
	private final ConnectionDetails[] defaultDetails = {new ConnectionDetails("localhost", 5432, "stm", "stm", "stmstm")};

	// <editor-fold defaultstate="collapsed" desc="GUI">
	private void initComponents() {
		// Builds every component and wires each listener to its handler; the list goes in the
		// centre, the edit fields on the east and the buttons along the south.
		final JPanel connectionsPanel = new JPanel();
		final DefaultListModel model = new DefaultListModel();
		listConnections = new JList(model);

		final JLabel connectionListLabel = new JLabel();
		final JPanel propertiesPanel = new JPanel();
		final JPanel propertiesTitlePanel = new JPanel();
		final JLabel propertiesLabel = new JLabel();
		final JPanel serverPanel = new JPanel();
		final JLabel serverLabel = new JLabel();
		textFieldServer = new JTextField();
		final JPanel databasePanel = new JPanel();
		final JLabel databaseLabel = new JLabel();
		textFieldDBName = new JTextField();
		panelPort = new JPanel();
		final JLabel portLabel = new JLabel();
		// The range 0 to 65535 matches the port range ConnectionDetails accepts as valid; 5432 is
		// only the starting value.
		final SpinnerNumberModel spinnerModel = new SpinnerNumberModel(5432, 0, 65535, 1);
		spinnerPort = new JSpinner(spinnerModel);
		panelUsername = new JPanel();
		final JLabel usernameLabel = new JLabel();
		textFieldUsername = new JTextField();
		panelPassword = new JPanel();
		final JLabel passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		final JPanel southPanel = new JPanel();
		final JPanel commitPanel = new JPanel();
		buttonCommit = new JButton();
		final JButton cancelButton = new JButton();
		final JPanel actionPanel = new JPanel();
		final JButton newButton = new JButton();
		buttonApply = new JButton();
		buttonDelete = new JButton();

		setTitle("Select the DB to commit P-Code into");
		// Closing the window only hides the dialog, so cancelled stays true and the hidden handler
		// runs the usual save-and-dispose path without committing.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});
		// Commit, Cancel and the close box each just call setVisible(false); this listener does
		// the saving, disposing and committing for all of them.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(final ComponentEvent evt) {
				formComponentHidden(evt);
			}
		});

		connectionsPanel.setLayout(new BorderLayout());

		listConnections.setBackground(UIManager.getDefaults().getColor("Button.background"));
		listConnections.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		listConnections.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listConnections.setToolTipText("Select the database connection to commit the P-Code into.");
		listConnections.setPreferredSize(new java.awt.Dimension(350, 100));
		listConnections.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				listConnectionsValueChanged(evt);
			}
		});

		connectionsPanel.add(listConnections, BorderLayout.CENTER);

		connectionListLabel.setHorizontalAlignment(SwingConstants.CENTER);
		connectionListLabel.setText("Connection list");
		connectionsPanel.add(connectionListLabel, BorderLayout.NORTH);

		add(connectionsPanel, BorderLayout.CENTER);

		propertiesPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 5));
		propertiesPanel.setToolTipText("Create or edit a connection to a database.");
		propertiesPanel.setPreferredSize(new java.awt.Dimension(300, 300));
		// Eight rows and zero columns stack the panels added below one per row in a single column.
		propertiesPanel.setLayout(new GridLayout(8, 0));

		propertiesLabel.setText("Connection properties");

		propertiesTitlePanel.add(propertiesLabel);

		propertiesPanel.add(propertiesTitlePanel);

		serverPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		serverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		serverLabel.setText("Server ");
		serverLabel.setPreferredSize(new Dimension(100, 19));
		serverPanel.add(serverLabel);

		textFieldServer.setPreferredSize(new Dimension(150, 19));
		// The caret listeners on the text fields and the change listener on the spinner all re-run
		// updateApplyState, so Apply follows every edit.
		textFieldServer.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				textFieldServerCaretUpdate(evt);
			}
		});

		serverPanel.add(textFieldServer);

		propertiesPanel.add(serverPanel);

		databasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		databaseLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		databaseLabel.setText(" Database ");
		databaseLabel.setPreferredSize(new Dimension(100, 19));
		databasePanel.add(databaseLabel);

		textFieldDBName.setPreferredSize(new Dimension(150, 19));
		textFieldDBName.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				textFieldDBNameCaretUpdate(evt);
			}
		});

		databasePanel.add(textFieldDBName);

		propertiesPanel.add(databasePanel);

		panelPort.setLayout(new GridBagLayout());

		portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		portLabel.setText("Port");
		portLabel.setPreferredSize(new Dimension(55, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		panelPort.add(portLabel, gridBagConstraints);

		spinnerPort.setPreferredSize(new Dimension(50, 20));
		spinnerPort.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				spinnerPortStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		panelPort.add(spinnerPort, gridBagConstraints);

		propertiesPanel.add(panelPort);

		panelUsername.setLayout(new GridBagLayout());

		usernameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		usernameLabel.setText("Username");
		usernameLabel.setPreferredSize(new Dimension(55, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		panelUsername.add(usernameLabel, gridBagConstraints);

		textFieldUsername.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				textFieldUsernameCaretUpdate(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		panelUsername.add(textFieldUsername, gridBagConstraints);

		propertiesPanel.add(panelUsername);

		panelPassword.setLayout(new GridBagLayout());

		passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		passwordLabel.setText("Password");
		passwordLabel.setPreferredSize(new Dimension(55, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		panelPassword.add(passwordLabel, gridBagConstraints);

		passwordField.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				passwordFieldCaretUpdate(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		panelPassword.add(passwordField, gridBagConstraints);

		propertiesPanel.add(panelPassword);

		add(propertiesPanel, BorderLayout.EAST);

		// LINE_AXIS: the commit panel and action panel share one row.
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.LINE_AXIS));

		commitPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		buttonCommit.setText("Commit");
		buttonCommit.setToolTipText("Commit (ENTER)");
		// Commit, Apply and Delete start disabled; the initial selection in the constructor
		// enables Commit and Delete, while Apply waits for an edit.
		buttonCommit.setEnabled(false);
		buttonCommit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				buttonCommitActionPerformed(evt);
			}
		});

		commitPanel.add(buttonCommit);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				buttonCancelActionPerformed(evt);
			}
		});

		commitPanel.add(cancelButton);

		southPanel.add(commitPanel);

		actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		newButton.setText("New");
		newButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				buttonNewActionPerformed(evt);
			}
		});

		actionPanel.add(newButton);

		buttonApply.setText("Apply");
		buttonApply.setEnabled(false);
		buttonApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				buttonApplyActionPerformed(evt);
			}
		});

		actionPanel.add(buttonApply);

		buttonDelete.setText("Delete");
		buttonDelete.setEnabled(false);
		buttonDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				buttonDeleteActionPerformed(evt);
			}
		});

		actionPanel.add(buttonDelete);

		southPanel.add(actionPanel);

		add(southPanel, BorderLayout.SOUTH);

		pack();
	}//GEN-END:initComponents
	// </editor-fold>
	private void buttonDeleteActionPerformed(ActionEvent evt) {
		// Removes the selected entry from the model only; preferences are rewritten when the
		// dialog is hidden.
		System.out.println("Deleting " + listConnections.getSelectedValue());
		((DefaultListModel) listConnections.getModel()).remove(listConnections.getSelectedIndex());
	}

	/**
	 * Runs after the dialog is hidden by any path. Saving first keeps list edits even when the
	 * user cancels, and dispose releases the window before the main window commits.
	 */
	private void formComponentHidden(ComponentEvent evt) {
		savePreferences();
		dispose();
		if (!isCancelled()) {
			// Reached only after Commit, the one place that clears cancelled.
			parent.commitProject();
		}
	}

	private void buttonCommitActionPerformed(ActionEvent evt) {
		// The entry is passed as stored in the list, not as the fields currently show, so edits
		// that were not applied are not used.
		final ConnectionDetails details = getDetails(false);
		if (details != null) {
			SQLAccessor.getAccessor().setConnectionDetails(details);
		}
		// AWT posts the hidden event to the event queue, so formComponentHidden runs after this
		// handler returns and already sees cancelled as false.
		setVisible(false);
		cancelled = false;
	}

	private void passwordFieldCaretUpdate(CaretEvent evt) {
		updateApplyState();
	}

	private void textFieldUsernameCaretUpdate(CaretEvent evt) {
		updateApplyState();
	}

	private void textFieldServerCaretUpdate(CaretEvent evt) {
		updateApplyState();
	}

	private void textFieldDBNameCaretUpdate(CaretEvent evt) {
		updateApplyState();
	}

	private void spinnerPortStateChanged(ChangeEvent evt) {
		updateApplyState();
	}

	/**
	 * Rebuilds the selected entry from the fields; afterwards the fields match it, so the
	 * following updateApplyState disables Apply again.
	 */
	private void buttonApplyActionPerformed(ActionEvent evt) {
		setDetails(false);
		updateApplyState();
	}

	private void listConnectionsValueChanged(ListSelectionEvent evt) {
		// Skips the intermediate events of a click or drag so the fields are refilled once per
		// settled selection.
		if (!evt.getValueIsAdjusting()) {
			// Copies the entry into the fields; the field listeners then re-run updateApplyState,
			// and once every field holds the entry's value Apply ends disabled.
			getDetails(true);
			updateStates();
		}
	}

	/**
	 * Apply is enabled only when an entry is selected and at least one of the five fields differs
	 * from it. Example: for an entry on port 5432, moving the spinner to 5433 makes portNum differ
	 * and enables Apply; moving it back to 5432 disables it again.
	 */
	private void updateApplyState() {
		final ConnectionDetails details = getDetails(false);
		if (details == null) {
			buttonApply.setEnabled(false);
			return;
		}
		// getPassword returns a char array, so it is turned into a String to compare with the
		// stored password.
		final String text = new String(passwordField.getPassword());
		//if no changes in the fields have been made apply must be disabled
		if (details.serverName.equals(textFieldServer.getText())
			&& details.dbName.equals(textFieldDBName.getText())
			&& details.password.equals(text)
			&& details.username.equals(textFieldUsername.getText())
			&& details.portNum == (Integer) spinnerPort.getValue()) {
			buttonApply.setEnabled(false);
			return;
		}
		//something has changed. Allow applying
		buttonApply.setEnabled(true);
	}

	private void updateStates() {
		// Commit and Delete need a selected entry; getSelectedIndex returns -1 when nothing is
		// selected.
		final boolean state = (listConnections.getSelectedIndex() >= 0);
		buttonCommit.setEnabled(state);
		buttonDelete.setEnabled(state);
	}

	/**
	 * Appends a copy of the current field values as a new entry and selects it, even when nothing
	 * has been edited.
	 */
	private void buttonNewActionPerformed(ActionEvent evt) {
		setDetails(true);
		updateStates();
	}

	private void buttonCancelActionPerformed(ActionEvent evt) {
		// Hiding without clearing cancelled makes the hidden handler save the list but skip the
		// commit.
		setVisible(false);
	}

	private void closeDialog(WindowEvent evt) {
		setVisible(false);
	}

	/**
	 * Returns the selected entry, or null when nothing is selected; with editFields true it also
	 * loads that entry into the edit fields, which is how a selection change fills the form.
	 */
	private ConnectionDetails getDetails(boolean editFields) {
		final int index = listConnections.getSelectedIndex();
		if (index < 0) {
			//no selection can be returned
			return null;
		}
		final ConnectionDetails ret = (ConnectionDetails) ((DefaultListModel) listConnections.getModel()).getElementAt(index);
		if (editFields) {
			//put value into edit fields
			textFieldServer.setText(ret.serverName);
			spinnerPort.setValue(ret.portNum);
			textFieldDBName.setText(ret.dbName);
			textFieldUsername.setText(ret.username);
			passwordField.setText(ret.password);
		}
		return ret;
	}

	/**
	 * Builds an entry from the server, port and database fields. Username is always "stm" and
	 * password is the hidden field's, i.e. the last selected entry's. append == true (New) appends.
	 * Otherwise the selected entry is replaced, or the new one is appended when nothing is selected.
	 */
	private void setDetails(boolean append) {
		final Integer i = (Integer) spinnerPort.getValue();
		final ConnectionDetails details = new ConnectionDetails(textFieldServer.getText(), i, textFieldDBName.getText(), "stm", new String(passwordField.getPassword()));
		final DefaultListModel model = (DefaultListModel) listConnections.getModel();
		final int index = listConnections.getSelectedIndex();
		// With nothing selected, Apply behaves like New and appends.
		if (append || index < 0) {
			//add to the end of the list
			model.addElement(details);
			// Selecting the new last row fires the selection listener, which copies the entry back
			// into the fields.
			listConnections.setSelectedIndex(model.getSize() - 1);
		} else {
			//replace the current entry
			model.remove(index);
			// Removing the row drops its selection, so the replacement is inserted at the same
			// index and reselected; e.g. replacing entry 1 of 3 keeps it second in the list.
			model.add(index, details);
			listConnections.setSelectedIndex(index);
		}
	}
}
