package dorviria;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import dorviria.planmodel.TDPlanModel;

/**
 * Panel to hold the plans that the user can move/the order of and alter the gradient of the speed lines.
 *
 */
public class PlanListPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The gradient in pixels per second */
    private int speedLineGradient = 1;

    /** Number of units between each Y axis marker */
    private double unitsPerYMarker = 10;

    /** Number of pixels between each Y axis marker */
    private static final int PIXELS_PER_Y_MARKER = 20;

    /** Offset from the top of the screen to the top of the plan panels, measured in pixels */
    public static final int OFFSET_TOP = 10;

    /** Integer number of pixels along the screen each X has to be**/
    public static final int PIXELS_PER_SEC_X = 10;

    /**
     * Default number of pixels that needs to be added to the longest displayed plan when determining the grid
     * size. This extra space means it looks a bit neater.
     */
    private static final int DEFAULT_PANEL_WIDTH_PADDING = 100;

    private static final int DEFAULT_RUNOUT_SPACING = 10;

    /** The colour to influence the colour of the 5th second change line */
    private static final Color YELLOW_ISH = new Color(200, 200, 0);

    /** Integer number of pixels along the screen CT 0 has to be**/
    private int cT0Position;

    /** The list of plans this object has to display */
    private final List<PlanPanel> plansList = new ArrayList<PlanPanel>();

    private final JScrollBar scrollBarHorz;

    /** The parent window */
    private final PlanWindow parent;

    /** The image which stores screen changes until required further display changes */
    private Image intermediateImage = null;

    /**
     * Constructor.
     * @param scrollBarHorz The horizontal scrollbar that controls the display
     * @param parent Parent window.
     */
    public PlanListPanel(JScrollBar scrollBarHorz, PlanWindow parent)
    {
        this.parent = parent;
        // Null layout: child plan panels are positioned only by updatePanelSpacing.
        initComponents();

        this.scrollBarHorz = scrollBarHorz;

        // Bounds are still empty here, so CT 0 sits at x 0 until setPanelArea sizes the panel.
        setCT0Pos();
    }

    /**
     * Get the parent window.
     * @return parent window.
     */
    public PlanWindow getParentWindow()
    {
        return parent;
    }

    /**
     * Set selected plan.
     * @param selectedPlan selected plan
     */
    public void setSelectedPlan(PlanPanel selectedPlan)
    {
        parent.setSelectedPlan(selectedPlan);
    }

    /**
     * Is the plan list empty?
     * @return plan list empty?
     */
    public boolean hasNoPlans()
    {
        return plansList.isEmpty();
    }

    /**
     * Add a new plan to the list.
     * @param newPlanModel plan to add
     * @return newly created plan panel
     */
    public PlanPanel addPlan(Plan newPlanModel)
    {
        PlanPanel newPlanPanel = new PlanPanel(this, newPlanModel);
        // The speed is set before the plan is drawn so its time offset reflects the current
        // gradient.
        newPlanModel.setSpeed(speedLineGradient);

        add(newPlanPanel);
        plansList.add(newPlanPanel);

        updatePanelSpacing();

        // The cached image must be dropped after any change, or paint keeps showing the old
        // picture.
        intermediateImage = null;

        return newPlanPanel;
    }

    /**
     * Force the redraw of the image.
     */
    public void forceUpdate()
    {
        intermediateImage = null;
        repaint();
    }

    /** {@inheritDoc}*/
    @Override
    public void removeAll()
    {
        // Clears the plan list as well. updatePanel calls super.removeAll so that it keeps the
        // list.
        plansList.clear();

        super.removeAll();
    }

    /**
     * Enquire if there are plans that can be moved up the list.
     * @param planToMoveUp potential plan that can be moved up
     * @return true if there are plans that can be moved up the list
     */
    public boolean canMovePlanUp(PlanPanel planToMoveUp)
    {
        // Compared by identity with the first entry.
        return (null != planToMoveUp && 1 < plansList.size() && planToMoveUp != plansList.get(0));
    }

    /**
     * Enquire if there are plans that can be moved down the list.
     * @param planToMoveDown potential plan that can be moved down
     * @return true if there are plans that can be moved down the list
     */
    public boolean canMovePlanDown(PlanPanel planToMoveDown)
    {
        return (null != planToMoveDown && 1 < plansList.size() &&
                planToMoveDown != plansList.get(plansList.size() - 1));
    }

    /**
     * Move the selected plan up the list.
     * @param indexPlanToShift selected plan to move up
     */
    public void movePlanUp(int indexPlanToShift)
    {
        // The index must be at least 1 here, and below the last index in movePlanDown, or the
        // insert throws.
        PlanPanel planToMove = plansList.remove(indexPlanToShift);
        plansList.add(indexPlanToShift - 1, planToMove);

        updatePanel();
    }

    /**
     * Move the selected plan down the list.
     * @param indexPlanToShift selected plan to move down
     */
    public void movePlanDown(int indexPlanToShift)
    {
        PlanPanel planToMove = plansList.remove(indexPlanToShift);
        plansList.add(indexPlanToShift + 1, planToMove);

        updatePanel();
    }

    /**
     * Remove the selected plan.
     * @param planToRemove selected plan
     */
    public void removePlan(PlanPanel planToRemove)
    {
        remove(planToRemove);
        plansList.remove(planToRemove);

        updatePanelSpacing();
    }

    /**
     * Update the list model.
     * @param listModel
     */
    public void updateListModel(DefaultListModel listModel)
    {
        listModel.clear();

        for (PlanPanel planPanel : plansList)
        {
            listModel.addElement(planPanel);
        }
    }

    /**
     * Set the Gradient of the speed lines.
     *
     * @param newGradient new gradient in pixels per second
     */
    public void setGradient(int newGradient)
    {
        speedLineGradient = newGradient;

        /* Set the gradient in each plan panel */
        for (PlanPanel planPanel : plansList)
        {
            planPanel.getPlan().setSpeed(speedLineGradient);
        }

        intermediateImage = null;
        repaint();
    }

    /**
     * Get the x position of CT 0.
     *
     * @return CT 0 position
     */
    public int getCT0Pos()
    {
        return cT0Position;
    }

    /**
     * Set the position of CT 0.
     */
    private void setCT0Pos()
    {
        // CT 0 sits a quarter of the way across, so an 800-pixel panel puts it at 200.
        this.cT0Position = getBounds().width / 4;
    }

    /**
     * Get absolute CT 0 position.
     * @return absolute CT 0 position
     */
    public int getAbsoluteCT0Pos()
    {
        return this.getLocationOnScreen().x + getCT0Pos();
    }

    /**
     * Get the total distance this panel has to travel before it reaches the fixed plan
     * @return total distance this panel has to travel before it reaches the fixed plan
     */
    public int getTotalDistFromStart()
    {
        int totalDistFromStart = 0;

        for (PlanPanel planPanel : plansList)
        {
            totalDistFromStart += planPanel.getSpacing();
        }

        return totalDistFromStart;
    }

    /**
     * Set the number of units per Y axis marker.
     * @param units number of units per Y axis marker
     */
    public void setUnitsPerYMarker(int units)
    {
        unitsPerYMarker = units;

        updatePanelSpacing();

        repaint();
    }

    /**
     * Get pixels per unit Y.
     * @return pixels per unit Y
     */
    public double getPixelsPerUnitY()
    {
        // 20 pixels per marker over 10 units gives 2 pixels per unit; 5 units per marker gives 4.
        return PIXELS_PER_Y_MARKER / unitsPerYMarker;
    }

    /**
     * Paint.
     */
    @Override
    public void paint(Graphics realGraphics)
    {
        if (null == intermediateImage)
        {
            // The image is sized from the bounds at creation, so it must be cleared whenever the
            // size changes, as setPanelArea does.
            this.intermediateImage = this.getGraphicsConfiguration().createCompatibleImage(getWidth(), getHeight());
            Graphics bufferedGraphics = intermediateImage.getGraphics();
            // Layers are drawn in order so later ones sit on top: grid, plan panels, speed lines,
            // then change lines, with the selected plan's in black.
            super.paintComponent(bufferedGraphics);

            if (!plansList.isEmpty())
            {
                /* Setup the background grid */
                drawBackgroundAxis(bufferedGraphics);

                /*Draw the plans*/
                super.paintChildren(bufferedGraphics);

                /* Draw the speed lines */
                drawSpeedLines(bufferedGraphics);

                /* Draw change lines */
                bufferedGraphics.setColor(Color.LIGHT_GRAY);
                for (PlanPanel planPanel : plansList)
                {
                    drawCTLines(planPanel, bufferedGraphics);
                }

                /* Draw change lines of the selected plan */
                bufferedGraphics.setColor(Color.BLACK);
                if (parent.getSelectedPlan() != null)
                {
                    drawCTLines(parent.getSelectedPlan(), bufferedGraphics);
                    greyUneditableArea(bufferedGraphics);
                }
            }

            bufferedGraphics.dispose();
        }

        realGraphics.drawImage(intermediateImage, 0, 0, null);
    }

    /**
     * Draw change lines for plan panel.
     *
     * @param planPanel plan panel
     * @param bufferedGraphics graphics buffer
     */
    private void drawCTLines(PlanPanel planPanel, Graphics bufferedGraphics)
    {
        Plan planModel = planPanel.getPlan();

        int screenHeight = getHeight();
        int xPos = planPanel.getFirstCycleStartPos();

        // Labels start negative so the first editable cycle is CT 0: two leading fixed cycles give
        // CT -2, CT -1, CT 0.
        int cycleIdx = -planModel.getNumberOfCyclesBeforeEditable();

        /* Add a marker at the start of each cycle */
        for (TDPlanModel model : planModel)
        {
            bufferedGraphics.fillRect(xPos, OFFSET_TOP, 2, screenHeight);
            bufferedGraphics.drawString("CT " + cycleIdx, xPos - 10, OFFSET_TOP);

            // At 10 pixels per second, a 60-second cycle is 600 pixels wide.
            xPos += model.getCycleTime() * PIXELS_PER_SEC_X;
            cycleIdx++;
        }

        /* Add marker for the end of the last cycle */
        bufferedGraphics.fillRect(xPos, OFFSET_TOP, 2, screenHeight);
        bufferedGraphics.drawString("CT " + cycleIdx, xPos - 10, OFFSET_TOP);

    }

    /**
     * Update the panels' space before they start based on the system defined delay.
     */
    public void updatePanelSpacing()
    {
        // Sizes the panel first so the width used below is current.
        setPanelArea();

        int releaseSpacing = 0;
        int panelWidth = getWidth();

        for (PlanPanel planPanel : plansList)
        {
            releaseSpacing += planPanel.getSpacing();
            // Offsets accumulate, so each plan sits below the previous one by its own spacing.
            // Spacings of 20 at 2 pixels per unit put the panels at 50 and 90.
            planPanel.setBounds(0, (int)Math.round(releaseSpacing * getPixelsPerUnitY() + OFFSET_TOP),
                    (panelWidth), PlanPanel.PANEL_HEIGHT);
        }

        // Runs when the list holds exactly one plan, scrolling to just left of CT 0.
        if (plansList.size() == 1)
        {
            scrollBarHorz.setMaximum(panelWidth);
            scrollBarHorz.setValue(getCT0Pos() - DEFAULT_PANEL_WIDTH_PADDING);
        }

        intermediateImage = null;
    }

    /**
     * Configure the absolute draw area required to accommodate all the plans.
     */
    private void setPanelArea()
    {
        if (plansList.isEmpty())
        {
            /* There are no panels to show, leave the panel area the same */
            return;
        }

        int maxPlanTime = getLongestPlanTime();

        // A longest plan of 240 seconds gives 2500 pixels wide. A total spacing of 40 at 2 pixels
        // per unit gives 280 pixels high.
        int displayWidth = (maxPlanTime * PIXELS_PER_SEC_X) + DEFAULT_PANEL_WIDTH_PADDING;
        int displayHeight = (int)(getTotalDistFromStart() * getPixelsPerUnitY() + 200);

        setBounds(0, 0, displayWidth, displayHeight);
        setCT0Pos();

        /* Add extra cycles to ensure that all plans draw and allow editing across the same amount of time */
        for (PlanPanel planPanel : plansList)
        {
           // Pads every plan to the longest plan's time, so all plans span the same stretch of
           // screen.
           planPanel.getPlan().setMaximumTime(maxPlanTime);
        }

        parent.setPanelListDisplay(displayHeight);

        intermediateImage = null;
    }

    /**
     * Update the panels inside this panel.
     */
    public void updatePanel()
    {
        super.removeAll();

        for (PlanPanel planPanel : plansList)
        {
            add(planPanel);
        }

        /* Update the panels' spacing*/
        updatePanelSpacing();
    }

    /**
     * Draw the speed lines onto the screen.
     *
     * @param bufferedGraphics graphics buffer
     */
    private void drawSpeedLines(Graphics bufferedGraphics)
    {
        // Draws one line per 10 pixels, which is one line per second at 10 pixels per second.
        final int noOfLoadDMs = getWidth() / PIXELS_PER_SEC_X;

        final double yAxisDiff = getPixelsPerUnitY();
        // This extra run is added to lines that stay green throughout. Gradient 1 gives 950 pixels
        // and gradient 3 gives 316 after truncation; yDiff at 2 pixels per unit is 190.
        final double xAxisDiff = (int)(95.0 / speedLineGradient * PIXELS_PER_SEC_X);

        final double yDiff = 95.0 * yAxisDiff;

        final Graphics2D bufferedGraphics2D = (Graphics2D)bufferedGraphics;

        final Color dullBlue = new Color(0, 0, 128, 100);
        Color nextColour = dullBlue;

        double drawPositionX;
        double drawPositionY;
        // Relies on a non-empty list, and paint only calls this when plans exist.
        int lineStartX = plansList.get(0).getFirstCycleStartPos();
        boolean allGreen;
        double absTime;
        // Starts at minus the first plan's fixed lead-in time, which isGreen adds back for each
        // plan.
        int time = -plansList.get(0).getPlan().getFirstEditableTime();

        /** Count of the number of lines drawn until the 5 count of the number of lines change to bright blue */
        int paintCount = 0;

        for (int i = 0; i < noOfLoadDMs; i++)
        {
            /** Update the the absolute time */
            absTime = time;

            // Check all runouts are green
            allGreen = true;

            // Every fifth line, starting with the first, is drawn bright blue.
            if (paintCount == 0)
            {
                nextColour = Color.BLUE;
                paintCount = 5;
            }
            else
            {
                nextColour = dullBlue;
            }

            /* paint the next line */
            bufferedGraphics2D.setColor(nextColour);

            /* Calculate x and y values */
            drawPositionX = lineStartX;
            drawPositionY = OFFSET_TOP;

            for (PlanPanel planPanel : plansList)
            {
                // Each later plan is tested at a time pushed on by the offsets of the plans above
                // it. The check stops at the first red plan.
                Plan planModel = planPanel.getPlan();

                /* Add runout time offsets */
                drawPositionX += (planModel.getTimeOffset() * PIXELS_PER_SEC_X);
                drawPositionY += (planModel.getSpacing() * yAxisDiff);

                /* Check if the point in the plan is currently green */
                if (!planModel.isGreen(i + (int)absTime))
                {
                    allGreen = false;
                    break;
                }
                else
                {
                    absTime += planModel.getTimeOffset();
                }
            }

            if (allGreen)
            {
                // Only lines that find every plan green get the extra diagonal run.
                drawPositionX += xAxisDiff;
                drawPositionY += yDiff;
            }

            bufferedGraphics.drawLine(lineStartX, OFFSET_TOP, (int)drawPositionX, (int)drawPositionY);

            lineStartX += PIXELS_PER_SEC_X;
            paintCount--;
        }
    }

    /**
     * Draw value lines onto the background of the screen.
     *
     * @param bufferedGraphics buffer for the background
     */
    private void drawBackgroundAxis(Graphics bufferedGraphics)
    {
        /* Set colour for the white background axis lines */
        bufferedGraphics.setColor(Color.WHITE);

        int maxHeight = getHeight();
        int maxWidth = getWidth();

        /* Paint the horizontal axis lines, every PIXELS_PER_Y_MARKER */
        int nextX = OFFSET_TOP;

        // Horizontal grid lines are drawn every 20 pixels from the top offset, matching the Y axis
        // markers.
        while (nextX < maxHeight)
        {
            bufferedGraphics.drawLine(0, nextX, maxWidth,nextX);
            nextX += PIXELS_PER_Y_MARKER;
        }

        final int noOfLoadDMs = maxWidth / PIXELS_PER_SEC_X;

        int paintCount = 0;
        int offset = 0;
        Color tempCol = null;
        int startHeight;

        for (int i = 0; i < noOfLoadDMs; i++)
        {
            // Every fifth vertical line, starting at CT 0, is yellow-ish and runs to the top edge.
            // The rest start below the top offset.
            if (paintCount <= 0)
            {
                // A fifth second has been drawn, repeat painting routine
                tempCol = YELLOW_ISH;
                startHeight = 0;
                paintCount = 5;
            }
            else
            {
                tempCol = Color.WHITE;
                startHeight = OFFSET_TOP;
            }

            // Set the current colour
            bufferedGraphics.setColor(tempCol);

            // Lines are mirrored either side of CT 0, 10 pixels (one second) apart.
            bufferedGraphics.drawLine(cT0Position + offset, startHeight, cT0Position + offset, maxHeight);
            bufferedGraphics.drawLine(cT0Position - offset, startHeight, cT0Position - offset, maxHeight);

            offset += PIXELS_PER_SEC_X;
            paintCount--;
        }
    }

    /**
     * Get the time of the longest plan as an integer number of seconds.
     *
     * @return Time in seconds of the longest plan.
     */
    private int getLongestPlanTime()
    {
        // An empty list gives 0.
        int maxPlanTime = 0;

        for (PlanPanel planPanel : plansList)
        {
            Plan planModel = planPanel.getPlan();

            maxPlanTime = Math.max(maxPlanTime, planModel.getTotalTime());

        }

        return maxPlanTime;
    }

    /**
     * Greys out areas of the selected plan that cannot be manipulated.
     *
     * @param g buffered graphics
     */
    private void greyUneditableArea(Graphics g)
    {
        PlanPanel selectedPanel = parent.getSelectedPlan();

        if (selectedPanel == null)
        {
            /* The selected plan wasn't available, therefore there's no area to grey out */
            return;
        }

        Plan planModel = selectedPanel.getPlan();
        int screenHeight = getHeight();
        // Cycles starting at x 100, with 60 seconds before editing and 120 editable seconds, give
        // 700 and 1900.
        int firstEditableX = selectedPanel.getFirstCycleStartPos() + planModel.getFirstEditableTime() *
            PIXELS_PER_SEC_X;
        int lastEditableX = firstEditableX + planModel.getEditablTime() * PIXELS_PER_SEC_X;

        Color editedAreaColor = new Color(128, 128, 128, 100);

        g.setColor(editedAreaColor);
        // Shades everything left of the first editable cycle and right of the last one.
        g.fillRect(0, OFFSET_TOP, firstEditableX, screenHeight);
        g.fillRect(lastEditableX, OFFSET_TOP, getWidth() - lastEditableX, screenHeight);
    }

    /**
     * Initialise GUI controls.
     */
    private void initComponents()
    {
        this.setLayout(null);
    }
}
