/*
 * Dialog that edits a detector's name and the AutoVar that makes it active. The name goes into a
 * new base model that keeps the detector's existing visible, enabled and set AutoVars. The active
 * AutoVar is passed to model.update as a separate argument, and the result is installed with
 * setModel.
 */
package ixlelix.objects.properies;

import ixlelix.PropertiesDialog;
import ixlelix.objects.Detector;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.DetectorModel;
import ixlelix.property.AutovarBean;
import ixlelix.property.CheckLabelTextBean;

import odt.MainWindow;

/*
 * Dialog for editing a detector's name and the AutoVar that makes it active.
 */
public class DetectorProperties extends PropertiesDialog{
	private static final long	serialVersionUID	= 1L;

	private CheckLabelTextBean name;
	private AutovarBean activeAV;

	private final Detector detector;

	public DetectorProperties(Detector detector, MainWindow mainWindow) {
		super(mainWindow);
		this.detector = detector;
	}

	@Override
	protected void buildDialog(){
		DetectorModel model = detector.getModel();
		setTitle("Detector Properties - " + model.getObjectName());

		name = new CheckLabelTextBean("Detector name", model.getObjectName());
		add(name);

		// The bean is seeded from model.getName(), and on save its getAutoVar value is the extra
		// argument to model.update.
		activeAV = new AutovarBean(false, "Detector is active when this AutoVar is not 0", model.getName());
		add(activeAV);
	}


	@Override
	protected void updateFromDialog() {
		DetectorModel model = detector.getModel();
		// There are no editors for visible, enabled or set here, so the current model's values are
		// reused.
		BaseObjectModel base = model.getBaseObject().update(name.getText(),
				model.getVisible(), model.getEnabled(), model.getToSet());
		DetectorModel newModel = model.update(base, activeAV.getAutoVar());
		detector.setModel(newModel);
	}

}
