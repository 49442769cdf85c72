/*
 * Dialog that edits a circle's name together with its colour, thickness, width and height. The
 * name is edited in a text bean and the shape values in one CircleProp panel. On save, a new base
 * model carries the name, and model.update combines it with the panel's values before the circle
 * receives the new model.
 */
package ixlelix.objects.properies;

import ixlelix.PropertiesDialog;
import ixlelix.objects.Circle;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.CircleModel;
import ixlelix.property.CheckLabelTextBean;
import ixlelix.property.CircleProp;

import odt.MainWindow;

/*
 * Dialog for editing a circle's name, colour, thickness and size.
 */
public class CircleProperties extends PropertiesDialog{
	private static final long	serialVersionUID	= 1L;

	private CheckLabelTextBean name;
	private CircleProp circleProp;

	private final Circle circle;

	public CircleProperties(Circle circle, MainWindow mainWindow) {
		super(mainWindow);
		this.circle = circle;
	}

	@Override
	protected void buildDialog(){
		CircleModel model = circle.getModel();
		setTitle("Circle Properties - " + model.getObjectName());

		name = new CheckLabelTextBean("Circle name", model.getObjectName());
		add(name);

		circleProp = new CircleProp(model.getColour(), model.getThickness(),
				model.getWidth(), model.getHeight());
		add(circleProp);
	}


	@Override
	protected void updateFromDialog() {
		CircleModel model = circle.getModel();
		circleProp.getWidth();
		circleProp.getHeight();
		// Visible, enabled and set AutoVars have no editor in this dialog, so the current model's
		// values are carried over unchanged.
		BaseObjectModel base = model.getBaseObject().update(name.getText(),
				model.getVisible(), model.getEnabled(), model.getToSet());
		// Colour, thickness and size all come from the single CircleProp panel; the size is read
		// through getCircleWidth and getCircleHeight.
		CircleModel newModel = model.update(base, circleProp.getColour(), circleProp.getThickness(),
				circleProp.getCircleWidth(), circleProp.getCircleHeight());
		circle.setModel(newModel);
	}

}
