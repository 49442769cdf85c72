/*
 * Draws the vertical scale beside the plan list: a light grey line down its right edge, then white
 * ticks with black numeric labels stepping down from PlanListPanel.OFFSET_TOP. The tick spacing
 * comes from the parent panel's getPixelsPerUnitY, and the loop stops at the parent's height, so
 * the axis follows the plan list's scale and size rather than its own.
 */
package dorviria;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Plan panel Y axis markers
 *
 */
public class PanelYAxis extends JPanel
{
    private static final long   serialVersionUID = 1L;

    /** Parent panel */
    private final PlanListPanel panelPlans;

    /** Number of units between labelled axis markers */
    private final static double STEP_SIZE  = 10;

    /**
     * Constructor.
     * @param panelPlans parent panel
     */
    public PanelYAxis(PlanListPanel panelPlans)
    {
        this.panelPlans = panelPlans;

        initComponents();
    }

    /**
     * Paint.
     */
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);

        double yPos = PlanListPanel.OFFSET_TOP;
        int count = 0;

        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(getBounds().width - 2, 0, getBounds().width - 2, getBounds().height);

        /* Draw Y axis markers */
        while (yPos < panelPlans.getBounds().height)
        {
            // The int count is promoted to double, so labels fall on units 0, 10, 20 and so on.
            // With the default 2 pixels per unit, the "10" label sits at y 10 + 10 × 2 = 30.
            if (count % STEP_SIZE == 0)
            {
                /* Draw tick */
                g.setColor(Color.WHITE);
                g.drawLine(getBounds().width - 5, (int)Math.round(yPos), getBounds().width, (int)Math.round(yPos));

                /* Label tick */
                g.setColor(Color.BLACK);
                // The label starts at the left edge, with its baseline 5 pixels below the tick.
                g.drawString(Integer.toString(count), 0, (int)Math.round(yPos + 5));
            }

            count++;
            yPos += panelPlans.getPixelsPerUnitY();
        }
    }

    /**
     * Initialise the GUI controls.
     */
    private void initComponents()
    {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(0, 400, Short.MAX_VALUE)
          );
          layout.setVerticalGroup(
                  layout.createParallelGroup(GroupLayout.LEADING).add(0, 300, Short.MAX_VALUE)
          );
    }
}
