/*
 * Draws the x-axis strip above the plans: a light gray baseline with a number label every 5 units.
 * Labels are placed relative to listPanel's CT0 position on screen, so they follow horizontal
 * scrolling whenever PlanWindow repaints this panel.
 */
package dorviria;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class ScrollingPanel extends javax.swing.JPanel
{

    private static final long serialVersionUID = 1L;
    private static final int LABEL_INTERVAL = 5;
    private final PlanWindow parent;

    /**
     * Creates the panel
     */
    public ScrollingPanel(PlanWindow p)
    {
        parent = p;
        initComponents();

    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        PlanListPanel listPanel = parent.getListPanel();
        // No plans or zero width means there is nothing to label.
        if (listPanel.getComponentCount() <= 0)
        {
            return;
        }
        int listPanelWidth = listPanel.getWidth();
        if (listPanelWidth <= 0)
        {
            return;
        }
        g.setColor(Color.LIGHT_GRAY);
        Rectangle bounds = this.getBounds();
        // draws line on existing content
        g.drawLine(10, bounds.height - 1, bounds.width,
                bounds.height - 1);
        g.setColor(Color.BLACK);
        // each second spans 10 pixels
        double temp = (listPanelWidth / 10.0);
        // The label range is rounded down to a multiple of 5. For example, a width of 615 gives
        // temp 61.5 and bound 60, so labels run from -60 to 55.
        int bound = (int) (temp - (temp % LABEL_INTERVAL));
        // The difference between screen positions converts listPanel's CT0 point into this panel's
        // x coordinates; label 0 is drawn there.
        int panelOffset = listPanel.getAbsoluteCT0Pos() - this.getLocationOnScreen().x;
        for (int i = -bound; i < bound; i = i + LABEL_INTERVAL)
        {
            g.drawString(Integer.toString(i), (i * 10) + panelOffset,
                    bounds.height - 2);
        }

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        setLayout(new GridLayout(1, 0));
    }
}
