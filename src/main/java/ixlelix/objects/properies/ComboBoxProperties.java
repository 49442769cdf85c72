/*
 * Dialog that edits a combo box's text, its option list and its visible, enabled and set AutoVars.
 * buildDialog seeds a text bean, a ComboProp list editor and three AutoVar beans from the current
 * ComboBoxModel. updateFromDialog builds a new base model from the text and AutoVars, then passes
 * that base and the edited options to model.update, and installs the result. All the editor fields
 * are set only in buildDialog, so it must run first.
 */
package ixlelix.objects.properies;

import ixlelix.PropertiesDialog;
import ixlelix.objects.ComboBox;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.property.AutovarBean;
import ixlelix.property.CheckLabelTextBean;
import ixlelix.property.ComboProp;

import java.awt.Dimension;

import odt.MainWindow;

/*
 * Dialog for editing a combo box's text, its list of options and its visible, enabled and set AutoVars.
 */
public class ComboBoxProperties extends PropertiesDialog{
	private static final long	serialVersionUID	= 1L;

	private CheckLabelTextBean name;
	private AutovarBean visible;
	private AutovarBean enabled;
	private AutovarBean setAV;
	private ComboProp optionsList;

	private final ComboBox comboBox;

	public ComboBoxProperties(ComboBox comboBox, MainWindow mainWindow) {
		super(mainWindow);
		this.comboBox = comboBox;
	}

	@Override
	protected void buildDialog(){
		ComboBoxModel model = comboBox.getModel();
		setTitle("Combo Box Properties - " + model.getObjectName());
		setMinimumSize(new Dimension(600, 0));

		name = new CheckLabelTextBean("Combo box text", model.getObjectName());
		add(name);

		// ComboProp receives this dialog and the current options. Its getOptions result later
		// replaces the option list when the dialog is saved.
		optionsList = new ComboProp(this, model.getOptions());
		add(optionsList);

		visible = new AutovarBean(true, "Combo box is visible when this AutoVar is not 0", model.getVisible());
		add(visible);

		enabled = new AutovarBean(true, "Combo box is modifiable when this AutoVar is not 0", model.getEnabled());
		add(enabled);

		// Only this bean is built with false as its first argument.
		setAV = new AutovarBean(false, "Set this AutoVar when Combo box changes state", model.getToSet());
		add(setAV);
	}


	@Override
	protected void updateFromDialog() {
		ComboBoxModel model = comboBox.getModel();
		AutovarVariable visibleAutoVar = visible.getAutoVar();
		AutovarVariable enabledAutoVar = enabled.getAutoVar();
		AutovarVariable setAutoVar = setAV.getAutoVar();
		BaseObjectModel base = model.getBaseObject().update(name.getText(), visibleAutoVar, enabledAutoVar, setAutoVar);
		// Unlike button and check box, the combo box model's update takes the option list
		// alongside the new base model.
		ComboBoxModel newModel = model.update(base, optionsList.getOptions());
		comboBox.setModel(newModel);
	}
}
