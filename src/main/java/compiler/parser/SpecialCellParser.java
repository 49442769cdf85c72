package compiler.parser;

import compiler.CompilerException;
import compiler.CompilerState;
import compiler.PlanList;
import compiler.parser.expressions.ApplyPlanStart;
import compiler.parser.expressions.Expression;
import compiler.parser.expressions.FunctionRef;
import compiler.parser.expressions.FunctionStart;
import compiler.parser.expressions.RetreivePlanNonEditable;
import compiler.parser.expressions.RetreivePlanStart;
import compiler.parser.tokens.IntegerToken;
import compiler.parser.tokens.Token;

import tree.Type;
import tree.model.AbstractTreeCellModel;
import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.NamespaceModel;

/**
 *         Generate the expressions for special cells (functions, retrieve and store plans)
 */

public class SpecialCellParser {
    private final Cell cell;
    private final AbstractTreeCellModel parent;
    private final NamespaceModel namespace;
    private final boolean isFunction;
    private final boolean isFunctionReturnCell;
    private final boolean isNotEditableRetrevePlan;
    private final boolean isRetrevePlan;
    private final CompilerState state;
    /**
     * Static and shared by every parser instance. It is set by a store plan's start cell and read
     * by the later column-0 cells of that plan.
     */
    private static String planNode;

    /**
     *         Work out which kind of special cell this is
     */
    public SpecialCellParser(Cell cell, AbstractTreeCellModel parent, NamespaceModel namespace, CompilerState state) {
        this.cell = cell;
        this.parent = parent;
        this.namespace = namespace;
        this.state = state;
        // A function cell counts only directly under a SHEET. The editable ones hold the arguments
        // and compile as ordinary cells; of the locked ones the start cell names the function and
        // the others are the return cells.
        isFunction = cell.isFunction() && Type.SHEET == parent.getType() && !cell.isEditable();
        isFunctionReturnCell = isFunction && !cell.isStartPoint();
        isRetrevePlan = cell.isRetrievePlan();
        isNotEditableRetrevePlan = isRetrevePlan && !cell.isEditable();
    }


    public boolean isSpecialCell() {
        return isFunctionReturnCell || isFunction  || cell.isStorePlan() || isRetrevePlan   ;
    }

    /**
     * Generate the special expression for the cell
     * @return - the compiled cell
     */
    public Expression getSpecialCellExpression() {
        // The return-cell test must come before the function test, and the non-editable retrieve
        // test before the general one, because each first flag implies the second.
        if (isFunctionReturnCell) {
            return new FunctionRef();
        }
        if (isFunction ) {
            return getFunctionStart();
        }
        if (isNotEditableRetrevePlan) {
            return new RetreivePlanNonEditable();
        }

        if  (isRetrevePlan) {
            return getRetrievePlan();
        }
        if (cell.isStorePlan()) {
                  return getStorePlan();
        }
        return null;
    }

    /**
     *         Process a function start cell
     *
     * @return The compiled expression
     */
    private Expression getFunctionStart() {
        // The code must be exactly "namespace.name" with one dot, e.g. "lib.calc". The namespace
        // is looked up from this namespace's parent.
        String[] name = cell.getCode().split("\\.");
        if (2 != name.length) {
            throw new CompilerException("Error in function name " + cell.getCode());
        }
        NamespaceModel namespaceModel = namespace.getParent().getNamespace(name[0]);
        if (null == namespaceModel) {
            throw new CompilerException("Unreconized namespace in function call: " + cell.getCode());
        }
        AbstractTreeModel function = namespaceModel.getItem(name[1]);
        if (null == function) {
            throw new CompilerException("Unreconized function " + cell.getCode());
        }
        if (Type.FUNCTION != function.getType()) {
            throw new CompilerException(this.cell.getCode() + " is not a function");
        }
        // The FunctionStart operand is the function's sheet index from the compiler state.
        int functionSheetIndex = state.getSheetIndex(function);
        return new FunctionStart(new IntegerToken(functionSheetIndex));
    }

    /**
     * Return the expression for a retrieve, apply, or store plan cell
     * @param command  the command being processed
     * @return the SCN expression for this cell
     */
    private Expression getSCN(String command) {
        // The cell must hold exactly one token, and it must be a string; a trailing ';' comment is
        // still allowed. That string token is returned as the expression.
        Tokenizer<Token> tokens = new CombiningTokenizer(cell);
        if (!tokens.hasMoreTokens()) {
            throw new CompilerException(command + " MUST specify a node and a plan in column A");
        }
        Token first = tokens.getToken();
        if (!first.isString()) {
            throw new CompilerException("The SCN for " + command + " MUST be an string");
        }
        if (tokens.hasMoreTokens()) {
            throw new CompilerException("The SCN should be the only item in the cell");
        }
        return (Expression) first;
    }

    /**
     * Return the expression for a retrieve plan cell. If it is the first cell in the plan
     * return a RetrevePlanStart expression (SCN)
     * otherwise return a code stream.
     * @return - the compiled cell
     */
    private Expression getRetrievePlan() {
        if (cell.isEmpty()) {
            throw new CompilerException("Retrieve plan MUST specify a node and a plan in column A");
        }
        if (!cell.isStartPoint()) {
            return CellParser.compileExpressionCell(cell, parent, namespace, state);
        }
        return new RetreivePlanStart(getSCN("Retrieve plan"));
    }

    /**
     * Return the expression for a Store plan cell. If it is the first cell in the plan
     * return an ApplyPlanStart expression (SCN)
     * otherwise return a normal expression code stream.
     * @return - the compiled cell
     */
    private Expression getStorePlan() {
        if(cell.getColumn() == 0 && cell.isEmpty()){
          throw new CompilerException("Apply plan MUST specify a node and a plan in column A");
         }
         if(cell.getColumn() == 1 && cell.isEmpty()){
            throw new CompilerException("Apply plan MUST specify a number of plan points and a cycle time in column B");
        }
        if(cell.isStartPoint()){
            // Quotes are stripped so the node key used for duplicate checks excludes them.
            planNode =cell.getCode();
            planNode = planNode.replaceAll("\"","");
        }

        // Column-0 cells after the start hold plan numbers. Each must parse as an int and be new
        // for the node, or addPlan rejects it. This relies on the start cell being processed
        // first.
        if((cell.getColumn() == 0) && !cell.isStartPoint()) {
          final int plan;
          try {
            plan = Integer.parseInt(cell.getCode());
          } catch (NumberFormatException e) {
            throw new CompilerException("Plan " + cell.getCode() + " is not a number");
          }
          if(!PlanList.addPlan(planNode.toString(),plan)) {
                   throw new CompilerException("Duplicate plan " + cell.getCode() + " on node " + planNode.toString());
          }
        }

     if(cell.isStartPoint()){
                return new ApplyPlanStart(getSCN("Apply plan"));
      }


            return CellParser.compileExpressionCell(cell, parent, namespace, state);


    }

}
