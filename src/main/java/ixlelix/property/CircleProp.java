/*
 * Collects a colour, a line thickness in pixels, and a width and height, and each value is read
 * back through its own getter. initComponents builds a vertical BoxLayout holding a colour row, a
 * thickness row, and a titled Dimensions box with width and height rows. It also puts fixed limits
 * on each spin field. The constructor then replaces the defaults set there with the caller's
 * values.
 */
package ixlelix.property;

import com.toedter.components.JSpinField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.java.dev.colorchooser.ColorChooser;

import org.jdesktop.layout.GroupLayout;

public class CircleProp extends JPanel {

	private static final long serialVersionUID = 1L;
	private ColorChooser colorChooser;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JSpinField spinFieldThickness;
	private JSpinField spinHeight;
	private JSpinField spinWidth;

	/**
	 * Must come after initComponents so these values replace its defaults of black and thickness
	 * 5; a null colour falls back to dark grey. The thickness is cast to int, which drops any
	 * fraction: 2.7 becomes 2.
	 */
	public CircleProp(Color initColor, float initThickness, int initWidth, int initHeight) {
		initComponents();
		colorChooser.setColor(null != initColor ? initColor : Color.DARK_GRAY);
		spinFieldThickness.setValue((int) initThickness);
		spinWidth.setValue(initWidth);
		spinHeight.setValue(initHeight);
		updateSates();
	}

	public Color getColour() {
		return colorChooser.getColor();
	}

	/**
	 * Returns the spin field's int value widened to float, so only whole numbers come back; for
	 * example, 3 gives 3.0.
	 */
	public float getThickness() {
		return spinFieldThickness.getValue();
	}

	public int getCircleWidth() {
		return spinWidth.getValue();
	}

	public int getCircleHeight() {
		return spinHeight.getValue();
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		JPanel colorPanel = new JPanel();
		JLabel colorLabel = new JLabel();
		colorChooser = new ColorChooser();
		JPanel thicknessPanel = new JPanel();
		JLabel thicknessLabel = new JLabel();
		spinFieldThickness = new JSpinField();
		JPanel dimensionsPanel = new JPanel();
		JPanel widthPanel = new JPanel();
		JLabel widthLabel = new JLabel();
		spinWidth = new JSpinField();
		JPanel heightPanel = new JPanel();
		JLabel heightLabel = new JLabel();
		spinHeight = new JSpinField();

		jLabel1.setText("jLabel1");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
		        .add(0, 100, Short.MAX_VALUE)
		        .add(
		                jPanel1Layout
		                        .createParallelGroup(GroupLayout.LEADING)
		                        .add(
		                                jPanel1Layout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(jLabel1).add(0, 0,
		                                        Short.MAX_VALUE))));

		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
		        .add(0, 100, Short.MAX_VALUE)
		        .add(
		                jPanel1Layout
		                        .createParallelGroup(GroupLayout.LEADING)
		                        .add(
		                                jPanel1Layout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(jLabel1).add(0, 0,
		                                        Short.MAX_VALUE))));

		// Rows are stacked top to bottom in the order they are added below.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		colorLabel.setText("Circle Colour (Use ctrl, shift & alt for differnt views)");
		colorPanel.add(colorLabel);
		colorChooser.setColor(new Color(0, 0, 0));

		// A GroupLayout with a single gap of minimum 0, preferred 22 and maximum Short.MAX_VALUE
		// on each axis gives the chooser a preferred size of 22 by 22 pixels.
		GroupLayout colorChooserLayout = new GroupLayout(colorChooser);
		colorChooser.setLayout(colorChooserLayout);
		colorChooserLayout.setHorizontalGroup(colorChooserLayout.createParallelGroup(
		        GroupLayout.LEADING).add(0, 22, Short.MAX_VALUE));

		colorChooserLayout.setVerticalGroup(colorChooserLayout
		        .createParallelGroup(GroupLayout.LEADING).add(0, 22, Short.MAX_VALUE));

		colorPanel.add(colorChooser);

		add(colorPanel);

		thicknessPanel.setLayout(new GridBagLayout());

		thicknessLabel.setText("Circle thickness (pixels)");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		thicknessPanel.add(thicknessLabel, gridBagConstraints);

		// Thickness is limited to 1..20 and given a preferred size of 24 by 20; the starting value
		// of 5 is later replaced by the constructor.
		spinFieldThickness.setMaximum(20);
		spinFieldThickness.setMinimum(1);
		spinFieldThickness.setPreferredSize(new Dimension(24, 20));
		spinFieldThickness.setValue(5);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		thicknessPanel.add(spinFieldThickness, gridBagConstraints);

		add(thicknessPanel);

		// The width and height rows are stacked inside a titled border; each label has a 5-pixel
		// gap on its right, and each spin field fills the rest of its row.
		dimensionsPanel.setBorder(BorderFactory.createTitledBorder("Dimensions"));
		dimensionsPanel.setLayout(new BoxLayout(dimensionsPanel, BoxLayout.Y_AXIS));

		widthPanel.setLayout(new GridBagLayout());

		widthLabel.setText("Width (50 ..1000)");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		widthPanel.add(widthLabel, gridBagConstraints);

		// These limits match the 50..1000 range shown in the label text and are set before the
		// constructor assigns the caller's width.
		spinWidth.setMaximum(1000);
		spinWidth.setMinimum(50);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		// The width spin field has 5 pixels above and below it, and the height field only below,
		// which leaves a 5-pixel gap between the two rows and another under the second row.
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		widthPanel.add(spinWidth, gridBagConstraints);

		dimensionsPanel.add(widthPanel);

		heightPanel.setLayout(new GridBagLayout());

		heightLabel.setText("Height (50 ..1000)");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		heightPanel.add(heightLabel, gridBagConstraints);

		spinHeight.setMaximum(1000);
		spinHeight.setMinimum(50);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		heightPanel.add(spinHeight, gridBagConstraints);

		dimensionsPanel.add(heightPanel);

		add(dimensionsPanel);
	}

	private void updateSates() {}

}
