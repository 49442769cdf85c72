package ixlelix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import odt.MainWindow;

/**
 * The base dialog which defines the main behaviour while letting the sub classes define how the areas of the
 * properties dialog are built.
 *
 */
public abstract class PropertiesDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Main build and setting area.
     */
    private JPanel panelMainArea;

    /**
     * Starts true so that closing the window or pressing Cancel both report cancelled. Only OK
     * clears it.
     */
    protected boolean cancelled = true;

    /**
     * The constructor
     * @param parent  The parent of the dialog.
     */
    public PropertiesDialog(Frame parent) {
        // Modal, so setVisible(true) in showDialog blocks until OK or Cancel hides the dialog.
        super(parent, true);
        initComponents();
        // The parent must not be null. The dialog's corner is placed a third of the way into the
        // parent: a parent at (100, 50) sized 900x600 puts it at (400, 250).
        Rectangle bounds = parent.getBounds();
        this.setLocation(bounds.x + bounds.width / 3, bounds.y + bounds.height / 3);
    }

    /**
     * Add a component to the dialog
     * @param comp The component to add.
     * @return The component that has been added.
     */
    @Override
    public final Component add(Component comp) {
        // Sends added components into the main area, not the content pane, so the button strip
        // stays at the bottom. It is final so subclasses cannot change where components go.
        return panelMainArea.add(comp);
    }

    /**
     * Show the dialog.
     * @return true is OK is pressed and the settings need to be updated from the dialog.
     */
    public boolean showDialog() {
        // Runs before pack() so the computed size includes the subclass's components.
        buildDialog();              // Builds the window ready for loading.
        pack();
        // Blocks until the dialog is hidden, after which cancelled tells OK from Cancel.
        this.setVisible(true);
        if (!cancelled) {
            updateFromDialog();      // Updates the settings from the dialog.
            MainWindow.setModified(true);
        }
        // Disposes the window in both outcomes.
        dispose();
        return !cancelled;
    }

    protected abstract void buildDialog();

    protected abstract void updateFromDialog();

    private void initComponents() {
        panelMainArea = new JPanel();
        JPanel paneButtons = new JPanel();
        JButton buttonCancel = new JButton();
        JButton buttonOK = new JButton();

        setTitle("Properties");
        setAlwaysOnTop(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        panelMainArea.setLayout(new BoxLayout(panelMainArea, BoxLayout.Y_AXIS));

        getContentPane().add(panelMainArea, java.awt.BorderLayout.CENTER);

        paneButtons.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        paneButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        paneButtons.add(buttonCancel);

        buttonOK.setText("OK");
        buttonOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });
        paneButtons.add(buttonOK);

        getContentPane().add(paneButtons, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void buttonOKActionPerformed(ActionEvent evt) {
        cancelled = false;
        this.setVisible(false);
    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
        cancelled = true;
        this.setVisible(false);
    }
}
