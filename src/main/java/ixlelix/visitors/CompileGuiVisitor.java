/*
 * Compiles each object of one GUI sheet into a result that is added to the shared compiler state.
 * Every visit goes through compileGuiObject, which resolves the object's visible and enabled
 * autovar references and its sheet and component indices. Each visit then adds the references
 * particular to its type, such as the value to set, the detector name, or the text display and
 * colours. validateAutoVar is the common step: a disabled reference becomes null, and a malformed
 * one stops compilation with a CompilerException that names the object, namespace and sheet.
 */
package ixlelix.visitors;

import compiler.AutoVarIdentifier;
import compiler.CompilerException;
import compiler.CompilerState;
import compiler.results.BaseGuiObjectResult;
import compiler.results.ButtonResult;
import compiler.results.CheckboxResult;
import compiler.results.CircleResult;
import compiler.results.ComboboxResult;
import compiler.results.DetectorResult;
import compiler.results.LineResult;
import compiler.results.SliderResult;
import compiler.results.TextResult;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.ButtonModel;
import ixlelix.objects.models.CheckBoxModel;
import ixlelix.objects.models.CircleModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.DetectorModel;
import ixlelix.objects.models.LineModel;
import ixlelix.objects.models.SliderModel;
import ixlelix.objects.models.TextModel;

import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.NamespaceModel;

/**
 * The Compile Visitor to use when compiling GUIs.
 */
public class CompileGuiVisitor implements GuiVisitor {
    /**
     * The state collects the results and supplies the autovar store. The namespace and sheet are
     * used both in error messages and to resolve two-part references.
     */
    private final CompilerState state;
    private final NamespaceModel namespace;
    private final AbstractTreeModel sheet;

    public CompileGuiVisitor(final CompilerState state, final NamespaceModel namespace,
            final AbstractTreeModel sheet) {
        this.state = state;
        this.namespace = namespace;
        this.sheet = sheet;
    }

    @Override
    public void visit(final ButtonModel model) {
        // Java evaluates arguments left to right, so visible and enabled are checked before the
        // set reference, and their errors are reported first.
        state.addResult(new ButtonResult(compileGuiObject(model, ButtonModel.class),
                validateAutoVar(model.getToSet(), model, "set")));
    }

    @Override
    public void visit(final CheckBoxModel model) {
        state.addResult(new CheckboxResult(compileGuiObject(model, CheckBoxModel.class),
                validateAutoVar(model.getToSet(), model, "set")));
    }

    @Override
    public void visit(final ComboBoxModel model) {
        state.addResult(new ComboboxResult(compileGuiObject(model, ComboBoxModel.class),
                validateAutoVar(model.getToSet(), model, "set")));
    }

    @Override
    public void visit(final DetectorModel model) {
        state.addResult(new DetectorResult(compileGuiObject(model, DetectorModel.class),
                validateAutoVar(model.getName(), model, "detector")));
    }

    @Override
    public void visit(final LineModel model) {
        // Lines and circles carry only the visible and enabled references.
        state.addResult(new LineResult(compileGuiObject(model, LineModel.class)));
    }

    @Override
    public void visit(final CircleModel model) {
        state.addResult(new CircleResult(compileGuiObject(model, CircleModel.class)));
    }

    @Override
    public void visit(final SliderModel model) {
        state.addResult(new SliderResult(compileGuiObject(model, SliderModel.class),
                validateAutoVar(model.getToSet(), model, "set")));
    }

    @Override
    public void visit(final TextModel model) {
        // Here the display and colour references are validated before compileGuiObject runs, so
        // for text their errors come ahead of any visible or enabled error.
        final AutoVarIdentifier display = validateAutoVar(model.getDisplay(), model, "display");
        final AutoVarIdentifier foreColour = validateAutoVar(model.getForeColour(), model, "foreground colour");
        final AutoVarIdentifier backColour = validateAutoVar(model.getBackColour(), model, "background colour");
        state.addResult(new TextResult(compileGuiObject(model, TextModel.class), display, foreColour, backColour));
    }

    private AutoVarIdentifier validateAutoVar(final AutovarVariable var, final AbstractModel model,
            final String varUse) {

        // This is not referenced
        if (!var.isEnabled()) {
            return null;
        }

        // An empty name is an error only when the reference is switched on. A name made only of
        // spaces is not empty here, but it fails the part-count check below.
        if (var.getVariableName().isEmpty()) {
            throw new CompilerException("The " + varUse
                    + " autovar reference from " + model.getObjectName() + " on GUI "
                    + namespace.getName() + "." + sheet.getName()
                    + " is enabled but does not contain an reference.");

        }

        // Strip a leading '#' and ensure all characters are upper case
        final String cleanReference = var.getVariableName().replaceFirst("^\\s*#?\\s*", "").toUpperCase();

        // Either sheet.varname or namespace.sheet.varname
        final String[] split = cleanReference.split("\\.");

        // For example, ' # Sheet1.speed' is cleaned to 'SHEET1.SPEED' and splits into two parts,
        // while 'speed' gives one part and is rejected. String.split drops trailing empty strings,
        // so 'SHEET1.SPEED.' still has two parts.
        if (split.length != 2 && split.length != 3) {
            throw new CompilerException(sheet, "Not a valid AutoVar '"
                    + var + "' in object '" + model.getObjectName() + "'. Specify sheet.varname '"
                    + var.getVariableName() + "'");
        }

        final AutoVarIdentifier resultI;

        // The same cell object serves both lookups. A three-part reference such as
        // 'NS.SHEET1.SPEED' names its namespace as text, while a two-part one such as
        // 'SHEET1.SPEED' takes the namespace of the sheet being compiled.
        final Cell fake = new Cell(-666, -666);
        if (split.length == 3) {
            resultI = state.getAutoVarStore().getAutovarIdentifier(fake, split[0], split[1], split[2]);
        } else {
            resultI = state.getAutoVarStore().getAutovarIdentifier(fake, namespace, split[0], split[1]);
        }

        return resultI;

    }

    /**
     * The cast checks that the model matches the class passed in; each visit passes its own model
     * type, so the two agree. The result is also handed the autovar store along with the resolved
     * identifiers.
     */
    private <E extends AbstractModel> BaseGuiObjectResult<E> compileGuiObject(
            final AbstractModel model, final Class<E> typeClass) {

        final AutoVarIdentifier visibleID = validateAutoVar(model.getVisible(), model, "visible");
        final AutoVarIdentifier enabledID = validateAutoVar(model.getEnabled(), model, "enabled");
        return new BaseGuiObjectResult<E>(typeClass.cast(model), state.getSheetIndex(sheet),
                state.getComponentIndex(model, sheet), visibleID, enabledID, state.getAutoVarStore());
    }

}
