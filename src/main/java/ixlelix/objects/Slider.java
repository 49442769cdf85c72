package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.SliderModel;
import ixlelix.objects.properies.SliderProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

import org.jdesktop.layout.GroupLayout;

/**
 * Models a GUI slider button
 * 
 *
 */
public final class Slider extends GUIObject<SliderModel>
{

	/**
	 * Generated serial UUID
	 */
	private static final long serialVersionUID = 1L;

	/** Move down the slider in x-direction to match the label */
	private static final int MAGIC_OFFSET = 7;
	
	/** Slider components */
    private int init;
	private JLabel labelMax;
	private JLabel labelMin;
	private JLabel labelTitle;
	private JPanel panelLeft;
	private JPanel panelNorth;
	private JSlider slider;
	
	
	/**
	 * Creates a new Slider
	 * 
	 * @param parentWindow
	 *            the window holding the slider
	 * @param model
	 *            the model of the slider
	 */
	public Slider(GUIWindow parentWindow, SliderModel model)
	{
		super(parentWindow, model);
		
		initComponents();
		setBorder(BorderFactory.createLineBorder(Color.white));
		
		updateDisplay();
	}

    /**
     * Sets the properties menu for the slider and all its children
     */
	@Override
    public void setComponentPopupMenu(JPopupMenu popup) {
    	super.setComponentPopupMenu(popup);
    	// The inner slider gets the same menu, so a right-click on it opens the item menu too.
    	slider.setComponentPopupMenu(popup);
	}

	@Override
	protected SliderProperties createProperties()
	{
		return new SliderProperties(this, getParentWindow().getMainWindow());
	}

	/**
	 * Update the display of the slider
	 */
	@Override
	protected void updateDisplay()
	{
		// The super call sets the bounds before the slider and labels are refilled.
		super.updateDisplay();
        
        SliderModel model = getModel();

        int i = model.getMinimum();
        slider.setMinimum(i);
        labelMin.setText(Integer.toString(i));
        // The shown value always starts at the minimum, and paint labels that value.
        init = i;
        slider.setValue(i);
        
        i = model.getMaximum();
        slider.setMaximum(i);
        labelMax.setText(Integer.toString(i));
        
        String title = model.getTitle().getVariableName();
        // The title row shows only when its name is non-empty and the title is enabled.
        panelNorth.setVisible(!title.isEmpty() && model.getTitle().isEnabled());
        labelTitle.setText(title);
        
        repaint();

	}

    @Override
    public void paint(Graphics g)
    {
        // After the children are painted, the init value is written near the bottom edge at the
        // thumb position.
        super.paint(g);
        
        int min = slider.getMinimum();
        int max = slider.getMaximum();

        // Nothing to place the value on when the range is empty
        if(min == max)
        {
            // This return also keeps the divisor max - min below from being zero.
            return;
        }

        Rectangle r = slider.getBounds();
        
        // Account for slider images
        int width          = r.width - 14;
        
        // Nothing to draw without a track width
        if (width == 0)
        {
            return;
        }
        
        // Calculate the x-offset the text will be at, past the left panel
        int x = panelLeft.getWidth() + MAGIC_OFFSET;
        
        g.setColor(Color.BLACK);
        
        // Get the Y height for the text
        int y = getHeight() - 2;

        // Get the screen size of the text
        String initString = Integer.toString(init); 
        // init scales across the track width from x: width 200, range 0 to 100, init 50 adds 100.
        // With init at the minimum, as updateDisplay leaves it, the result is x - size/2, e.g. 37
        // - 5 = 32 for a 30 px left panel and 10 px text.
        int size = g.getFontMetrics().stringWidth(initString);
        
        // Convert the initial value to a coordinate where the text should be placed
        int demand_x = ((width * (init - min)) / (max - min)) + x - (size / 2);
        
        // Make sure the text does not go off to the left or right
        if(demand_x < 0)
        {
            // The text is kept between 0 and the track width. The right limit is the track width,
            // not the panel width.
            demand_x = 0;
        }
        else if((demand_x + size) > width)
        {
            demand_x = width - size;
        }
        
        g.drawString(initString, demand_x, y);
    }
    
    /**
     * Initializes the visual aspect of this custom component
     */
    private void initComponents() {
        panelNorth = new JPanel();
        labelTitle = new JLabel();
        panelLeft = new JPanel();
        labelMin = new JLabel();
        JPanel guiDesignPanel = new JPanel();
        JPanel jPanel6 = new JPanel();
        slider = new JSlider();
        JPanel panelSouth = new JPanel();
        JPanel panelRight = new JPanel();
        labelMax = new JLabel();

        setOpaque(false);
        // Presses, releases and drags on the panel reach the GUIObject handlers through these
        // adapters, not through this object as a listener.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                formMousePressed(e);
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                formMouseReleased(e);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                formMouseDragged(e);
            }
        });
        setLayout(new BorderLayout());

        panelNorth.setBackground(new Color(153, 204, 255));
        panelNorth.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        labelTitle.setText("Title");
        panelNorth.add(labelTitle);

        add(panelNorth, BorderLayout.NORTH);

        panelLeft.setBackground(new Color(153, 204, 255));

        labelMin.setBackground(new Color(153, 204, 255));
        labelMin.setText("Min");
        panelLeft.add(labelMin);

        add(panelLeft, BorderLayout.WEST);

        guiDesignPanel.setBackground(new Color(153, 204, 255));
        guiDesignPanel.setLayout(new BorderLayout());

        jPanel6.setBackground(new Color(153, 204, 255));
        jPanel6.setLayout(new BorderLayout());

        slider.setBackground(new Color(153, 204, 255));
        slider.setForeground(new Color(255, 255, 255));
        // Disabled so the slider cannot be dragged in the designer; it only shows the range.
        slider.setEnabled(false);
        jPanel6.add(slider, BorderLayout.NORTH);

        guiDesignPanel.add(jPanel6, BorderLayout.NORTH);

        panelSouth.setBackground(new Color(153, 204, 255));

        // panelSouth holds only gaps, reserving about 19 px of height where paint writes the
        // value.
        GroupLayout templayout = new GroupLayout(panelSouth);
        panelSouth.setLayout(templayout);
        templayout.setHorizontalGroup(
            templayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 541, Short.MAX_VALUE)
        );
        templayout.setVerticalGroup(
            templayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 19, Short.MAX_VALUE)
        );

        guiDesignPanel.add(panelSouth, BorderLayout.SOUTH);

        add(guiDesignPanel, BorderLayout.CENTER);

        panelRight.setBackground(new Color(153, 204, 255));

        labelMax.setText("Max");
        panelRight.add(labelMax);

        add(panelRight, BorderLayout.EAST);
    }

    private void formMousePressed(MouseEvent evt) {                                  
        mousePressed(evt);
    }                                 

    private void formMouseReleased(MouseEvent evt) {                                   
        mouseReleased(evt);
    }                                  

    private void formMouseDragged(MouseEvent evt) {                                  
        mouseDragged(evt);
    }                                 
}
