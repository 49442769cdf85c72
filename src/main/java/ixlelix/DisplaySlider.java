/*
 * Read-only slider panel: the JSlider is disabled and shows a value given through setInit, with
 * the range ends as labels on the left and right and an optional title bar on top. paint draws the
 * init number as text under the slider, placed horizontally in proportion to where init lies in
 * the range. The mouse listeners passed to the constructor are attached to the inner JSlider, so
 * the caller handles pointer input on it.
 */
package ixlelix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import org.jdesktop.layout.GroupLayout;

public class DisplaySlider extends javax.swing.JPanel {
   private static final long serialVersionUID = 1L;

    /**
     * The value that paint draws as text. It is kept here rather than read back from the slider,
     * so the text shows exactly what setInit received.
     */
    private transient int init;
    /** Creates new form DisplaySlider
     * @param min
     * @param init
     * @param max*/

    public DisplaySlider(int min, int init, int max, MouseListener ml, MouseMotionListener mml) {
        initComponents();
        Slider.addMouseListener(ml);
        Slider.addMouseMotionListener(mml);
        setMin(min);
        // JSlider clamps values to its current range, so the range is set before the value.
        setMax(max);
        setInit(init);
        // The title bar starts hidden; setTitleVisible can show it later.
        PanelNorth.setVisible(false);        
    }
    
    public void setTitleVisible(boolean visible)
    {
        String s = LabelTitle.getText();
        // The bar is shown only when the title text is non-empty, so asking for visibility with an
        // empty title keeps it hidden.
        PanelNorth.setVisible(!s.isEmpty() ? visible : false);
    }
    
    public void setTitleText(String title)
    {
        LabelTitle.setText(title);
    }
   
    public void setMin(int newmin)
    {
        Slider.setMinimum(newmin);
        LabelMin.setText(Integer.toString(newmin));
        // A repaint is needed because paint places the value text using the range, which has just
        // changed.
        repaint();
    }
    
    public void setMax(int newmax)
    {
        Slider.setMaximum(newmax);
        LabelMax.setText(Integer.toString(newmax));
        repaint();
    }
    
    public void setInit(int newinit)
    {
        init = newinit;
        Slider.setValue(newinit);
        repaint();
    }
    
    @Override
    public void paint(Graphics g) {
        // super.paint draws the child components first, so the text drawn afterwards appears on
        // top of them.
        super.paint(g);
        int minv = Slider.getMinimum();
        int maxv = Slider.getMaximum();
        // Equal ends would make the divisor below zero, so nothing is drawn.
        if (minv == maxv) return;
        int x, y, d, width;
        final int pad = 7;
        Rectangle bounds = Slider.getBounds();
        PanelSlider.getInsets();
        // The pad trims 7 pixels from each side of the slider width to get the usable length, and
        // x starts after the left label panel plus the pad. Example: PanelLeft 30 wide, slider 214
        // wide, range 0..100, init 25 gives width 200 and x = 37 + 25*200/100 = 87, then half the
        // text width is subtracted to centre it.
        width = bounds.width - 2*pad;
        if (width == 0) return;
        x = pad+PanelLeft.getWidth();
        final int right = x + width;
        g.setColor(Color.BLACK);
        // The baseline sits two pixels above the bottom edge of the whole panel, which falls in
        // the PanelValue strip below the slider.
        y = this.getBounds().height - 2;
        String s = Integer.toString(init);
        d = g.getFontMetrics().stringWidth(s);
        x += (init - minv) * width / (maxv -minv);
        x -= d / 2;
        // The text is clamped so it never starts left of 0 or ends past the slider's usable end.
        if (x <0)
            x = 0;
        else 
            if ((x+d)>right) x=right-d;
        g.drawString(s, x, y);
    }

    public int getMin() {
        return Slider.getMinimum();
    }

    public int getMax() {
        return Slider.getMaximum();
    }
    
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        PanelNorth = new JPanel();
        LabelTitle = new JLabel();
        PanelLeft = new JPanel();
        LabelMin = new JLabel();
        PanelCenter = new JPanel();
        PanelSlider = new JPanel();
        Slider = new JSlider();
        PanelValue = new JPanel();
        PanelRight = new JPanel();
        LabelMax = new JLabel();

        setOpaque(false);
        setLayout(new BorderLayout());

        PanelNorth.setBackground(new Color(153, 204, 255));
        PanelNorth.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                PanelNorthMouseClicked(evt);
            }
        });
        PanelNorth.setLayout(new FlowLayout(1, 5, 0));

        LabelTitle.setText("Title");
        PanelNorth.add(LabelTitle);

        add(PanelNorth, BorderLayout.NORTH);

        PanelLeft.setBackground(new Color(153, 204, 255));
        LabelMin.setBackground(new Color(153, 204, 255));
        LabelMin.setText("Min");
        PanelLeft.add(LabelMin);

        add(PanelLeft, BorderLayout.WEST);

        PanelCenter.setBackground(new Color(153, 204, 255));
        PanelCenter.setLayout(new BorderLayout());

        PanelSlider.setBackground(new Color(153, 204, 255));
        PanelSlider.setLayout(new BorderLayout());

        Slider.setBackground(new Color(255, 255, 255));
        Slider.setForeground(new Color(255, 255, 255));
        Slider.setEnabled(false);
        PanelSlider.add(Slider, BorderLayout.NORTH);

        PanelCenter.add(PanelSlider, BorderLayout.NORTH);

        PanelValue.setBackground(new Color(153, 204, 255));

        GroupLayout PanelValueLayout = new GroupLayout(PanelValue);
        PanelValue.setLayout(PanelValueLayout);
        PanelValueLayout.setHorizontalGroup(
            PanelValueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 541, Short.MAX_VALUE)
        );
        PanelValueLayout.setVerticalGroup(
            PanelValueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 19, Short.MAX_VALUE)
        );

        PanelCenter.add(PanelValue, BorderLayout.SOUTH);

        add(PanelCenter, BorderLayout.CENTER);

        PanelRight.setBackground(new Color(153, 204, 255));
        LabelMax.setText("Max");
        PanelRight.add(LabelMax);

        add(PanelRight, BorderLayout.EAST);
    }

    private void PanelNorthMouseClicked(MouseEvent evt) {
    }

    private transient JLabel LabelMax;
    private transient JLabel LabelMin;
    private transient JLabel LabelTitle;
    private transient JPanel PanelCenter;
    private transient JPanel PanelLeft;
    private transient JPanel PanelNorth;
    private transient JPanel PanelRight;
    private transient JPanel PanelSlider;
    private transient JPanel PanelValue;
    private transient JSlider Slider;
    
}
