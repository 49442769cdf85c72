/*
 * Dialog that edits a line's name together with its colour, thickness, lane settings and begin and
 * end arrows. A text bean holds the name, and one LineProp panel holds the drawing settings. On
 * save, the name goes into a new base model, and model.update merges it with the panel's six
 * values before the line gets the new model.
 */
package ixlelix.objects.properies;

import ixlelix.PropertiesDialog;
import ixlelix.objects.Line;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.LineModel;
import ixlelix.property.CheckLabelTextBean;
import ixlelix.property.LineProp;

import odt.MainWindow;

/*
 * Dialog for editing a line's name, colour, thickness, lanes and arrows.
 */
public class LineProperties extends PropertiesDialog{
	private static final long	serialVersionUID	= 1L;

	private CheckLabelTextBean name;
	private LineProp lineProp;

	private final Line line;

	public LineProperties(Line line, MainWindow mainWindow) {
		super(mainWindow);
		this.line = line;
	}

	@Override
	protected void buildDialog(){
		LineModel model = line.getModel();
		setTitle("Line Properties - " + model.getObjectName());

		name = new CheckLabelTextBean("Line name", model.getObjectName());
		add(name);

		// hasMultipleLanes and getNumberOfLanes seed the lane controls; on save they are read back
		// through isLane and getNumLanes.
		lineProp = new LineProp(model.getColour(), model.getThickness(), model.hasMultipleLanes(),
				model.getNumberOfLanes(), model.isBeginArrow(), model.isEndArrow());
		add(lineProp);
	}


	@Override
	protected void updateFromDialog() {
		LineModel model = line.getModel();
		// The line's visible, enabled and set AutoVars are not edited here, so they pass through
		// from the current model.
		BaseObjectModel base = model.getBaseObject().update(name.getText(),
				model.getVisible(), model.getEnabled(), model.getToSet());
		LineModel newModel = model.update(base, lineProp.getColour(), lineProp.getThickness(), lineProp.isLane(), 
				lineProp.getNumLanes(), lineProp.isBeginArrow(), lineProp.isEndArrow());
		line.setModel(newModel);
	}

}
