/*
 * Lets the user edit a button through a dialog. buildDialog reads the current ButtonModel into one
 * text bean and three AutoVar beans. updateFromDialog reads those beans back into a new base
 * object model, wraps it in a new ButtonModel and installs it with setModel. The bean fields are
 * only assigned in buildDialog, so it must run before updateFromDialog or the first bean read
 * throws a NullPointerException.
 */
package ixlelix.objects.properies;

import ixlelix.PropertiesDialog;
import ixlelix.objects.Button;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.ButtonModel;
import ixlelix.property.AutovarBean;
import ixlelix.property.CheckLabelTextBean;

import java.awt.Dimension;

import odt.MainWindow;

/*
 * Dialog for editing a button's text and its visible, enabled and set AutoVars.
 */
public class ButtonProperties extends PropertiesDialog{
	private static final long	serialVersionUID	= 1L;

	private CheckLabelTextBean name;
	private AutovarBean visible;
	private AutovarBean enabled;
	private AutovarBean setAV;

	private final Button button;

	public ButtonProperties(Button button, MainWindow mainWindow) {
		super(mainWindow);
		this.button = button;
	}

	@Override
	protected void buildDialog(){
		ButtonModel model = button.getModel();
		setTitle("Button Properties - " + model.getObjectName());
		// Keeps the dialog at least 600 pixels wide; the zero height sets no floor on height.
		setMinimumSize(new Dimension(600, 0));

		name = new CheckLabelTextBean("Button text", model.getObjectName());
		add(name);

		visible = new AutovarBean(true, "Button is visible when this AutoVar is not 0", model.getVisible());
		add(visible);

		enabled = new AutovarBean(true, "Button can be pressed when this AutoVar is not 0", model.getEnabled());
		add(enabled);

		// Unlike the visible and enabled beans, this one is built with false as its first
		// argument.
		setAV = new AutovarBean(false, "Set this AutoVar when button changes state", model.getToSet());
		add(setAV);
	}


	@Override
	protected void updateFromDialog() {
		ButtonModel model = button.getModel();
		AutovarVariable visibleAutoVar = visible.getAutoVar();
		AutovarVariable enabledAutoVar = enabled.getAutoVar();
		AutovarVariable setAutoVar = setAV.getAutoVar();
		// All four edited values go into the base model, so model.update needs only that base; the
		// button is unchanged until setModel runs.
		BaseObjectModel base = model.getBaseObject().update(name.getText(), visibleAutoVar, enabledAutoVar, setAutoVar);
		ButtonModel newModel = model.update(base);
		button.setModel(newModel);
	}

}
