/*
 * Dialog that edits a text box's name, message, displayed AutoVar, visibility and text and
 * background colour AutoVars. buildDialog seeds a text bean and five AutoVar beans from the
 * current TextModel. updateFromDialog puts the name and visible AutoVar into a new base model,
 * keeping the existing enabled and set values. It then passes the message, display and two colour
 * AutoVars to model.update and installs the result. The bean fields are assigned only in
 * buildDialog, so it must run first.
 */
package ixlelix.objects.properies;

import ixlelix.PropertiesDialog;
import ixlelix.objects.Text;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.TextModel;
import ixlelix.property.AutovarBean;
import ixlelix.property.CheckLabelTextBean;

import java.awt.Dimension;

import odt.MainWindow;

/*
 * Dialog for editing a text box's name, message, displayed AutoVar, visibility and colour AutoVars.
 */
public class TextProperties extends PropertiesDialog{
	private static final long	serialVersionUID	= 1L;
	private final Text text;
	private CheckLabelTextBean name;
	private AutovarBean message;
	private AutovarBean visible;
	private AutovarBean display;
	private AutovarBean foreCol;
	private AutovarBean backCol;

	public TextProperties(Text text, MainWindow mainWindow) {
		super(mainWindow);
		this.text = text;
	}

	@Override
	protected void buildDialog(){
		TextModel model = text.getModel();
		setTitle("Text Box Properties - " + model.getObjectName());
		setMinimumSize(new Dimension(600, 0));

		name = new CheckLabelTextBean("Text box text", model.getObjectName());
		add(name);

		// The message is edited with an AutoVar bean, and its getAutoVar value is what gets saved.
		message = new AutovarBean(true, "Message", model.getMessage());
		add(message);
		
		display = new AutovarBean(true, "Display value of this AutoVar", model.getDisplay());
		add(display);

		visible = new AutovarBean(true, "Text box is visible when this AutoVar is not 0", model.getVisible());
		add(visible);

		// The label states the expected packing, 0x00RRGGBB, for the AutoVar's value.
		foreCol = new AutovarBean(true, "Text colour is set by AutoVar (0x00RRGGBB)", model.getForeColour());
		add(foreCol);

		backCol = new AutovarBean(true, "Background colour is set by AutoVar (0x00RRGGBB)", model.getBackColour());
		add(backCol);
	}

	@Override
	protected void updateFromDialog() {
		TextModel model = text.getModel();
		AutovarVariable visibleAutoVar = visible.getAutoVar();
		// Only visibility is edited among the base AutoVars; enabled and set are copied from the
		// current model.
		BaseObjectModel base = model.getBaseObject().update(name.getText(), 
				visibleAutoVar, model.getEnabled(), model.getToSet());
		// The argument order is message, display, text colour, then background colour.
		TextModel newModel = model.update(base, message.getAutoVar(), display.getAutoVar(), 
				foreCol.getAutoVar(), backCol.getAutoVar());
		text.setModel(newModel);
	}

}
