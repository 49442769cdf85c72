/*
 * Dialog that edits a slider's name, title AutoVar, value range and visible, enabled and set
 * AutoVars. buildDialog lays out the beans and a row with two spin fields for minimum and maximum.
 * updateFromDialog builds the base model from the name and three AutoVars, then normalises the
 * range before passing it with the title to model.update. Range problems are reported to the main
 * window's output rather than refused, so saving always yields a model.
 */
package ixlelix.objects.properies;

import com.toedter.components.JSpinField;

import ixlelix.PropertiesDialog;
import ixlelix.objects.Slider;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.SliderModel;
import ixlelix.property.AutovarBean;
import ixlelix.property.CheckLabelTextBean;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import odt.MainWindow;

/*
 * Dialog for editing a slider's name, title, range and its visible, enabled and set AutoVars.
 */
public class SliderProperties extends PropertiesDialog{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept so updateFromDialog can report range warnings through getOutput.
	 */
	private final MainWindow mainWindow;
	private CheckLabelTextBean name;
	private final Slider slider;
	private AutovarBean title;
	private AutovarBean visible;
	private AutovarBean enabled;
	private AutovarBean setAV;
	private JSpinField minSpin;
	private JSpinField maxSpin;

	public SliderProperties(Slider slider, MainWindow mainWindow) {
		super(mainWindow);
		this.slider = slider;
		this.mainWindow = mainWindow;
	}

	@Override
	protected void buildDialog(){
		SliderModel model = slider.getModel();
		setTitle("Slider Properties - " + model.getObjectName());
		setMinimumSize(new Dimension(600, 0));

		name = new CheckLabelTextBean("Slider name", model.getObjectName());
		add(name);

		title = new AutovarBean(true, "Title", model.getTitle());
		add(title);
		
		// Shared preferred size for both spin fields: 75 by 25 pixels.
		Dimension dim = new Dimension(75, 25);
		
		// Left-aligned row with 10-pixel horizontal gaps and no vertical gap.
		JPanel rangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		minSpin = new JSpinField();
		minSpin.setValue(Integer.MIN_VALUE);
		minSpin.setValue(model.getMinimum());
		minSpin.setPreferredSize(dim);
		
		maxSpin = new JSpinField();
		maxSpin.setValue(Integer.MAX_VALUE);
		maxSpin.setValue(model.getMaximum());
		maxSpin.setPreferredSize(dim);

		rangePanel.add(new JLabel("Slider range :  Minimum"));
		rangePanel.add(minSpin);
		rangePanel.add(new JLabel("  Maximum"));
		rangePanel.add(maxSpin);
		add(rangePanel);
		
		visible = new AutovarBean(true, "Slider is visible when this AutoVar is not 0", model.getVisible());
		add(visible);

		enabled = new AutovarBean(true, "Slider is movable when this AutoVar is not 0", model.getEnabled());
		add(enabled);

		setAV = new AutovarBean(false, "Set this AutoVar when slider changes value", model.getToSet());
		add(setAV);
	}

	@Override
	protected void updateFromDialog() {
		SliderModel model = slider.getModel();
		AutovarVariable visibleAutoVar = visible.getAutoVar();
		AutovarVariable enabledAutoVar = enabled.getAutoVar();
		AutovarVariable setAutoVar = setAV.getAutoVar();
		BaseObjectModel base = model.getBaseObject().update(name.getText(), visibleAutoVar, enabledAutoVar, setAutoVar);
		
		int min = minSpin.getValue();
		int max = maxSpin.getValue();
		
		// A reversed range is swapped, not rejected: min 10 and max 5 are saved as 5 and 10.
		if (min > max){
			mainWindow.getOutput().reportMessage("Warning - Slider bar had min > max. They have been swapped");
			int temp = min;
			min = max;
			max = temp;
		}else if (min == max){
			max += 1;
			mainWindow.getOutput().reportMessage("Warning - Slider bar had min == max. Max now equals " + max);
		}

		// The title's AutoVar goes to model.update separately from the base, together with the
		// corrected range.
		SliderModel newModel = model.update(base, title.getAutoVar(), min, max);
		slider.setModel(newModel);
	}

}
