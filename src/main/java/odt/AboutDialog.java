/*
 * Builds a fixed-size information dialog: a read-only wrapped text block beside a logo image,
 * above a bottom strip with a version label and an Ok button. The constructor lays everything out
 * through initComponents, centres the dialog on screen, then writes the version string into the
 * label.
 */
package odt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class AboutDialog extends JDialog {

    private JButton ButtonImage;
    private JButton ButtonOk;
    private JPanel PanelButtons;
    private JPanel PanelMain;
    private JScrollPane ScrollPane;
    private JTextArea TextArea;
    /**
     * Created when the field is initialised, so it already exists when initComponents adds it to
     * the bottom panel.
     */
    private final JLabel version = new JLabel();

    public static final String ODT_VERSION = "2.3.0";
    public static final String ODT_VERSION_SUFFIX = "";

    public AboutDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(null);
        // Must follow initComponents, which fills this label with placeholder text; in the reverse
        // order the placeholder would be shown.
        version.setText(ODT_VERSION);
    }

    private void initComponents() {
        PanelMain = new JPanel();
        ScrollPane = new JScrollPane();
        TextArea = new JTextArea();
        ButtonImage = new JButton();
        PanelButtons = new JPanel();
        ButtonOk = new JButton();
        JPanel panelAuthor = new JPanel();
        JLabel versionLbl = new JLabel();

        // Closing from the title bar releases the window just as the Ok button does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("STM ODT Infomation");
        setAlwaysOnTop(true);
        setResizable(false);

        PanelMain.setLayout(new BorderLayout());

        ScrollPane.setBorder(null);
        // This preferred size fixes the text viewport; since the dialog is not resizable, the size
        // pack computes from it is kept.
        ScrollPane.setPreferredSize(new Dimension(225, 275));

        TextArea.setEditable(false);
        TextArea.setColumns(20);
        TextArea.setFont(new Font("Comic Sans MS", Font.BOLD, 13)); // NOI18N
        TextArea.setLineWrap(true);
        TextArea.setRows(5);
        TextArea.setText("Example Systems Limited\n\nUnit 1,\nSample Road,\nSampletown,\nAB1 2CD\nUnited Kingdom\n\nhttp://www.company.example/");
        // Word wrapping in a fixed-width viewport keeps long lines from needing horizontal
        // scrolling.
        TextArea.setWrapStyleWord(true);
        TextArea.setBorder(null);
        // Transparent so the panel background shows behind the text.
        TextArea.setOpaque(false);
        ScrollPane.setViewportView(TextArea);

        PanelMain.add(ScrollPane, BorderLayout.CENTER);

        // The image is loaded from the root of the classpath.
        ButtonImage.setIcon(new ImageIcon(getClass().getResource("/ICONS/tseulogo.png"))); // NOI18N
        ButtonImage.setBorder(null);
        ButtonImage.setDefaultCapable(false);
        // The disabled icon is the same image, so disabling the button below does not grey it out.
        ButtonImage.setDisabledIcon(new ImageIcon(getClass().getResource("/ICONS/tseulogo.png"))); // NOI18N
        // Disabled and unfocusable, the button acts only as a picture and ignores clicks.
        ButtonImage.setEnabled(false);
        ButtonImage.setFocusPainted(false);
        ButtonImage.setFocusable(false);
        ButtonImage.setRequestFocusEnabled(false);
        ButtonImage.setRolloverEnabled(false);
        PanelMain.add(ButtonImage, BorderLayout.EAST);

        getContentPane().add(PanelMain, BorderLayout.CENTER);

        PanelButtons.setLayout(new BorderLayout());

        ButtonOk.setText("Ok");
        ButtonOk.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ButtonOkActionPerformed(evt);
            }
        });
        PanelButtons.add(ButtonOk, BorderLayout.EAST);

        versionLbl.setText("Version:");
        panelAuthor.add(versionLbl);
        version.setText("jLabel2");
        panelAuthor.add(version);
        PanelButtons.add(panelAuthor, BorderLayout.WEST);

        getContentPane().add(PanelButtons, BorderLayout.SOUTH);

        // Sizes the dialog to its components' preferred sizes.
        pack();
    }

    private void ButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
}
