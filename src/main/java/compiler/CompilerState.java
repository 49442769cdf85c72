/*
 * Holds the state of one compilation run. It hands out sheet and component indexes, owns the
 * automatic variable store, collects results and records whether any error was reported. Errors go
 * to the output displayer and set the failure flag. commitResult writes every collected result to
 * the database between writeBegin and writeCommit, without checking that flag itself.
 */
package compiler;

import compiler.parser.tokens.Token;
import compiler.results.Result;

import ixlelix.objects.models.AbstractModel;

import java.util.ArrayList;
import java.util.List;

import odt.OutputDisplayer;

import tree.model.AbstractTreeCellModel;
import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.NamespaceModel;

import utils.SQLAccessor;
import utils.SQLRuntimeException;

public final class CompilerState {
    private final SheetIndexes indexes = new SheetIndexes();
    private final AutoVarStore store = new AutoVarStore();
    /**
     * Both reportError overloads set this and nothing clears it, so a single reported error marks
     * the whole run as failed.
     */
    private boolean failed = false;
    private final List<Result> results = new ArrayList<>();
    private final ComponentIndexes componentIndexes = new ComponentIndexes();
    private final OutputDisplayer output;

    public CompilerState(OutputDisplayer outputDisplayer) {
        this.output = outputDisplayer;
    }

    public int getSheetIndex(AbstractTreeModel model) {
        return indexes.getSheetIndex(model);
    }

    public int getComponentIndex(AbstractModel model, AbstractTreeModel tree) {
        return componentIndexes.getComponentIndex(model, tree);
    }

    public boolean compileFailed() {
        return failed;
    }

    public AutoVarStore getAutoVarStore() {
        return store;
    }

    public void addResult(Result result) {
        results.add(result);
    }

    /**
     * Reads the next sheet revision before writing anything. It then commits the results in the
     * order they were added, and afterwards stores that revision and the format version through
     * updateODTConfig. Any Throwable is reported to the output instead of being thrown, and the
     * finally block closes the accessor in every case.
     */
    public void commitResult() {
        try {
            SQLAccessor accessor = SQLAccessor.getAccessor();
            accessor.connect();
            output.reportMessage("Connected to database.\n");

            final int nextSheetRevision = accessor.getNextSheetRevision();
            final String formatVersion = "2.3.0";

            accessor.writeBegin();
            for (Result result : results) {
                result.commit(accessor, output);
            }
            accessor.writeCommit();
            accessor.updateODTConfig(nextSheetRevision, formatVersion, "");
            output.reportMessage("Finished committing\n");
        } catch (SQLRuntimeException e) {
           output.reportError(e.getMessage() + "\n");
        } catch (Throwable t) {
            output.reportError(t.getMessage() + "\n");
        } finally {
            SQLAccessor.getAccessor().close();
        }
    }

    /**
     * With a cell, the message becomes something like "<ERROR>:Core.Main-A1 : bad value at
     * <token>.\n", keeping the names' original case. namespaceModel and cellModel must be non-null
     * whenever cell is non-null.
     */
    private String makeErrorMessage(Cell cell, AbstractTreeCellModel cellModel, NamespaceModel namespaceModel, Token token, String message) {
        if (null == message) {
            message = "Unknown error";
        }
        if (null != cell) {
            String cellSheetName = namespaceModel.getName() + "." + cellModel.getName() ;
            String cellAddress =  cell.getAddressString();
            message = "<ERROR>:" + cellSheetName + "-" + cellAddress + " : " + message;
        }
        if (null != token) {
            message = message + " at " + token.toString() + ".";
        }
        return message + "\n";
    }

    public void reportError(Cell cell, AbstractTreeCellModel cellModel, NamespaceModel namespaceModel, Token token, String message) {
        failed = true;
        output.reportError(makeErrorMessage(cell, cellModel, namespaceModel, token, message));
    }

    /**
     * Passes the message through unchanged, with no prefix and no trailing newline, unlike the
     * cell-based overload.
     */
    public void reportError(String message) {
        failed = true;
        output.reportError(message);
    }
}
