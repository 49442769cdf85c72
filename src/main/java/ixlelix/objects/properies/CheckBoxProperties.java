/*
 * Dialog that edits a check box's text and its visible, enabled and set AutoVars. buildDialog
 * fills a text bean and three AutoVar beans from the current CheckBoxModel. updateFromDialog reads
 * them back in the same roles, passes them through the base model's update and then the check box
 * model's update, and hands the result to setModel. The bean fields are assigned only when the
 * dialog is built, so building has to come first.
 */
package ixlelix.objects.properies;

import ixlelix.PropertiesDialog;
import ixlelix.objects.CheckBox;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.CheckBoxModel;
import ixlelix.property.AutovarBean;
import ixlelix.property.CheckLabelTextBean;

import java.awt.Dimension;

import odt.MainWindow;

/*
 * Dialog for editing a check box's text and its visible, enabled and set AutoVars.
 */
public class CheckBoxProperties extends PropertiesDialog{
	private static final long	serialVersionUID	= 1L;

	private CheckLabelTextBean name;
	private AutovarBean visible;
	private AutovarBean enabled;
	private AutovarBean setAV;

	private final CheckBox checkbox;

	public CheckBoxProperties(CheckBox checkbox, MainWindow mainWindow) {
		super(mainWindow);
		this.checkbox = checkbox;
	}

	@Override
	protected void buildDialog(){
		CheckBoxModel model = checkbox.getModel();
		setTitle("Check Box Properties - " + model.getObjectName());
		// Minimum width is 600 pixels; a zero height leaves the height unconstrained.
		setMinimumSize(new Dimension(600, 0));

		name = new CheckLabelTextBean("Check box text", model.getObjectName());
		add(name);

		visible = new AutovarBean(true, "Check box is visible when this AutoVar is not 0", model.getVisible());
		add(visible);

		enabled = new AutovarBean(true, "Check box can be modified when this AutoVar is not 0", model.getEnabled());
		add(enabled);

		// The set bean alone is built with false as its first argument; the two above use true.
		setAV = new AutovarBean(false, "Set this AutoVar when check box changes state", model.getToSet());
		add(setAV);
	}


	@Override
	protected void updateFromDialog() {
		CheckBoxModel model = checkbox.getModel();
		AutovarVariable visibleAutoVar = visible.getAutoVar();
		AutovarVariable enabledAutoVar = enabled.getAutoVar();
		AutovarVariable setAutoVar = setAV.getAutoVar();
		// The name text and the three AutoVars all feed the base model, which is the only argument
		// model.update takes here.
		BaseObjectModel base = model.getBaseObject().update(name.getText(), visibleAutoVar, enabledAutoVar, setAutoVar);
		CheckBoxModel newModel = model.update(base);
		checkbox.setModel(newModel);
	}

}
