/*
 * Compiles small sheets and a function written in the cell language through CompileVisitor.compile
 * inside a running main window, then checks each cell's p-code word by word or the error lines it
 * reports. The compile helper appends every report to out and, only when the output contains
 * "Ready to commit.", reads the window's last load result by reflection and stores each cell
 * result's p-code under its Cell. assertPCode builds the expected string from commands, integers,
 * strings and nested arrays, appends CALC_END and compares it, using the output text as the
 * failure message. One main window serves every test through class-level start and close.
 */
package compiler;

import static compiler.parser.CalcCommandsTag.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compiler.parser.CalcCommandsTag;
import compiler.parser.expressions.Expression;
import compiler.results.CellResult;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import odt.MainWindow;
import odt.OutputDisplayer;
import odt.SwingSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import tree.model.AbstractTreeCellModel;
import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.FunctionModel;
import tree.model.NamespaceModel;
import tree.model.ProjectModel;
import tree.model.SheetModel;
import tree.visitors.CompileVisitor;

/**
 * The cell language as Build > Compile runs it (CompileVisitor.compile on a project of namespace
 * NS): the p-code of each rule and the error lines of its error paths.
 */
public class CellLanguageTest {

    /** A string literal "J1": its bytes, padded with zeros to whole words. */
    private static final Object[] J1 = {CALC_STRING, "4a310000"};

    /**
     * Started once before all tests and closed after them; compile passes it to the compiler and
     * later reads its private lastLoadResult field.
     */
    private static MainWindow wnd;
    /**
     * JUnit makes a new test object per test method, so each test starts empty; the error test
     * clears it between its two compiles.
     */
    private final StringBuilder out = new StringBuilder();
    /**
     * Filled only by successful compiles, so a cell that was not compiled maps to null and fails
     * assertPCode.
     */
    private final Map<Cell, String> pcode = new HashMap<>();

    @BeforeClass
    public static void start() {
        wnd = SwingSupport.startMainWindow();
    }

    @AfterClass
    public static void close() {
        SwingSupport.closeMainWindow(wnd);
    }

    @Test
    public void operatorsTokensAndFunctionsGiveTheirPCode() throws Exception {
        SheetModel s = new SheetModel("S");
        set(s, "A1", "1 || 2 ^^ 3 && 4 | 5 ^ 6 & 7 == 8 < 9 << 10 + 11 * 12 ; each level binds tighter");
        set(s, "A2", "10 - 4 - 3 / (1 + 1) ** 2");
        set(s, "A3", "1 <> 2 == 3 <= 4 >= 5 != 6");
        set(s, "A4", "8 >> 1 +< 2 +> 3 or 4 and 5 xor 6 mod 7");
        set(s, "A5", "-~5 * !-5");
        set(s, "B1", "@A1 + @a2[1] + $B1[1, 2]");
        set(s, "B2", "CurrHour() + ?GTIC(7) + PredictStage(\"J1\", 2) + GoneActive(\"J1\", 3, 4)");
        set(s, "B3", "?IN(\"J1\") + ?OUT(\"J1\", 3) + ?STATUS(\"J1\") + AVL(\"J1\", 1, \"J1\")");
        set(s, "B4", "RunPlan(\"J1\", 2)");
        set(s, "B5", "WriteDB(\"J1\")");
        set(s, "B6", "WriteDB(\"\")");
        set(s, "B7", "WriteDB(\"a\tb\")");
        compile(s);

        // Operands are pushed in source order and the operators follow from tightest to loosest,
        // so MULTIPLY comes first and OR last; the text after the semicolon adds no words.
        assertPCode(s, "A1", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
                CALC_MULTIPLY, CALC_PLUS, CALC_BSL, CALC_LTHAN, CALC_EQUALTO, CALC_BITAND, CALC_BITXOR, CALC_BITOR,
                CALC_AND, CALC_XOR, CALC_OR);
        // The words compute 3 / (1 + 1) before raising to 2, so the result is (10 - 4) - (3 / 2)
        // ** 2, with both minus signs taken left to right.
        assertPCode(s, "A2", 10, 4, CALC_MINUS, 3, 1, 1, CALC_PLUS, CALC_DIVIDE, 2, CALC_POWER, CALC_MINUS);
        // <> compiles to the same NEQUALTO as !=, and <= and >= group before == and !=, giving ((1
        // <> 2) == ((3 <= 4) >= 5)) != 6.
        assertPCode(s, "A3", 1, 2, CALC_NEQUALTO, 3, 4, CALC_LTETO, 5, CALC_GTETO, CALC_EQUALTO, 6, CALC_NEQUALTO);
        // OR, AND and XOR are the bitwise operators.
        assertPCode(s, "A4", 8, 1, CALC_BSR, 2, CALC_BRL, 3, CALC_BRR,
                4, 5, CALC_BITAND, 6, 7, CALC_MODULUS, CALC_BITXOR, CALC_BITOR);
        // Prefix operators apply from the operand outwards: -(~5) and !(-5).
        assertPCode(s, "A5", 5, CALC_BITNOT, CALC_UMINUS, -5, CALC_NOT, CALC_MULTIPLY);
        // Cell indexes count row by row from 1: A1 is 1, B1 2, A2 27; offsets come first.
        assertPCode(s, "B1", 1, CALC_CELLREF0, 1, 27, CALC_CELLREF1, CALC_PLUS, 1, 2, 2, CALC_HISTCELLREF2, CALC_PLUS);
        // A call with no arguments pushes nothing before its command, string arguments become
        // CALC_STRING words, and the call results are added from left to right.
        assertPCode(s, "B2", CALC_CURRHOUR, 7, CALC_GTIC, CALC_PLUS, J1, 2, CALC_PREDICTSTAGE, CALC_PLUS,
                J1, 3, 4, CALC_GONEACTIVE, CALC_PLUS);
        // ?IN, ?OUT and ?STATUS compile to INWORDREF, OUTBITREF and NODESTATUS; AVL pushes its
        // three arguments in order before AVLREF.
        assertPCode(s, "B3", J1, CALC_INWORDREF, J1, 3, CALC_OUTBITREF, CALC_PLUS, J1, CALC_NODESTATUS, CALC_PLUS,
                J1, 1, J1, CALC_AVLREF, CALC_PLUS);
        // Without a mode RunPlan passes -1.
        assertPCode(s, "B4", J1, 2, -1, CALC_RUNPLAN);
        // WriteDB compiles to CALC_WRITEUDB after its string.
        assertPCode(s, "B5", J1, CALC_WRITEUDB);
        // An empty string is a string too; each byte is two hex digits.
        assertPCode(s, "B6", CALC_STRING, "00000000", CALC_WRITEUDB);
        // The three bytes of a, tab and b take three of the word's four bytes and a zero byte pads
        // the fourth.
        assertPCode(s, "B7", CALC_STRING, "61096200", CALC_WRITEUDB);
    }

    @Test
    public void autovarsIfVarOpAndPlanBlocksGiveTheirPCode() throws Exception {
        // Sheets are numbered in the order they are compiled: S2 is 1, S 2.
        SheetModel s2 = new SheetModel("S2");
        // Layer 7 becomes the first of the three words of every reference to an autovar of S2.
        s2.setPriorityLayer(7);
        set(s2, "C3", "##X");
        SheetModel s = new SheetModel("S");
        set(s, "A1", "##COUNT");
        set(s, "B1", "IF #COUNT > 5 THEN VarOp(Reset, #COUNT, 0), VarOp(TimerDown, #count, 9) "
                + "ELSE VarOp(Inc, #COUNT) ENDIF");
        set(s, "B2", "IF #S2.X + #NS.S2.X THEN ExitSheet() ENDIF");
        set(s, "B3", "7").setDebug(true);
        // Rows 5 and 6 form a Retrieve Plan block whose start cell A5 holds the node and A6 the
        // plan number.
        block(s, 5, false);
        block(s, 6, false);
        set(s, "A5", "\"J1\"").setStartPoint(true);
        set(s, "A6", "2");
        // Rows 8 and 9 form an Apply Plan block laid out the same way, with further values in B8
        // and B9.
        block(s, 8, true);
        block(s, 9, true);
        set(s, "A8", "\"J1\"").setStartPoint(true);
        set(s, "B8", "3");
        set(s, "A9", "4");
        set(s, "B9", "60");
        // Passing S2 first gives it sheet number 1 and S number 2, the middle words of the
        // expected references.
        compile(s2, s);

        // An autovar is pushed as its sheet's priority layer, the sheet's number and its cell index.
        Object[] count = {50, 2, 1};
        // X sits in C3 of S2: layer 7, sheet 1 and index 55, since row 3 starts after 2 * 26 cells
        // and C is the third column; S keeps the layer 50 that count shows.
        Object[] x = {7, 1, 55, CALC_AUTOVARREF};
        // A declaration cell compiles to AUTOVARDECLARE and one further word, not to a push of the
        // variable.
        assertPCode(s2, "C3", CALC_AUTOVARDECLARE, "00000000");
        // #count matches #COUNT, so names ignore case; the condition precedes CALC_IF, and each
        // VarOp pushes the variable's three words and its arguments before its command.
        assertPCode(s, "B1", count, CALC_AUTOVARREF, 5, CALC_GTHAN, CALC_IF, count, 0, CALC_VAROP_RESET, count, 9,
                CALC_VAROP_TIMER_DOWN, CALC_ELSE, count, CALC_VAROP_INC, CALC_ENDIF);
        // The sheet-qualified #S2.X and the namespace-qualified #NS.S2.X resolve to the same three
        // reference words.
        assertPCode(s, "B2", x, x, CALC_PLUS, CALC_IF, CALC_EXIT_SHEET, CALC_ENDIF);
        // A debug cell's code is wrapped between DEBUG_ON and DEBUG_OFF.
        assertPCode(s, "B3", DEBUG_ON, 7, DEBUG_OFF);
        // Retrieve plan: the node, the plan number, then the locked cells that receive the plan.
        assertPCode(s, "A5", J1, RETRIEVE_PLAN_START);
        // The plan number cell compiles to a plain push.
        assertPCode(s, "A6", 2);
        // C6 is a locked cell of the Retrieve Plan row and compiles to RETRIEVE_PLAN alone.
        assertPCode(s, "C6", RETRIEVE_PLAN);
        // An Apply Plan start cell pushes its node and then APPLY_PLAN_START.
        assertPCode(s, "A8", J1, APPLY_PLAN_START);
        assertPCode(s, "A9", 4);
    }

    @Test
    public void errorsNameTheCellAndStopTheCompile() throws Exception {
        // A function takes every cell rule but autovars.
        FunctionModel f = new FunctionModel("F");
        // Put in A4, A5, ... in this order.
        Map<String, String> errors = new LinkedHashMap<>();
        // The sixteen rules land in A4 to A19 in insertion order.
        errors.put("(1 + 2", "Expected ) but found end of cell at (.");
        errors.put("\"J1", "No closing \" found");
        errors.put("A1 + 1", "Expected number, cellref, autovarref or open brackets at A1.");
        // This rule lands in A7 itself, so it refers to its own cell.
        errors.put("@A7", "Self referencing is only allowed using historic reference e.g. $A1 at A7.");
        // Z9 lies within the function's rows but is never set, so the reference reaches an empty
        // cell.
        errors.put("@Z9", "Referencing an empty cell at Z9.");
        errors.put("@A100", "Row out of range at A100.");
        errors.put("@A1[1", "Unexpected end of cell at @.");
        errors.put("IF 1 THEN 2", "Expected Else or Endif but found end of cell at If.");
        errors.put("IF 1 THEN 2, 3 ENDIF", "Expected an VarOp in multiple statement, found 3 instead.");
        errors.put("VarOp(Add, #X)", "Expected Reset, Inc, Dec, TimerUp, TimerDown, Stop but found ADD instead at VarOp.");
        errors.put("VarOp(Inc, #S.X)", "VarOp can only be used on autovars on the same sheet");
        errors.put("?TIC(1)", "Expected string but found 1 instead at ?TIC.");
        errors.put("RunPlan(\"J1\", 2", "Expected an ',' or ')' but found end of cell at RunPlan.");
        // A16 fails because the declaration is followed by more code; the next rule in A17 fails
        // only because its item is a function.
        errors.put("##X 1", "## Autovar declaration requires the entire cell at 1.");
        errors.put("##X", "Cannot declare autovars on a function.");
        errors.put("#X", "Cannot reference autovars from a function. Pass the value to/from the calling sheet");
        Map<String, String> lines = new HashMap<>();
        // Pre-incremented before use, so the first rule goes to row 4.
        int row = 3;
        for (Map.Entry<String, String> e : errors.entrySet()) {
            set(f, "A" + ++row, e.getKey());
            lines.put("A" + row, e.getValue());
        }
        // Two Apply Plan blocks for plan 4 on node J1.
        for (int start = 30; start <= 33; start += 3) {
            block(f, start, true);
            block(f, start + 1, true);
            set(f, "A" + start, "\"J1\"").setStartPoint(true);
            set(f, "B" + start, "3");
            set(f, "A" + (start + 1), "4");
            set(f, "B" + (start + 1), "60");
        }
        lines.put("A34", "Duplicate plan 4 on node J1");
        compile(f);
        // Each expected line must appear whole: the qualified cell name NS.F-address, the message
        // and a newline.
        for (Map.Entry<String, String> e : lines.entrySet()) {
            assertTrue(out.toString(), out.indexOf("<ERROR>:NS.F-" + e.getKey() + " : " + e.getValue() + "\n") >= 0);
        }
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the
        // number of <ERROR> markers, which must equal the expected lines and so rules out any
        // extra error.
        assertEquals(lines.size(), out.toString().split("<ERROR>", -1).length - 1);
        // The summary lines must be the last text written, after all error lines.
        assertTrue(out.toString(), out.toString().endsWith("Error(s) compiling 'F'\nCompilation failed"));

        // An autovar that no sheet declares fails the compile once every sheet is done.
        out.setLength(0);
        // A new sheet in a separate compile, with out cleared beforehand.
        SheetModel s = new SheetModel("S");
        set(s, "A1", "##X");
        set(s, "B2", "#X + #nope");
        compile(s);
        // #X resolves to the declaration in A1, while #nope is reported upper-cased and qualified
        // with namespace and sheet once the compile reaches the end.
        assertTrue(out.toString(), out.toString().endsWith("Variable #NS.S.NOPE is undeclared in B2 Compilation failed"));
    }

    /**
     * Returns the cell so a caller can chain setStartPoint or setDebug.
     */
    private static Cell set(AbstractTreeCellModel sheet, String address, String code) {
        Cell cell = sheet.getCell(address);
        cell.setCode(code);
        return cell;
    }

    /** Marks row (counted from 1) as Project > Functions > Apply Plan (store) or Retrieve Plan marks it. */
    private static void block(AbstractTreeCellModel sheet, int row, boolean store) {
        // Every column from A to Z gets the block flags; in a Retrieve Plan row only column A
        // stays editable, in an Apply Plan row every column does.
        for (char column = 'A'; column <= 'Z'; column++) {
            Cell cell = sheet.getCell(column + "" + row);
            cell.setRetrievePlan(!store);
            cell.setStorePlan(store);
            cell.setEditable(store || column == 'A');
        }
    }

    /** Compiles namespace NS holding the items and keeps each compiled cell's p-code. */
    private void compile(AbstractTreeModel... items) throws Exception {
        // Errors and messages are appended with no separator, so expected text carries its own
        // newlines.
        OutputDisplayer output = new OutputDisplayer() {
            @Override
            public void reportError(String error) {
                out.append(error);
            }

            @Override
            public void reportMessage(String msg) {
                out.append(msg);
            }
        };
        // Project P holds namespace NS, which holds the items in the order given.
        CompileVisitor.compile(new ProjectModel("P", List.of(new NamespaceModel("NS", List.of(items)))), output, wnd);
        SwingSupport.flush();
        // Without the success message no results are read, so an error compile leaves pcode empty.
        if (out.indexOf("Ready to commit.") < 0) {
            return;
        }
        // lastLoadResult and its results list are private and are read by reflection; only
        // CellResult entries supply a cell and an expression.
        for (Object result : (List<?>) field(field(wnd, "lastLoadResult"), "results")) {
            if (result instanceof CellResult) {
                StringBuilder code = new StringBuilder();
                ((Expression) field(result, "expression")).writePCode(code);
                pcode.put((Cell) field(result, "cell"), code.toString());
            }
        }
    }

    /** Commands as given, numbers pushed as CALC_NUM words, strings as they are; then CALC_END. */
    private void assertPCode(AbstractTreeCellModel sheet, String address, Object... words) {
        // For B4 the words J1, 2, -1 and CALC_RUNPLAN become the string word, two CALC_NUM words
        // of eight hex digits, the command and then CALC_END.
        assertEquals(out.toString(), words(new StringBuilder(), words).append(CALC_END.getPCode()).toString(),
                pcode.get(sheet.getCell(address)));
    }

    private static StringBuilder words(StringBuilder code, Object[] words) {
        for (Object w : words) {
            // Nested arrays such as J1 or an autovar's three words are flattened in place.
            if (w instanceof Object[]) {
                words(code, (Object[]) w);
            } else if (w instanceof CalcCommandsTag) {
                code.append(((CalcCommandsTag) w).getPCode());
            } else if (w instanceof Integer) {
                // %08x prints the two's complement of a negative Integer, so -1 becomes ffffffff.
                code.append(CALC_NUM.getPCode()).append(String.format("%08x", w));
            } else {
                // Strings are appended unchanged, so they must already be hex words.
                code.append(w);
            }
        }
        return code;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, not in its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
