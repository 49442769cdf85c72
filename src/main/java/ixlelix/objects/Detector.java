package ixlelix.objects;

import ixlelix.GUIWindow;
import ixlelix.objects.models.DetectorModel;
import ixlelix.objects.properies.DetectorProperties;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * Represents a detector colour plate.
 *
 */
public final class Detector extends GUIObject<DetectorModel>{
    private static final long serialVersionUID = 1L;

    /**
     *
     * @param parent The DrawArea for this object.
     * @param model The model that defines this detector.
     */
    public Detector(GUIWindow parent, DetectorModel model) {
        // The model is set by super before setup; the detector has no child component to create.
        super(parent, model);
        setUpWindow();
        updateDisplay();
    }

    private void setUpWindow() {
        // Shown as a solid blue plate with a cyan border.
        setBackground(new Color(0, 0, 255));
        setBorder(BorderFactory.createLineBorder(Color.CYAN));

        // The listeners go on the detector itself, since it has no child component to receive the
        // events.
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    @Override
    protected DetectorProperties createProperties() {
        return new DetectorProperties(this, getParentWindow().getMainWindow());
    }
}
