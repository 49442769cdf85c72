/*
 * Turns a GUI model into an editor window. buildWindow creates the window, then walks every object
 * model in it and lets each one dispatch back to the matching visit overload. Each overload wraps
 * its model in the matching on-screen object, built against the same window, and adds it there.
 * Components are therefore added in the model's iteration order.
 */
package ixlelix.visitors;

import ixlelix.GUIWindow;
import ixlelix.objects.Button;
import ixlelix.objects.CheckBox;
import ixlelix.objects.Circle;
import ixlelix.objects.ComboBox;
import ixlelix.objects.Detector;
import ixlelix.objects.Line;
import ixlelix.objects.Slider;
import ixlelix.objects.Text;
import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.ButtonModel;
import ixlelix.objects.models.CheckBoxModel;
import ixlelix.objects.models.CircleModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.DetectorModel;
import ixlelix.objects.models.LineModel;
import ixlelix.objects.models.SliderModel;
import ixlelix.objects.models.TextModel;

import odt.EditorWindow;
import odt.MainWindow;

import tree.model.GuiModel;

public final class BuildWindowVisitor implements GuiVisitor {

    private final GUIWindow window;

    public BuildWindowVisitor(final GUIWindow window) {
        this.window = window;
    }

    /**
     * Every component is built against and added to the same window object that is returned. It is
     * returned only after all objects are added, and an empty model yields a window with no
     * components.
     */
    public static EditorWindow buildWindow(final GuiModel model, final MainWindow main) {
        final GUIWindow theWindow = new GUIWindow(model, main);
        final BuildWindowVisitor buildVisitor = new BuildWindowVisitor(theWindow);

        for (final AbstractModel obj : model) {
            obj.visit(buildVisitor);
        }

        return theWindow;
    }

    @Override
    public void visit(final ButtonModel theObject) {
        window.add(new Button(window, theObject));
    }

    @Override
    public void visit(final CheckBoxModel theObject) {
        window.add(new CheckBox(window, theObject));
    }

    @Override
    public void visit(final ComboBoxModel theObject) {
        window.add(new ComboBox(window, theObject));
    }

    @Override
    public void visit(final DetectorModel theObject) {
        window.add(new Detector(window, theObject));
    }

    @Override
    public void visit(final LineModel theObject) {
        window.add(new Line(window, theObject));
    }

    @Override
    public void visit(final SliderModel theObject) {
        window.add(new Slider(window, theObject));
    }

    @Override
    public void visit(final TextModel theObject) {
        window.add(new Text(window, theObject));
    }

    @Override
    public void visit(final CircleModel theObject) {
        window.add(new Circle(window, theObject));
    }

}
