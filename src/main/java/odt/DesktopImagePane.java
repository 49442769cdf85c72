/*
 * Desktop pane that draws a bundled background image at its top-left corner after the normal
 * painting; if loading fails, img stays null.
 */
package odt;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;

/**
 * Background image for Desktop Pane.
 */
public class DesktopImagePane extends JDesktopPane {
    private Image img;

    public DesktopImagePane() {
        try {
            img = ImageIO.read(new URL(getClass().getResource("/ICONS/BG_3_small.jpg"), "BG_3_small.jpg"));
        } catch (Exception ex) {
            //just use a simple colour
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(img, 0, 0, this);
    }
}
