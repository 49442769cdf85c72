/*
 * Writes each GUI object model to a PrintWriter as an indented XML element. Each element has an
 * opening tag carrying the escaped object name, then the shared fields from writeInternal, then
 * any fields particular to its type, then a closing tag. Indentation is the only state: depth
 * counts spaces, and each visit and each nested Color or Point raises it by two for the children
 * and lowers it again afterwards, so the next sibling starts at the caller's level. Autovar names
 * go inside CDATA sections, while numbers, booleans and name attributes are written directly.
 */
package ixlelix.visitors;

import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.ButtonModel;
import ixlelix.objects.models.CheckBoxModel;
import ixlelix.objects.models.CircleModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.ComboBoxOption;
import ixlelix.objects.models.DetectorModel;
import ixlelix.objects.models.LineModel;
import ixlelix.objects.models.SliderModel;
import ixlelix.objects.models.TextModel;

import java.awt.Color;
import java.awt.Point;
import java.io.PrintWriter;

public final class SaveGuiVisitor implements GuiVisitor {
    private final PrintWriter stream;
    /**
     * The number of leading spaces on each written line. The caller sets it with setDepth so that
     * objects nest under its enclosing element.
     */
    private int depth = 0;

    /**
     * Constructs a {@link SaveGuiVisitor}.
     * 
     * @param stream the stream to write to.
     */
    public SaveGuiVisitor(final PrintWriter stream) {
        this.stream = stream;
    }

    public void setDepth(final int theDepth) {
        this.depth = theDepth;
    }

    /**
     * Builds depth spaces, so depth 4 gives four spaces; a depth of zero or less gives an empty
     * string.
     */
    private String getSpacing() {
        final StringBuilder buff = new StringBuilder();

        for (int i = 0; i < depth; i++) {
            buff.append(" ");
        }

        return buff.toString();
    }

    /**
     * A name written inside name='...', so that the loader reads it back as it was given. A
     * project read from a file without a name has none, and null is written as "null".
     */
    public static String escape(final String value) {
        // The ampersand is replaced first so that entities added by later replacements are not
        // escaped again: 'a<b & c' becomes 'a&lt;b &amp; c', whereas replacing '&' last would turn
        // '&lt;' into '&amp;lt;'. Both kinds of quote are escaped, even though the attribute uses
        // single quotes.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * CDATA lets autovar names contain '<' or '&' without escaping, so the value is written as
     * given.
     */
    private void writeCData(final String tag, final String value) {
        stream.println(getSpacing() + "<" + tag + "><![CDATA["
                + value + "]]></" + tag + ">");
    }

    private void writeValue(final String tag, final String value) {
        stream.println(getSpacing() + "<" + tag + ">" + value + "</" + tag + ">");
    }

    private void writeValue(final String tag, final boolean value) {
        writeValue(tag, Boolean.toString(value));
    }

    private void writeValue(final String tag, final int value) {
        writeValue(tag, Integer.toString(value));
    }

    private void writeValue(final String tag, final double value) {
        writeValue(tag, Double.toString(value));
    }

    /**
     * Writes the colour as three int children one level deeper. At depth 2, red gives '
     * <lineColor>', then '    <Red>255</Red>', then green and blue, then '  </lineColor>'. Alpha
     * is not written.
     */
    private void writeValue(final String tag, final Color value) {
        stream.println(getSpacing() + "<" + tag + ">");
        depth += 2;
        writeValue("Red", value.getRed());
        writeValue("Green", value.getGreen());
        writeValue("Blue", value.getBlue());
        depth -= 2;
        stream.println(getSpacing() + "</" + tag + ">");
    }

    /**
     * Same shape as the colour form, with X and Y children.
     */
    private void write(final String tag, final Point value) {
        stream.println(getSpacing() + "<" + tag + ">");
        depth += 2;
        writeValue("X", value.x);
        writeValue("Y", value.y);
        depth -= 2;
        stream.println(getSpacing() + "</" + tag + ">");
    }

    /**
     * Produces the same text as writeValue does for a boolean; both forms are used.
     */
    private void write(final String tag, final boolean value) {
        stream.println(getSpacing() + "<" + tag + ">" + Boolean.toString(value) + "</" + tag + ">");
    }

    /**
     * Shared by every object type, including lines and circles, which still write a to-set name.
     * The three names come first, then the visible and enabled flags, then the start and end
     * points.
     */
    private void writeInternal(final BaseObjectModel obj) {
        writeCData("avEnabled", obj.getEnabled().getVariableName());
        writeCData("avToSet", obj.getToSet().getVariableName());
        writeCData("avVisible", obj.getVisible().getVariableName());
        write("VisibleEnabled", obj.getVisible().isEnabled());
        write("EnabledEnabled", obj.getEnabled().isEnabled());
        write("start", obj.getStart());
        write("end", obj.getEnd());
    }

    @Override
    public void visit(final ButtonModel theObject) {
        // Every visit follows this pattern: the open tag at the current depth, children two spaces
        // deeper, and the close tag back at the current depth.
        stream.println(getSpacing() + "<" + "button" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());
        depth -= 2;
        stream.println(getSpacing() + "</" + "button" + ">");
    }

    @Override
    public void visit(final CheckBoxModel theObject) {
        stream.println(getSpacing() + "<" + "checkBox" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());
        depth -= 2;
        stream.println(getSpacing() + "</" + "checkBox" + ">");
    }

    @Override
    public void visit(final ComboBoxModel theObject) {
        stream.println(getSpacing() + "<" + "comboBox" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());

        // Options are written in list order, one level deeper than the combo box. Each option's
        // name is escaped as an attribute, and its value is written as the element text.
        for (final ComboBoxOption opt : theObject.getOptions()) {
            stream.println(getSpacing() + "<" + "option"
                    + " name='" + escape(opt.getName()) + "'>"
                    + opt.getValue() + "</" + "option" + ">");
        }

        depth -= 2;
        stream.println(getSpacing() + "</" + "comboBox" + ">");
    }

    @Override
    public void visit(final DetectorModel theObject) {
        stream.println(getSpacing() + "<" + "detector" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());
        // After the shared fields, the detector adds its own autovar name.
        writeCData("autovar", theObject.getName().getVariableName());
        depth -= 2;
        stream.println(getSpacing() + "</" + "detector" + ">");
    }

    @Override
    public void visit(final LineModel theObject) {
        stream.println(getSpacing() + "<" + "line" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());
        writeValue("lineColor", theObject.getColour());
        writeValue("isLane", theObject.hasMultipleLanes());
        // The lane count is written even when the line is not drawn as lanes.
        writeValue("Lanes", theObject.getNumberOfLanes());
        writeValue("lineThickness", theObject.getThickness());
        writeValue("beginArrow", theObject.isBeginArrow());
        writeValue("endArrow", theObject.isEndArrow());
        depth -= 2;
        stream.println(getSpacing() + "</" + "line" + ">");
    }

    @Override
    public void visit(final CircleModel theObject) {
        stream.println(getSpacing() + "<" + "circle" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());
        writeValue("circleColor", theObject.getColour());
        writeValue("lineThickness", theObject.getThickness());
        writeValue("height", theObject.getHeight());
        writeValue("width", theObject.getWidth());
        depth -= 2;
        stream.println(getSpacing() + "</" + "circle" + ">");
    }

    @Override
    public void visit(final SliderModel theObject) {
        stream.println(getSpacing() + "<" + "slider" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());
        writeValue("minimum", theObject.getMinimum());
        writeValue("maximum", theObject.getMaximum());
        // The title is stored as an autovar name, with its enabled flag written under
        // 'titleVisable'.
        writeCData("title", theObject.getTitle().getVariableName());
        writeValue("titleVisable", theObject.getTitle().isEnabled());
        depth -= 2;
        stream.println(getSpacing() + "</" + "slider" + ">");
    }

    @Override
    public void visit(final TextModel theObject) {
        stream.println(getSpacing() + "<" + "text" + " name='"
                + escape(theObject.getObjectName()) + "'" + ">");
        depth += 2;
        writeInternal(theObject.getBaseObject());
        // Each of the four text references writes its enabled flag before its CDATA name.
        writeValue("foreColEnabled", theObject.getForeColour().isEnabled());
        writeCData("foreCol", theObject.getForeColour().getVariableName());
        writeValue("backColEnabled", theObject.getBackColour().isEnabled());
        writeCData("backCol", theObject.getBackColour().getVariableName());
        writeValue("messageEnabled", theObject.getMessage().isEnabled());
        writeCData("message", theObject.getMessage().getVariableName());
        writeValue("autovarEnabled", theObject.getDisplay().isEnabled());
        writeCData("display", theObject.getDisplay().getVariableName());
        depth -= 2;
        stream.println(getSpacing() + "</" + "text" + ">");
    }
}
