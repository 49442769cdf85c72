/*
 * Tracks automatic variables during a compilation by mapping each identifier to one of two
 * records. An undeclared record lists the cells that referred to the variable. A declared record
 * holds the variable's cell index, sheet index and priority layer. References and declarations may
 * come in either order: a reference with no entry yet creates an undeclared placeholder, and a
 * declaration replaces whatever entry exists. checkAllDeclared fails on a remaining placeholder,
 * and the index getters work only for declared entries.
 */
package compiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tree.model.AbstractTreeCellModel;
import tree.model.Cell;
import tree.model.NamespaceModel;
import tree.model.SheetModel;

public final class AutoVarStore {
    /**
     * Holds at most one record per identifier, because identifiers with equal parts are equal
     * keys.
     */
    private final Map<AutoVarIdentifier, VarInfo> variables = new HashMap<>();

    /**
     * Registers the calling cell as a user of the variable and returns its identifier. The names
     * are used exactly as passed, with no upper-casing. If the variable is already declared, the
     * declared record discards the cell.
     */
    public AutoVarIdentifier getAutovarIdentifier(Cell cell, String namespace, String sheetName, String autovarName) {
        AutoVarIdentifier id = new AutoVarIdentifier(autovarName, sheetName, namespace);
        if (!variables.containsKey(id)) {
            variables.put(id, new UndeclaredVarInfo(id));
        }
        variables.get(id).addRequestingCell(cell);
        return id;
    }

    /**
     * Upper-cases the namespace and sheet names so they match identifiers built by
     * declareVariable, which upper-cases the same two parts; neither upper-cases the variable
     * name.
     */
    public AutoVarIdentifier getAutovarIdentifier(Cell cell, AbstractTreeCellModel cellModel, NamespaceModel namespaceModel, String autovarName) {
        return getAutovarIdentifier(cell, namespaceModel.getName().toUpperCase(), cellModel.getName().toUpperCase(), autovarName);
    }

    /**
     * Only the namespace is upper-cased here, so the sheet name must already be upper case to
     * match a declaration.
     */
    public AutoVarIdentifier getAutovarIdentifier(Cell cell, NamespaceModel namespaceModel, String sheetName, String autovarName) {
        return getAutovarIdentifier(cell, namespaceModel.getName().toUpperCase(), sheetName, autovarName);
    }

    /**
     * put replaces an undeclared placeholder, dropping its requesting cells, and also any earlier
     * declaration of the same identifier. The sheet index comes from the compiler state's shared
     * SheetIndexes, so sheets are numbered in the order they are first seen.
     */
    public void declareVariable(Cell cell, SheetModel sheetModel, NamespaceModel namespaceModel, String autovarName, CompilerState state) {
        AutoVarIdentifier varId = new AutoVarIdentifier(autovarName, sheetModel.getName().toUpperCase(), namespaceModel.getName().toUpperCase());
        variables.put(varId, new DeclaredVarInfo(cell.getIndex(), state.getSheetIndex(sheetModel), sheetModel.getPriorityLayer(), varId));
    }

    public int getCellIndex(AutoVarIdentifier id) {
        VarInfo varInfo = variables.get(id);
        // A missing entry and a placeholder are both reported as a CompilerException, so a lookup
        // before declaration never reaches the placeholder's UnsupportedOperationException.
        if (null == varInfo || !varInfo.isDeclared()) {
            throw new CompilerException("Unreconized variable " + id);
        }
        return varInfo.getCellIndex();
    }

    public int getSheetIndex(AutoVarIdentifier id) {
        VarInfo varInfo = variables.get(id);
        if (null == varInfo || !varInfo.isDeclared()) {
            throw new CompilerException("Unreconized variable " + id);
        }
        return varInfo.getSheetIndex();
    }

    public int getPriorityLayer(AutoVarIdentifier id) {
        VarInfo varInfo = variables.get(id);
        if (null == varInfo || !varInfo.isDeclared()) {
            throw new CompilerException("Unreconized variable " + id);
        }
        return varInfo.getPriorityLayer();
    }

    /**
     * Throws on the first undeclared entry it finds; the map is a HashMap, so when several are
     * undeclared, which one is reported does not follow insertion order.
     */
    public void checkAllDeclared(CompilerState state) {
        for (VarInfo varInfo : variables.values()) {
            if (!varInfo.isDeclared()) {
                throw new CompilerException("Variable " + varInfo.getVariableIdentifier() + " is undeclared in " + varInfo.getRequestingCells());
            }
        }
    }

    /**
     * Each accessor that has no value in one state throws UnsupportedOperationException there, so
     * callers test isDeclared first, as the store's getters do.
     */
    private static interface VarInfo {
        public boolean isDeclared();

        public int getCellIndex();

        public int getSheetIndex();

        public int getPriorityLayer();

        public String getRequestingCells();

        public void addRequestingCell(Cell cell);

        public AutoVarIdentifier getVariableIdentifier();
    }

    private static final class DeclaredVarInfo implements VarInfo {
        private final int cellIndex;
        private final int sheetIndex;
        private final int priorityLayer;
        private final AutoVarIdentifier identifier;

        public DeclaredVarInfo(int cellIndex, int sheetIndex, int priorityLayer, AutoVarIdentifier identifier) {
            this.cellIndex = cellIndex;
            this.sheetIndex = sheetIndex;
            this.priorityLayer = priorityLayer;
            this.identifier = identifier;
        }

        @Override
        public boolean isDeclared() {
            return true;
        }

        @Override
        public int getCellIndex() {
            return cellIndex;
        }

        @Override
        public int getSheetIndex() {
            return sheetIndex;
        }

        @Override
        public int getPriorityLayer() {
            return priorityLayer;
        }

        @Override
        public AutoVarIdentifier getVariableIdentifier() {
            return identifier;
        }

        @Override
        public String getRequestingCells() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void addRequestingCell(Cell cell) {

        }
    }

    private static final class UndeclaredVarInfo implements VarInfo {
        private final List<Cell> requestingCells = new ArrayList<>();
        private final AutoVarIdentifier identifier;

        public UndeclaredVarInfo(AutoVarIdentifier identifier) {
            this.identifier = identifier;
        }

        @Override
        public boolean isDeclared() {
            return false;
        }

        @Override
        public int getCellIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getSheetIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getRequestingCells() {
            // The list is never empty, because getAutovarIdentifier adds a cell right after it
            // creates a placeholder. For cells A1 and B2 the builder holds "A1, B2, ", and the
            // delete removes only the character at length minus two, which is the last comma.
            StringBuilder stringBuilder = new StringBuilder();
            for (Cell cell : requestingCells) {
                stringBuilder.append(cell.getAddressString()).append(", ");
            }
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length() - 1);
            return stringBuilder.toString();
        }

        @Override
        public int getPriorityLayer() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void addRequestingCell(Cell cell) {
            requestingCells.add(cell);
        }

        @Override
        public AutoVarIdentifier getVariableIdentifier() {
            return identifier;
        }
    }
}
