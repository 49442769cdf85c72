/*
 * Compiles a whole project by walking its tree: compile clears the global plan registry, visits
 * the project, checks that auto variables are declared, and hands the state to the main window
 * only if nothing threw. During the walk the visitor remembers the current namespace and sheet;
 * sheet visits read the namespace, so a namespace must be visited before its sheets. Each sheet
 * kind adds results to the shared CompilerState: cell sheets and functions compile every cell,
 * plans are checked field by field, GUIs add one result. Any exception aborts the walk and is
 * reported as a failed compilation.
 */
package tree.visitors;

import compiler.CompilerException;
import compiler.CompilerState;
import compiler.PlanList;
import compiler.parser.CellParser;
import compiler.parser.expressions.Expression;
import compiler.parser.tokens.IntegerToken;
import compiler.results.CellAreaResult;
import compiler.results.CellResult;
import compiler.results.GUIResult;
import compiler.results.PlanResult;

import ixlelix.visitors.CompileGuiVisitor;
import ixlelix.visitors.GuiVisitor;

import java.util.GregorianCalendar;

import odt.MainWindow;
import odt.OutputDisplayer;

import tree.model.AbstractTreeCellModel;
import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.FolderModel;
import tree.model.FunctionModel;
import tree.model.GuiModel;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.PlanPoint;
import tree.model.ProjectModel;
import tree.model.SheetModel;

public class CompileVisitor implements TreeVisitor {

    private final CompilerState state;
    private final OutputDisplayer output;
    /**
     * Set on each namespace visit and read by every sheet visit for messages and results; it stays
     * null until the first namespace is reached.
     */
    private NamespaceModel namespace = null;
    /**
     * The sheet most recently entered; used only to build the GUI visitor.
     */
    private AbstractTreeModel sheet = null;

    public CompileVisitor(CompilerState state, OutputDisplayer output) {
        this.state = state;
        this.output = output;
    }

    public static final void compile(ProjectModel project, OutputDisplayer output, MainWindow window) {

        // A null project compiles nothing and prints nothing.
        if (null == project) {
            return;
        }

        output.reportMessage("*************************************************************************************\n");
        output.reportMessage("   Compiling project '" + project.getName() + "' on " + new GregorianCalendar().getTime() + "...\n");
        output.reportMessage("*************************************************************************************\n");
                
        CompilerState state = new CompilerState(output);
        try {
            // The plan registry is static and detects duplicates across the run, so it is cleared
            // before each compile.
            PlanList.clearPlans();
            project.visit(new CompileVisitor(state, output));
            state.getAutoVarStore().checkAllDeclared(state);
            // Reached only when no exception escaped the walk or the declaration check, so the
            // window never receives a failed state.
            window.setCompileState(state);
            output.reportMessage("All files compiled. Ready to commit.\n");
        } catch (CompilerException e) {
            String message = e.getMessage();
            if (null != message) {
                state.reportError(message);
            }
            state.reportError("Compilation failed");
        } catch (Throwable e) {
            String message = e.getMessage();
            if (null != message) {
                state.reportError(message);
            }
            state.reportError("Compilation failed");
        }
    }

    @Override
    public void visit(ProjectModel model, VisitType visit) {
    }

    /**
     * Runs on every visit type, so the namespace stays current from entering through leaving.
     */
    @Override
    public void visit(NamespaceModel model, VisitType visit) {
        namespace = model;
    }

    @Override
    public void visit(SheetModel sheet, VisitType visit) {

        // LEAVING is skipped so a sheet visited both ways is compiled once.
        if (VisitType.LEAVING == visit) {
            return;
        }

        this.sheet = sheet;
        compileCells(sheet, sheet.getName());
    }

    @Override
    public void visit(PlanModel sheet, VisitType visit) {

        if (VisitType.LEAVING == visit) {
            return;
        }

        this.sheet = sheet;
        output.reportMessage("Compiling '" + namespace.getName() + '.' + sheet.getName() + "'\n");

        // The checks run in this order and stop at the first failure: node, cycle time, plan
        // number, then a missing row list.
        if (sheet.getNode().equals("")) {
            throw new CompilerException(sheet, "ERROR: Invalid Node");
        }

        int cycleTime = sheet.getCycleTime();
        if (cycleTime <= 0) {
            throw new CompilerException(sheet, "ERROR: Invalid Cycle Time (CT)");
        }

        if (sheet.getNumber() <= 0) {
            throw new CompilerException(sheet, "ERROR: Invalid Plan number");
        }

        // Only a plan with zero rows fails here; a plan of blank rows passes and is checked below.
        if (sheet.isEmpty()) {
            throw new CompilerException(sheet, "No plan points found in plan " + sheet.getNumber() + " on node " + sheet.getNode());
        }

        // Blank rows are skipped; every other row must be valid and have a tick no greater than
        // the cycle time, e.g. with cycle time 60 a tick of 60 passes and 61 fails.
        for (PlanPoint point : sheet) {

            if (!point.isEmpty()) {

                if (point.isValid()) {

                    // Time in cycle is greater than the cycle time
                    if (point.getTimerTick() > cycleTime) {
                        throw new CompilerException(point, sheet, new IntegerToken(point.getTimerTick()),
                                "Time in cycle (TIC) is greater than the cycle time");
                    }
                } else {
                    throw new CompilerException(point, sheet, null, "The plan point is invalid");
                }
            }
        }

        // The plan is registered only after all rows pass; a false return means this node and
        // number pair was already added in this run.
        if (!PlanList.addPlan(sheet.getNode(), sheet.getNumber())) {
            throw new CompilerException("Duplicate plan " + sheet.getNumber() + " on node " + sheet.getNode());
        }
        
        state.addResult(new PlanResult(sheet, namespace));
    }

    @Override
    public void visit(GuiModel sheet, VisitType visit) {

        if (VisitType.LEAVING == visit) {
            return;
        }

        this.sheet = sheet;
        output.reportMessage("Compiling '" + namespace.getName() + '.' + sheet.getName() + "'\n");

        // Create the result GUI
        state.addResult(new GUIResult(sheet, namespace, state.getSheetIndex(sheet)));
    }

    @Override
    public void visit(FunctionModel sheet, VisitType visit) {

        if (VisitType.LEAVING == visit) {
            return;
        }

        this.sheet = sheet;
        compileCells(sheet, sheet.getName());
    }

    private void compileCell(AbstractTreeCellModel sheet, Cell cell) {
        
        Expression exp = CellParser.compile(cell, sheet, namespace, state);
        if (null != exp) {
            state.addResult(new CellResult(exp, cell, state.getSheetIndex(sheet)));
        }
    }

    private void compileCells(AbstractTreeCellModel sheet, String name) {
        output.reportMessage("Compiling '" + namespace.getName() + '.' + name + "'\n");

        // The area result is added before any cell result of the sheet.
        state.addResult(new CellAreaResult(sheet, namespace, state.getSheetIndex(sheet)));
        
        for (Cell cell : sheet) {
            compileCell(sheet, cell);
        }

        // Checked once after every cell has been parsed rather than after each cell.
        if (state.compileFailed()) {
            throw new CompilerException(sheet, "\nError(s) compiling '" + name + "'\n");
        }
    }

    @Override
    public GuiVisitor getGuiVisitor() {
        // Bound to the namespace and sheet that are current at the time of the call.
        return new CompileGuiVisitor(state, namespace, sheet);
    }

    @Override
    public void visit(FolderModel model, VisitType visit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
