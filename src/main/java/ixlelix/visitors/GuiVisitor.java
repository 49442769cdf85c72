package ixlelix.visitors;

import ixlelix.objects.models.ButtonModel;
import ixlelix.objects.models.CheckBoxModel;
import ixlelix.objects.models.CircleModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.DetectorModel;
import ixlelix.objects.models.LineModel;
import ixlelix.objects.models.SliderModel;
import ixlelix.objects.models.TextModel;

/**
 * This interface must be implemented for all GUI visitors. Then you can visit
 * all the objects present in the GUI.
 */
public interface GuiVisitor {

    /**
     * Visiting a button object.
     * 
     * @param theObject the button object to visit.
     */
    public void visit(final ButtonModel theObject);

    /**
     * Visiting a checkbox object.
     * 
     * @param theObject the checkbox object to visit.
     */
    public void visit(final CheckBoxModel theObject);

    /**
     * Visiting a combobox object.
     * 
     * @param theObject the combobox object to visit.
     */
    public void visit(final ComboBoxModel theObject);

    /**
     * Visiting a detector object.
     * 
     * @param theObject the detector object to visit.
     */
    public void visit(final DetectorModel theObject);

    /**
     * Visiting a line object.
     * 
     * @param theObject the line object to visit.
     */
    public void visit(final LineModel theObject);

    /**
     * Visiting a slider object.
     * 
     * @param theObject the slider object to visit.
     */
    public void visit(final SliderModel theObject);

    /**
     * Visiting a text object.
     * 
     * @param theObject the text object to visit.
     */
    public void visit(final TextModel theObject);

    /**
     * Visiting a circle object.
     * 
     * @param theObject the circle object to visit.
     */
    public void visit(final CircleModel theObject);
}
