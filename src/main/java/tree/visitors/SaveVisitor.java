/*
 * Writes a project model out as an indented XML document, driven by the model's own tree
 * traversal. Each visit method prints an element's opening tag on ENTERING, followed by its
 * settings and, for sheets, functions and plans, their cells or plan items, and prints the closing
 * tag on LEAVING. BOTH either prints a self-closing tag or runs both halves. The depth field is
 * the shared indentation: it rises by two at each opening and falls by two at each closing, so
 * visits must arrive in matched pairs. saveFile runs the whole save: it opens the file, runs the
 * traversal, checks the writer for errors and closes it.
 */
package tree.visitors;

import ixlelix.visitors.GuiVisitor;
import ixlelix.visitors.SaveGuiVisitor;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import odt.OutputDisplayer;

import tree.model.Cell;
import tree.model.FolderModel;
import tree.model.FunctionModel;
import tree.model.GuiModel;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.PlanPoint;
import tree.model.ProjectModel;
import tree.model.SheetModel;
import tree.model.WindowModel;

/**
 * Saves the model
 *
 */
public final class SaveVisitor implements TreeVisitor {

    /**
     * All output goes to this one writer, including what the SaveGuiVisitor writes, since it is
     * built on the same stream.
     */
    private final PrintWriter stream;
    private final OutputDisplayer output;
    /**
     * Written as the root's version attribute; the odtVersion beside it is fixed text in
     * getRootAttribs.
     */
    private final static String CONFIG_VERSION = "2.1";
    private final SaveGuiVisitor guiVisitor;
    /**
     * The current indentation in spaces. The root is written at 0; a namespace entered inside it
     * is written at 2 and a sheet inside that namespace at 4.
     */
    private int depth = 0;

    public SaveVisitor(final PrintWriter stream,
            final OutputDisplayer output) {
        this.stream = stream;
        this.output = output;
        // The declaration is printed during construction, so it is always the first line and each
        // new visitor starts a new document.
        stream.println("<?xml version='1.0' encoding='UTF-8' standalone='no'?>");
        // The GUI visitor shares the writer, so its output interleaves with this visitor's in the
        // order the calls are made.
        guiVisitor = new SaveGuiVisitor(stream);
    }

    public SaveVisitor(final File file,
            final OutputDisplayer output) throws IOException {
        // Written in UTF-8, as the XML declaration says.
        this(new PrintWriter(file, StandardCharsets.UTF_8), output);
    }

    /**
     * Returns false and reports an error on any exception, or when the file could not be written.
     * The finally block closes the stream whether or not the visit finished.
     */
    public static boolean saveFile(File file, final ProjectModel model,
            final OutputDisplayer output) {
        SaveVisitor visitor = null;
        try {
            // The extension is settled before the message, so the reported path is the one
            // actually written.
            file = getFilelWithExtension(file);
            output.reportMessage("Saving file '" + file.getAbsolutePath() + "' ....");
            // Opening the file creates it, or truncates an existing one, before anything is
            // written.
            visitor = new SaveVisitor(file, output);
            // The model drives the traversal and calls back the visit methods below.
            model.visit(visitor);
            // The writer keeps write errors to itself; checkError flushes and tells of them.
            if (visitor.stream.checkError()) {
                throw new IOException("Cannot write " + file);
            }
            output.reportMessage("\nSave successful\n");
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            output.reportError("ERROR: Cannot save file.\n");
            return false;
        } finally {
            // visitor is still null if anything threw before or inside the constructor, and then
            // there is nothing to close.
            if (visitor != null) {
                visitor.close();
            }
        }
    }

    /**
     * Adds ".sodt" only when the file's own name has no dot: "plan" and "dir.v/plan" get
     * ".sodt", and "plan.xml" stays as is.
     */
    public static File getFilelWithExtension(File file) {
        if (file.getName().lastIndexOf(".") == -1) {
            return new File(file.getPath() + ".sodt");
        }
        return file;
    }

    public void close() {
        stream.close();
    }

    /**
     * Returns depth spaces; at depth 4 it gives four spaces.
     */
    private String getSpacing() {

        final StringBuilder builder = new StringBuilder();
        for (int n = 0; n < depth; n++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    private final String getRootAttribs(final ProjectModel node) {
        return " odtVersion='2.3.0' version='" + CONFIG_VERSION + "' name='" + SaveGuiVisitor.escape(node.getName()) + "'";
    }

    @Override
    public void visit(ProjectModel model, VisitType type) {
        switch (type) {
            case BOTH:
                // BOTH closes the root at once, so nothing is written inside it.
                stream.println(getSpacing() + "<" + "odt" + getRootAttribs(model) + " />");
                break;
            case ENTERING:
                stream.println(getSpacing() + "<" + "odt" + getRootAttribs(model) + ">");
                // At ENTERING the depth rises after the opening tag is printed, and at LEAVING it
                // falls before the closing tag is printed. That keeps both tags at the same
                // indentation, with the children two spaces deeper.
                depth += 2;
                break;
            case LEAVING:
                depth -= 2;
                stream.println(getSpacing() + "</" + "odt" + ">");
                break;
        }
    }

    @Override
    public void visit(NamespaceModel model, VisitType type) {
        switch (type) {
            case BOTH:
                stream.println(getSpacing() + "<" + "namespace" + " name='" + SaveGuiVisitor.escape(model.getName()) + "'/>");
                break;
            case ENTERING:
                stream.println(getSpacing() + "<" + "namespace" + " name='" + SaveGuiVisitor.escape(model.getName()) + "'>");
                depth += 2;
                break;
            case LEAVING:
                depth -= 2;
                stream.println(getSpacing() + "</" + "namespace" + ">");
                break;
        }
    }

    /**
     * The data goes inside CDATA, so it is not escaped.
     */
    private void writeCData(String tag, String data) {
        stream.println(getSpacing() + "<" + tag + "><![CDATA[" + cdata(data) + "]]></" + tag + ">");
    }

    /** A CDATA section cannot hold "]]>", so each one is split over two sections. */
    private static String cdata(String data) {
        return data.replace("]]>", "]]]]><![CDATA[>");
    }

    /**
     * Writes one single-line element at the current depth, with the text inserted as given.
     */
    private void writeValue(String tag, String data) {
        stream.println(getSpacing() + "<" + tag + ">" + data + "</" + tag + ">");
    }

    private void writeValue(String tag, boolean data) {
        writeValue(tag, Boolean.toString(data));
    }

    private void writeValue(String tag, int data) {
        writeValue(tag, Integer.toString(data));
    }

    /**
     * Writes the window's closed state, then its position and size, as child elements.
     */
    private void writeInternal(WindowModel node) {
        writeValue("closed", node.isClosed());
        writeValue("windowX", node.getWindowX());
        writeValue("windowY", node.getWindowY());
        writeValue("windowWidth", node.getWindowWidth());
        writeValue("windowHeight", node.getWindowHeight());
    }

    /**
     * Writes one cell on a single line: the row as stored and the column plus one. A flag gets an
     * attribute only when it differs from its default, so editable appears only as 'false' and the
     * others only as 'true'. For example, a debug cell at row 3, column 0 holding x becomes <cell
     * row='3' column='1' debug='true'><![CDATA[x]]></cell>.
     */
    private void writeCell(final Cell cell) {
        // Stays true only if none of the six flags below is set; an empty cell with no flags is
        // then not written at all.
        boolean noFlags = true;
        final StringBuilder builder = new StringBuilder();
        builder.append(getSpacing())
                .append("<").append("cell")
                .append(" row='").append(cell.getRow()).append("'")
                .append(" column='").append(cell.getColumn() + 1).append("'");

        if (cell.isDebugState()) {
            builder.append(" ").append("debug").append("='true'");
            noFlags = false;
        }

        if (!cell.isEditable()) {
            builder.append(" ").append("editable").append("='false'");
            noFlags = false;
        }

        if (cell.isFunction()) {
            builder.append(" ").append("function").append("='true'");
            noFlags = false;
        }

        if (cell.isRetrievePlan()) {
            builder.append(" ").append("retrive").append("='true'");
            noFlags = false;
        }

        if (cell.isStorePlan()) {
            builder.append(" ").append("store").append("='true'");
            noFlags = false;
        }

        if (cell.isStartPoint()) {
            builder.append(" ").append("start").append("='true'");
            noFlags = false;
        }

        // cells with flags are written even when they have no code
        if (!cell.isEmpty() || !noFlags) {
            builder.append("><![CDATA[")
                    .append(cdata(cell.getCode()))
                    .append("]]></").append("cell").append(">");
            stream.println(builder.toString());
        }
    }

    @Override
    public void visit(final SheetModel model, final VisitType type) {
        switch (type) {
            case BOTH:
                // BOTH still writes the settings and cells, then closes the element.
                visit(model, VisitType.ENTERING);
                visit(model, VisitType.LEAVING);
                break;
            case ENTERING:
                stream.println(getSpacing() + "<" + "sheet" + " name='" + SaveGuiVisitor.escape(model.getName()) + "'>");
                depth += 2;
                writeInternal(model.getBaseObject());
                writeValue("priorityLayer", model.getPriorityLayer());
                writeValue("columnWidths", model.getColumnWidths().toString());

                // One dot per sheet or function shows progress after the "Saving file" message.
                output.reportMessage(".");

                // Cells come from the sheet's own iteration and are written before the sheet is
                // closed.
                for (Cell cell : model) {
                    writeCell(cell);
                }
                break;
            case LEAVING:
                depth -= 2;
                stream.println(getSpacing() + "</" + "sheet" + ">");
                break;
        }
    }

    @Override
    public void visit(final PlanModel model, final VisitType type) {
        switch (type) {
            case BOTH:
                visit(model, VisitType.ENTERING);
                visit(model, VisitType.LEAVING);
                break;
            case ENTERING:
                stream.println(getSpacing() + "<" + "plan" + " name='" + SaveGuiVisitor.escape(model.getName()) + "'>");
                depth += 2;
                writeInternal(model.getBaseObject());
                writeValue("ct", model.getCycleTime());
                writeValue("node", model.getNode());
                writeValue("number", model.getNumber());

                for (PlanPoint point : model) {
                    // Empty points are skipped, and each written item carries only its tic, its
                    // control bits and its comment, with no index.
                    if (!point.isEmpty()) {
                        stream.println(getSpacing() + "<" + "planItem" + ">");
                        depth += 2;

                        writeValue("tic", point.getTimerTickString());
                        writeValue("controlBits", point.getControlBitsString());
                        // The comment is the only plan value placed in CDATA.
                        writeCData("comment", point.getComment());

                        depth -= 2;
                        stream.println(getSpacing() + "</" + "planItem" + ">");
                    }
                }
                break;
            case LEAVING:
                depth -= 2;
                stream.println(getSpacing() + "</" + "plan" + ">");
                break;
        }
    }

    @Override
    public void visit(GuiModel model, VisitType type) {
        switch (type) {
            case BOTH:
                visit(model, VisitType.ENTERING);
                visit(model, VisitType.LEAVING);
                break;
            case ENTERING:
                stream.println(getSpacing() + "<" + "gui" + " name='" + SaveGuiVisitor.escape(model.getName()) + "'>");
                depth += 2;
                writeInternal(model.getBaseObject());
                writeValue("accessLevel", model.getAccessLevel());
                writeValue("gridGap", model.getGridGap());
                writeValue("height", model.getHeight());
                writeValue("width", model.getWidth());
                writeValue("snapActive", model.isSnapActive());
                // The GUI objects follow at this element's indentation.
                guiVisitor.setDepth(depth);
                break;
            case LEAVING:
                depth -= 2;
                stream.println(getSpacing() + "</" + "gui" + ">");
                break;
        }

    }

    @Override
    public void visit(FunctionModel model, VisitType type) {
        switch (type) {
            case BOTH:
                visit(model, VisitType.ENTERING);
                visit(model, VisitType.LEAVING);
                break;
            case ENTERING:
                stream.println(getSpacing() + "<" + "function" + " name='" + SaveGuiVisitor.escape(model.getName()) + "'>");
                depth += 2;
                writeInternal(model.getBaseObject());
                // Unlike a sheet, a function writes no priorityLayer.
                writeValue("columnWidths", model.getColumnWidths().toString());

                output.reportMessage(".");

                for (Cell cell : model) {
                    writeCell(cell);
                }
                break;
            case LEAVING:
                depth -= 2;
                stream.println(getSpacing() + "</" + "function" + ">");
                break;
        }
    }

    @Override
    public GuiVisitor getGuiVisitor() {
        // Hands out the SaveGuiVisitor built in the constructor, which writes to the same stream.
        return guiVisitor;
    }

    @Override
    public void visit(FolderModel model, VisitType type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
