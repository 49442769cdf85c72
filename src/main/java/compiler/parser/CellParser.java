package compiler.parser;

import compiler.AutoVarStore;
import compiler.CompilerException;
import compiler.CompilerState;
import compiler.parser.expressions.AutovarDeclaration;
import compiler.parser.expressions.AutovarOperation;
import compiler.parser.expressions.AutovarReference;
import compiler.parser.expressions.BinaryExpression;
import compiler.parser.expressions.CalcExpression;
import compiler.parser.expressions.CellReference;
import compiler.parser.expressions.DebugExpression;
import compiler.parser.expressions.Expression;
import compiler.parser.expressions.FunctionExpression;
import compiler.parser.expressions.IfThenExpression;
import compiler.parser.expressions.InOutReference;
import compiler.parser.expressions.MultipleStatement;
import compiler.parser.expressions.UnaryExpression;
import compiler.parser.tokens.IdentifierToken;
import compiler.parser.tokens.IntegerToken;
import compiler.parser.tokens.StringToken;
import compiler.parser.tokens.SymbolTokens;
import compiler.parser.tokens.Token;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import tree.Type;
import tree.model.AbstractTreeCellModel;
import tree.model.Cell;
import tree.model.NamespaceModel;
import tree.model.SheetModel;

/** This is responsible for parsing a cell's tokens. The grammar is something like this:
 * <pre>
 * cell-statement
 *  ::= AUTOVAR_DECLARE identifier // must fill the entire cell
 *  ::= statement
 * multiple-statements ::= statement (, VAROP(...))*
 * statement
 *  ::= IF expression THEN multiple-statements (ELSE multiple-statements)? ENDIF
 *  ::= VAROP((RESET | TIMER_DOWN | TIMER_UP), autovar, value)
 *  ::= VAROP((INC | DEC | STOP), autovar)
 *  ::= RUN_PLAN(scn, plan# (, mode)?)
 *  ::= EXIT_SHEET()
 *  ::= WRITEUDB(string)
 *  ::= expression
 * expression ::= logical-or-expression
 * logical-or-expression
 * 	:	logical-xor-expression
 * 	|	logical-or-expression || logical-xor-expression
 * 	;
 * logical-xor-expression
 * 	:   logical-and-expression
 * 	|   logical-xor-expression (logical xor) logical-and-expression
 * 	;
 * logical-and-expression
 * 	:   inclusive-or-expression
 * 	|   logical-and-expression && inclusive-or-expression
 * 	;
 * inclusive-or-expression
 * 	:   exclusive-or-expression
 * 	|   inclusive-or-expression | exclusive-or-expression
 * 	;
 * exclusive-or-expression
 * 	:   and-expression
 * 	|   exclusive-or-expression ^ and-expression
 * 	;
 * and-expression
 * 	:   equality-expression
 * 	|   and-expression & equality-expression
 * 	;
 * equality-expression
 * 	:   relational-expression
 * 	|   equality-expression == relational-expression
 * 	|   equality-expression != relational-expression
 * 	;
 * relational-expression
 * 	:   shift-expression
 * 	|   relational-expression < shift-expression
 * 	|   relational-expression > shift-expression
 * 	|   relational-expression <= shift-expression
 * 	|   relational-expression >= shift-expression
 * 	;
 * shift-expression
 * 	:   additive-expression
 * 	|   shift-expression << additive-expression
 * 	|   shift-expression >> additive-expression
 *  |   shift-expression (roll left | roll right) additive-expression
 * 	;
 * additive-expression
 * 	:   multiplicative-expression
 * 	|   additive-expression + multiplicative-expression
 * 	|   additive-expression - multiplicative-expression
 * 	;
 * multiplicative-expression
 * 	:   unary-expression
 * 	|   multiplicative-expression * unary-expression
 * 	|   multiplicative-expression / unary-expression
 * 	|   multiplicative-expression % unary-expression
 * 	|   multiplicative-expression (power) unary-expression
 * 	;
 * unary-expression
 * 	:   (! | - | ~)* general-expression
 * 	;
 * general-expression
 * 	:   primary-expression
 *  |   curr_* (no parameters)
 *  |   TIME_BETWEEN(6 values)
 *  |   GTIC(plan#)
 *  |   IS_DAY_BETWEEN(4 values)
 *  |   CURR_PLAN(scn) | CURR_STAGE(scn) | TIC(scn) | CT(scn)
 *  |   PREDICT_STAGE(scn, value) | TIME_UNTIL_STAGE(scn, value)
 *  |   GONE_ACTIVE(scn, value, value) | GONE_INACTIVE(scn, value, value)
 *  |   AVL_REF(string, value, string)
 * 	|   INREF(scn (, value)?)
 * 	|   OUTREF(scn (, value)?)
 *  |   SCNSTATUS(scn (, value)?)
 * 	;
 * primary-expression
 * 	:   integer-constant
 * 	|   ( expression )
 * 	|   cell-reference ([ expression (, expression)? ])?
 * 	|   autovar-reference (. identifier (. identifier)?)?
 * 	;
 * </pre>
 */
public final class CellParser {
	private final Tokenizer<Token> tokenizer;
	private final Cell cell;
	private final AbstractTreeCellModel parent;
	private final NamespaceModel namespace;
	private final CompilerState state;
	/** TIME_BETWEEN takes six values */
	private static final int TIME_BETWEEN_NUMBER_OF_PARAMETERS = 6;
	/** GTIC(plan#) */
	private static final int GTIC_FUNCTION_NUMBER_OF_PARAMETERS = 1;
	/** IS_DAY_BETWEEN takes four values */
	private static final int IS_DAY_BETWEEN_NUMBER_OF_PARAMETERS = 4;
	/** No parameters apart from scn and punctuation */
	private static final int NO_PARAMETERS = 0;
	/** PREDICT_STAGE / TIME_UNTIL_STAGE: one value after the scn */
 	private static final int STAGE_FUNCTION_NUMBER_OF_PARAMETERS = 1;
 	/** GONE_ACTIVE / GONE_INACTIVE: two values after the scn */
 	private static final int GONE_FUNCTION_NUMBER_OF_PARAMETERS = 2;
	
	/**
	 * This creates a parser for a single cell
	 * @param tokenizer the tokenizer to read the cell's tokens from
	 * @param cell the cell being parsed
	 * @param parent the parent model (e.g. the sheet)
	 * @param namespace the namespace to resolve names in
	 * @param state the compiler state, e.g. giving access to the AutoVarStore
	 */
	private CellParser(Tokenizer<Token> tokenizer,
			Cell cell, AbstractTreeCellModel parent, NamespaceModel namespace,
			CompilerState state) {
		this.tokenizer = tokenizer;
		this.cell = cell;
		this.parent = parent;
		this.namespace = namespace;
		this.state = state;
	}
	/**
	 * This compiles a cell that holds a single expression
	 * @param cell the cell to parse
	 * @param parent the parent object (e.g. the sheet)
	 * @param namespace the namespace to resolve names in
	 * @param state the compiler state
	 * @return the expression, or null if the cell has no tokens
	 */
	public static Expression compileExpressionCell(Cell cell, AbstractTreeCellModel parent, NamespaceModel namespace, CompilerState state) {
		// An empty cell returns null without building a parser.
		Tokenizer<Token> tokenizer = new CombiningTokenizer(cell);
		if (tokenizer.hasMoreTokens()) {
			return new CellParser(tokenizer, cell, parent, namespace, state).getExpression();
		}
		return null;
	}
	/**
	 * This compiles a cell statement, with multiple statements etc.
	 * @param cell the cell to parse
	 * @param parent the parent object (e.g. the sheet)
	 * @param namespace the namespace to resolve names in
	 * @param state the compiler state
	 * @return the expression, or null if the cell has no tokens
	 */
	private static Expression compileCell(Cell cell, AbstractTreeCellModel parent, NamespaceModel namespace, CompilerState state) {
		Tokenizer<Token> tokenizer = new CombiningTokenizer(cell);
		if (tokenizer.hasMoreTokens()) {
			return new CellParser(tokenizer, cell, parent, namespace, state).getCellStatement();
		}
		return null;
	}
	/** This creates an expression that has been allocated to a sheet cell
	 * @param cell the cell text
	 * @param parent the parent node (e.g. sheet)
	 * @param namespace the namespace to resolve names in
	 * @param state the compiler state
	 * @return the expression, or null if there is nothing to compile
	 */
	private static Expression subCompile(Cell cell, AbstractTreeCellModel parent, NamespaceModel namespace, CompilerState state) {
		SpecialCellParser sp = new SpecialCellParser(cell, parent, namespace, state);
		// Special cells bypass the normal grammar, but debug wrapping applies to both kinds.
		Expression ex = !sp.isSpecialCell() ? compileCell(cell, parent, namespace, state) : sp.getSpecialCellExpression();
		if ((null != ex) && cell.isDebugState()) {
			ex = new DebugExpression(ex);
		}
		return ex;
	}
	/** Compiles all the cell text
	 * @param cell the cell text
	 * @param parent the parent node (e.g. sheet)
	 * @param namespace the namespace to resolve names in
	 * @param state the compiler state
	 * @return expression, or null if there was nothing to compile or an error was reported
	 */
	public static Expression compile(Cell cell, AbstractTreeCellModel parent, NamespaceModel namespace, CompilerState state) {
		// Compile errors are reported through state and not propagated. Null is returned both for
		// an empty cell and after a reported error.
		try  {
			Expression ex = subCompile(cell, parent, namespace, state);
			// Only this entry point wraps the result in CalcExpression. compileExpressionCell
			// neither wraps nor catches CompilerException.
			return (null != ex) ? new CalcExpression(ex) : null;
		} catch (CompilerException e) {
			state.reportError(cell, parent, namespace, e.getToken(), e.getMessage());
			return null;
		}
	}
	/**
	 * @param type the type of cellref
	 * @return the expression for a CellReference
	 */
	private Expression getCellReferenceExpression(SymbolTokens type) {
		Token t = getIdentifier("Expected cell reference");
		try {
			Cell cell = parent.getCell(t.getText());
			// Only the plain CELL_REFERENCE form is barred from naming its own cell. The
			// HISTCELL_REFERENCE form (e.g. $A1) may refer to the cell being compiled.
			if ((SymbolTokens.CELL_REFERENCE == type) && (cell == this.cell)) {
				throw new CompilerException(t, "Self referencing is only allowed using historic reference e.g. $A1");
			}
			if (cell.isEmpty()) {
				throw new CompilerException(t, "Referencing an empty cell");
			}
			// Is there an offset expression after the cell?
			Expression offsetX = null, offsetY = null;
			// The offset is optional and may be written as [x] or [x, y]. If the y offset is
			// absent, offsetY stays null, and so does offsetX when there are no brackets at all.
			if (tokenizer.hasMoreTokens() && (SymbolTokens.OPEN_SQUARE == tokenizer.peek())) {
				discardSymbolToken(SymbolTokens.OPEN_SQUARE, type);
				// Get required offset expression
				offsetX = getExpression();
				// Running out of tokens after the x offset gets its own error here. Otherwise a
				// comma marks the optional y offset, and anything else must be the closing
				// bracket.
				if (!tokenizer.hasMoreTokens()) {
					throw new CompilerException(type, "Unexpected end of cell");
				} else if (isNextTokenSymbol(SymbolTokens.COMMA)) {
					// Optional y offset expression
					discardSymbolToken(SymbolTokens.COMMA, type);
					offsetY = getExpression();
				}
				discardSymbolToken(SymbolTokens.CLOSE_SQUARE, type);
			}
			return new CellReference(type, cell, offsetX, offsetY);
		} catch (IllegalArgumentException e) {
			throw new CompilerException(t, e.getMessage());
		}
	}
	/**
	 * (identifier) optionally followed by one or two dotted identifiers
	 * @return the expression for an AutoVarReference
	 */
	private Expression getAutovarReferenceExpression() {
		// Autovar references are rejected outright inside functions, whatever name follows the @.
		if (Type.FUNCTION == parent.getType()) {
			throw new CompilerException("Cannot reference autovars from a function. Pass the value to/from the calling sheet");
		}
		AutoVarStore store = state.getAutoVarStore();
		Token t = getIdentifier("Expected autovar name");
		// Up to three dotted names are accepted, and each form passes different context to the
		// store. @a passes the parent and namespace, @a.b passes only the namespace, and @a.b.c
		// passes only the cell.
		if (tokenizer.hasMoreTokens() && (tokenizer.peek() == SymbolTokens.DOT)) {
			discardSymbolToken(SymbolTokens.DOT, SymbolTokens.AUTOVAR_REFERENCE);
			Token t1 = getIdentifier("Expected autovar name");
			if (tokenizer.hasMoreTokens() && (tokenizer.peek() == SymbolTokens.DOT)) {
				discardSymbolToken(SymbolTokens.DOT, SymbolTokens.AUTOVAR_REFERENCE);
				Token t2 = getIdentifier("Expected autovar name");
				return new AutovarReference(store.getAutovarIdentifier(cell, t.getText(), t1.getText(), t2.getText()), state);
			} else {
				return new AutovarReference(store.getAutovarIdentifier(cell, namespace, t.getText(), t1.getText()), state);			
			}
		} else {
			return new AutovarReference(store.getAutovarIdentifier(cell, parent, namespace, t.getText()), state);
		}
	}
	/**
	 * <pre>
	 * 	:   (int)
	 * 	|  ( expression )
	 * 	|   cell reference
	 * 	|   autovar reference
	 * 	;   
	 * </pre>
	 * @return the expression for a primary
	 */
	private Expression getPrimaryExpression() {
		Expression retVal;
		// Number tokens are themselves Expressions, so the token is used directly as the leaf
		// node.
		if (tokenizer.peek().isNumber()) {
			// A raw number
			retVal = (Expression)tokenizer.getToken();
		} else if (tokenizer.peek().isSymbol()) {
			// The cast is valid because isSymbol() was just checked on the same peeked token.
			SymbolTokens token = (SymbolTokens) tokenizer.peek();
			switch (token) {
			case OPEN_ROUND:
				// ( expression )
				tokenizer.getToken();
				retVal = getExpression();
				// Errors for a missing ')' are reported against the opening bracket token.
				discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
				break;
			case CELL_REFERENCE:
			case HISTCELL_REFERENCE:
				// a cellref
				tokenizer.getToken(); // Discard the reference symbol
				retVal = getCellReferenceExpression(token);
				break;
			case AUTOVAR_REFERENCE:
				// a named variable
				tokenizer.getToken(); // Discard the @
				retVal = getAutovarReferenceExpression();
				break;
			default:
				// The offending symbol is consumed so it can be attached to the error.
				throw new CompilerException(tokenizer.getToken(), "Expected number, cellref, autovarref or open brackets");
			}
		} else {
			throw new CompilerException(tokenizer.getToken(), "Expected number, cellref, autovarref or open brackets");
		}
		return retVal;
	}
	/** This returns any general expression
	 * <pre>
	 *  |   curr_*()
	 *  |   TIME_BETWEEN(...)
	 *  |   GTIC(plan#)
	 *  |   IS_DAY_BETWEEN(...)
	 * 	|   CURR_PLAN(scn)
	 * 	|   CURR_STAGE(scn)
	 * 	|   TIC(scn)
	 * 	|   CT(scn)
	 * 	|   PREDICT_STAGE(scn, value)
	 * 	|   TIME_UNTIL_STAGE(scn, value)
	 * 	|   GONE_ACTIVE(scn, value, value)
	 * 	|   GONE_INACTIVE(scn, value, value)
	 * 	|   AVL_REF(string, value, string)
	 * 
	 * 	|   INREF(scn)
	 * 	|   OUTREF(scn)
	 * 	|   SCNSTATUS(scn)
	 * </pre>
	 * @return an expression
	 */
	private Expression getGeneralExpression() {
		// Built-in function keywords are tried before primaries. Any other token, symbol or not,
		// falls through to getPrimaryExpression.
		if (tokenizer.peek().isSymbol()) {
			SymbolTokens token = (SymbolTokens) tokenizer.peek();
			switch(token) {
			case CURR_HOUR:
			case CURR_MIN:
			case CURR_SEC:
			case CURR_MON:
			case CURR_DAY:
			case CURR_DOW:
			case IS_WE:
			case IS_DAY_SPECIAL:
				// 0 parameter functions
				tokenizer.getToken(); // Discard
				// Even with no arguments the brackets are required, e.g. CURR_HOUR() and not
				// CURR_HOUR.
				return getNoParameterFunction(token); // I.E. Need to eat the brackets
			case TIME_BETWEEN:
				tokenizer.getToken(); // Discard
				return getFunction(token, TIME_BETWEEN_NUMBER_OF_PARAMETERS);
			// GTIC goes through getFunction rather than getSCNFunction. It therefore takes a
			// single value and no leading string literal.
			case GTIC: // GTIC(plan#) uses plan# instead of scn
				tokenizer.getToken(); // Discard
				return getFunction(token, GTIC_FUNCTION_NUMBER_OF_PARAMETERS);
			case IS_DAY_BETWEEN:
				tokenizer.getToken(); // Discard
				return getFunction(token, IS_DAY_BETWEEN_NUMBER_OF_PARAMETERS);
			case CURR_PLAN:
			case CURR_STAGE:
			case TIC:
			case CT: 
				tokenizer.getToken(); // Discard
				// NO_PARAMETERS still requires the leading scn string, e.g. TIC("x") yields one
				// argument.
				return getSCNFunction(token, NO_PARAMETERS);
			case PREDICT_STAGE:
			case TIME_UNTIL_STAGE:
				tokenizer.getToken(); // Discard
				return getSCNFunction(token, STAGE_FUNCTION_NUMBER_OF_PARAMETERS);
			case GONE_ACTIVE:
			case GONE_INACTIVE:
				tokenizer.getToken(); // Discard
				return getSCNFunction(token, GONE_FUNCTION_NUMBER_OF_PARAMETERS);
			case AVL_REF:
				tokenizer.getToken(); // Discard
				return getAVL(token);
			case INREF: 
			case OUTREF:
				// INPUT REFERENCES
				// OUTPUT REFERENCES
				tokenizer.getToken(); // Discard
				return getInOutFunction(token);
			// SCNSTATUS shares the INREF/OUTREF syntax, including the optional second value, and
			// also yields an InOutReference.
			case SCNSTATUS:
				// STATUS OF SCN
				tokenizer.getToken(); // Discard
				return getInOutFunction(token);
			default:
				break;
			}
		}
		return getPrimaryExpression();
	}
	/**
	 * @return the general expression, wrapped by any preceding unary operators.<br>
	 * <pre>
	 **   -
	 **   !
	 **   ~
	 * </pre>
	 */
	private Expression getUnaryExpression() {
		// All prefix operators are collected before the operand is parsed, e.g. "--x" reads two
		// MINUS tokens and then x.
		Deque<Token> ops = new ArrayDeque<Token>();
		while ((isNextTokenSymbol(SymbolTokens.NOT)) || (isNextTokenSymbol(SymbolTokens.MINUS)) || (isNextTokenSymbol(SymbolTokens.BIT_NOT))) {
			Token token = tokenizer.getToken();
			ops.push(token);
		}
		Expression retVal = getGeneralExpression();
		for (Token token : ops) {
			// Minus on an integer literal is folded into a new constant rather than wrapped, e.g.
			// "-5" becomes the IntegerToken -5. Folding only happens while the operand is still a
			// bare IntegerToken.
			if ((token == SymbolTokens.MINUS) && (retVal instanceof IntegerToken)) {
				// Optimize by making integer tokens negative
				retVal = new IntegerToken(-((Token)retVal).getValue());
			} else {
				retVal = new UnaryExpression(token, retVal);
			}
		}
		return retVal;
	}
	/**
	 * <pre>
	 *   * multiplies
	 *   / divides
	 *   % modulus
	 *   power
	 * </pre>
	 * @return the left hand side and the multiplicative expression
	 */
	private Expression getMultiplicativeExpression() {
		// Each binary level loops instead of recursing, so operators of one level group to the
		// left. For example, "2 power 3 power 2" is parsed as (2 power 3) power 2, and power has
		// the same precedence as * / %.
		Expression l = getUnaryExpression();
		while (isNextTokenSymbol(SymbolTokens.MULTIPLY) || isNextTokenSymbol(SymbolTokens.DIVIDE) || isNextTokenSymbol(SymbolTokens.MODULUS) || isNextTokenSymbol(SymbolTokens.POWER)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getUnaryExpression());
		}
		return l;
	}
	/**
	 * <pre>
	 **   +
	 **   -
	 * </pre>
	 * @return the left hand side and the + or the additive expression
	 */
	private Expression getAdditiveExpression() {
		// Left grouping matters for non-commutative operators: 10 - 4 - 3 is parsed as (10 - 4) -
		// 3 = 3, not 10 - (4 - 3) = 9.
		Expression l = getMultiplicativeExpression();
		while (isNextTokenSymbol(SymbolTokens.PLUS) || isNextTokenSymbol(SymbolTokens.MINUS)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getMultiplicativeExpression());
		}
		return l;
	}
	/**
	 * <pre>
	 **   <<
	 **   >>
	 **   roll left
	 **   roll right
	 * </pre>
	 * @return the left hand side and the shift expression
	 */
	private Expression getShiftExpression() {
		Expression l = getAdditiveExpression();
		while (isNextTokenSymbol(SymbolTokens.BIT_SHIFT_LEFT) || isNextTokenSymbol(SymbolTokens.BIT_SHIFT_RIGHT) || isNextTokenSymbol(SymbolTokens.BIT_ROLL_LEFT) || isNextTokenSymbol(SymbolTokens.BIT_ROLL_RIGHT)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getAdditiveExpression());
		}
		return l;
	}
	/**
	 * <pre>
	 **   <	see &lt; when typing in xml
	 **   >	see &gt;
	 **   <=	see &lt;=
	 **   >=	see &gt;=
	 * </pre>
	 * @return the left hand side and the relational expression
	 */
	private Expression getRelationalExpression() {
		Expression l = getShiftExpression();
		while (isNextTokenSymbol(SymbolTokens.LESS_THAN) || isNextTokenSymbol(SymbolTokens.GREATER_THAN) || isNextTokenSymbol(SymbolTokens.LESS_THAN_OR_EQUALS) || isNextTokenSymbol(SymbolTokens.GREATER_THAN_OR_EQUALS)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getShiftExpression());
		}
		return l;
	}
	/** Used for ==, !=
	 * @return RHS until == or !=
	 */
	private Expression getEqualityExpression() {
		Expression l = getRelationalExpression();
		while (isNextTokenSymbol(SymbolTokens.EQUALS) || isNextTokenSymbol(SymbolTokens.NOT_EQUALS)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getRelationalExpression());
		}
		return l;
	}
	/** Used for  &amp;
	 * @return RHS until &amp;
	 */
	private Expression getAndExpression() {
		Expression l = getEqualityExpression();
		while (isNextTokenSymbol(SymbolTokens.BIT_AND)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getEqualityExpression());
		}
		return l;
	}
	/** Used for  ^
	 * @return RHS until ^
	 */
	private Expression getExclusiveOrExpression() {
		Expression l = getAndExpression();
		while (isNextTokenSymbol(SymbolTokens.BIT_XOR)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getAndExpression());
		}
		return l;
	}
	/** Used for  |
	 * @return RHS until |
	 */
	private Expression getInclusiveOrExpression() {
		Expression l = getExclusiveOrExpression();
		while (isNextTokenSymbol(SymbolTokens.BIT_OR)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getExclusiveOrExpression());
		}
		return l;
	}
	/** Used for  &amp;&amp;
	 * @return RHS until &amp;&amp;
	 */
	private Expression getLogicalAndExpression() {
		Expression l = getInclusiveOrExpression();
		while (isNextTokenSymbol(SymbolTokens.LOGICAL_AND)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getInclusiveOrExpression());
		}
		return l;
	}
	/** Used for logical xor
	 * @return RHS until logical xor
	 */
	private Expression getLogicalExclusiveOrExpression() {
		Expression l = getLogicalAndExpression();
		while (isNextTokenSymbol(SymbolTokens.LOGICAL_XOR)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getLogicalAndExpression());
		}
		return l;
	}
	/** Used for  ||
	 * @return RHS until ||
	 */
	private Expression getExpression() {
		// This is the lowest-precedence level. Each level calls the next tighter one, so "a || b
		// && c" is parsed as a || (b && c), and "a & b == c" as a & (b == c).
		Expression l = getLogicalExclusiveOrExpression();
		while (isNextTokenSymbol(SymbolTokens.LOGICAL_OR)) {
			Token t = tokenizer.getToken();
			l = new BinaryExpression(t, l, getLogicalExclusiveOrExpression());
		}
		return l;
	}
	private Expression getStatement() {
		// Statement keywords (VAROP, IF, RUN_PLAN, EXIT_SHEET, WRITEUDB) are only recognised here,
		// at statement level. Any other token is parsed as a plain expression.
		if (tokenizer.peek().isSymbol()) {
			SymbolTokens token = (SymbolTokens) tokenizer.peek();
			switch (token) {
			case VAROP:
				tokenizer.getToken(); // Discard
				return getVarOp(token);
			case IF:
				tokenizer.getToken(); // Discard
				return getIf(token);
			case RUN_PLAN:
				tokenizer.getToken(); // Discard
				return getRunPlan(token);
			case EXIT_SHEET:
				tokenizer.getToken(); // Discard
				return getNoParameterFunction(token);
			case WRITEUDB:
				tokenizer.getToken(); // Discard
				return getWrite(token);
			default:
				return getExpression();
			}
		}
		return getExpression();
	}
	/**
	 * This is the top level for individual cells in Sheet and Function model classes:
	 * @return expression suitable as a push
	 */
	private Expression getCellStatement() {
		// A declaration is recognised only as the very first token of a cell.
		if (isNextTokenSymbol(SymbolTokens.AUTOVAR_DECLARE)) {
			return getAutoVarDeclaration();
		}
		return getStatement();
	}
	/**
	 * The first statement may be any statement. Every statement after a comma must be a VAROP.
	 */
	private Expression getMultipleStatemnts() {
		List<Expression> expressions = new ArrayList<Expression>();
		expressions.add(getStatement());
		while (isNextTokenSymbol(SymbolTokens.COMMA)) {
			discardSymbolToken(SymbolTokens.COMMA, null);
			Token token = tokenizer.peek();
			// Must be one of VAROPs
			if (SymbolTokens.VAROP == token) {
				tokenizer.getToken(); // Discard
			} else {
				// No token is attached to this error.
				throw new CompilerException("Expected an VarOp in multiple statement, found " + token.toString() + " instead.");
			}
			expressions.add(getVarOp(SymbolTokens.VAROP));
		}
		// Special case - don't bother with the multiple statement wrapper
		// if it only has one statement in it.
		return (1 == expressions.size()) ? expressions.get(0) : new MultipleStatement(expressions);
	}
	// WRITEUDB("name")
	private Expression getWrite(SymbolTokens token) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		StringToken s = getStringLiteral(token);
		List<Expression> expressions = new ArrayList<Expression>();
		expressions.add(s);
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		return new FunctionExpression(token, expressions);
	}
	private Expression getIf(SymbolTokens token) {
		// This check comes before getExpression so that an IF with nothing after it is reported
		// against the IF token.
		if (!tokenizer.hasMoreTokens()) {
			throw new CompilerException(token, "Unexpected end of line");
		}
		Expression condition = getExpression();
		discardSymbolToken(SymbolTokens.THEN, token);
		Expression trueCase = getMultipleStatemnts();
		// After the THEN part the cell must continue with ELSE or ENDIF. Ending there is reported
		// with a dedicated message.
		if (!tokenizer.hasMoreTokens()) {
			throw new CompilerException(token, "Expected Else or Endif but found end of cell");
		}
		Expression falseCase = null;
		// ELSE is optional. A null falseCase means there is no else branch, and ENDIF is always
		// required.
		if (isNextTokenSymbol(SymbolTokens.ELSE)) {
			discardSymbolToken(SymbolTokens.ELSE, token);
			falseCase = getMultipleStatemnts();
		}
		discardSymbolToken(SymbolTokens.ENDIF, token);
		return new IfThenExpression(condition, trueCase, falseCase);
	}
	// VAROP(RESET, @autovar, value)
	// VAROP(TIMER_DOWN, @autovar, value)
	// VAROP(TIMER_UP, @autovar, value)
	// VAROP(INC | DEC | STOP, @autovar)
	private Expression getVarOp(SymbolTokens token) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		if (!tokenizer.hasMoreTokens()) {
			throw new CompilerException(token, "Expected one of Reset, Inc, Dec, TimerUp, TimerDown, Stop but found end of cell");
		} else if (!tokenizer.peek().isSymbol()) {
			// The offending token is consumed by getToken so it can appear in the message.
			throw new CompilerException(token, "Expected Reset, Inc, Dec, TimerUp, TimerDown, Stop but found " + tokenizer.getToken() + " instead");
		}
		SymbolTokens op = (SymbolTokens) tokenizer.getToken();
		switch (op) {
		case RESET:
		case INC:
		case DEC:
		case STOP:
		case TIMER_DOWN:
		case TIMER_UP:
			break;
		default:
			throw new CompilerException(token, "Expected Reset, Inc, Dec, TimerUp, TimerDown, Stop but found " + op + " instead");
		}
		discardSymbolToken(SymbolTokens.COMMA, token);
		// The target must be written with the @ prefix and a single name.
		discardSymbolToken(SymbolTokens.AUTOVAR_REFERENCE, token);
		Token t = getIdentifier("Expected autovar name");
		// Dotted names are rejected, and the target is resolved with the current cell, parent and
		// namespace, as for an undotted reference.
		if (isNextTokenSymbol(SymbolTokens.DOT)) {
			throw new CompilerException("VarOp can only be used on autovars on the same sheet");
		}
		List<Expression> expressions = new ArrayList<Expression>();
		// RESET, TIMER_DOWN and TIMER_UP take a value after the autovar. INC, DEC and STOP take
		// none, so their expression list stays empty.
		switch(op) {
		case RESET:
		case TIMER_DOWN:
		case TIMER_UP:
			discardSymbolToken(SymbolTokens.COMMA, token);
			if (!tokenizer.hasMoreTokens()) {
				throw new CompilerException(token, "Expected an value but found end of cell");
			}
			Expression ex = getExpression();
			expressions.add(ex);
			break;
		default:
			// Nothing
			break;
		}
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		return new AutovarOperation(state.getAutoVarStore().getAutovarIdentifier(
				cell, parent, namespace, t.getText()), op, expressions, state);
	}
	private Expression getAutoVarDeclaration() {
		discardSymbolToken(SymbolTokens.AUTOVAR_DECLARE, SymbolTokens.AUTOVAR_DECLARE);
		Token t = getIdentifier("## must define a variable");
		// Nothing may follow the name. The extra token is consumed and reported.
		if (tokenizer.hasMoreTokens()) {
			throw new CompilerException(tokenizer.getToken(), "## Autovar declaration requires the entire cell");
		}
		// This check runs after the name is read, so a function cell still gets name errors first.
		// Only non-function parents reach the SheetModel cast below.
		if (Type.FUNCTION == parent.getType()) {
			throw new CompilerException("Cannot declare autovars on a function.");
		}
		// The declaration is registered with the store while parsing, and the returned node
		// carries no data.
		state.getAutoVarStore().declareVariable(cell, (SheetModel)parent, namespace, t.getText(), state);
		return new AutovarDeclaration();
	}
	private StringToken getStringLiteral(Token token) {
		if (tokenizer.hasMoreTokens()) {
			Token t = tokenizer.getToken();
			if (t.isString()) {
				return (StringToken)t;
			} else {
				throw new CompilerException(token, "Expected string but found " + t + " instead");
			}
		} else {
			// Running out of tokens before the string literal is reported against the calling
			// keyword token.
			throw new CompilerException(token, "Expected SCN but found end of cell");
		}
	}
	private IdentifierToken getIdentifier(String errorMessage) {
		if (tokenizer.hasMoreTokens()) {
			Token t = tokenizer.getToken();
			if (t.isIdentifier()) {
				return (IdentifierToken)t;
			} else {
				// Identifier errors carry only a message and no token.
				throw new CompilerException(errorMessage + " but found " + t + " instead");
			}
		} else {
			throw new CompilerException(errorMessage + " (End of cell)");
		}
	}
	// RUN_PLAN(scn, plan#, mode) - mode is optional and defaults to -1
	private Expression getRunPlan(SymbolTokens token) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		List<Expression> expressions = new ArrayList<Expression>();
		StringToken s = getStringLiteral(token);
		expressions.add(s);
		discardSymbolToken(SymbolTokens.COMMA, token);
		expressions.add(getExpression());
		// When the mode is omitted, -1 is appended. The FunctionExpression therefore always
		// receives three arguments: scn, plan# and mode.
		if (!tokenizer.hasMoreTokens()) {
			throw new CompilerException(token, "Expected an ',' or ')' but found end of cell");
		} else if (isNextTokenSymbol(SymbolTokens.COMMA)) {
			// Used to define mode
			discardSymbolToken(SymbolTokens.COMMA, token);
			expressions.add(getExpression());
		} else {
			expressions.add(new IntegerToken(-1));
		}
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		return new FunctionExpression(token, expressions);
	}
	// AVLREF("channel", id, "property")
	private Expression getAVL(SymbolTokens token) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		StringToken s = getStringLiteral(token);
		discardSymbolToken(SymbolTokens.COMMA, token);
		Expression ex = getExpression();
		discardSymbolToken(SymbolTokens.COMMA, token);
		StringToken s1 = getStringLiteral(token);
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		// The argument list is always exactly three entries: string, value, string.
		return new FunctionExpression(token, Arrays.asList(s, ex, s1));
	}
	// INREF("INFT003")
	// INREF("INR011", 20) - with an optional second value
	private Expression getInOutFunction(SymbolTokens token) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		StringToken s = getStringLiteral(token);
		List<Expression> expressions = new ArrayList<Expression>();
		expressions.add(s);
		// The second value is optional, so the list holds one or two entries.
		if (isNextTokenSymbol(SymbolTokens.COMMA)) {
			discardSymbolToken(SymbolTokens.COMMA, token);
			if (!tokenizer.hasMoreTokens()) {
				throw new CompilerException(token, "Expected an value but found end of cell");
			}
			Expression ex = getExpression();
			expressions.add(ex);
		}
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		return new InOutReference(token, expressions);
	}
	// FUNC(scn, value, ...) with the given number of values after the scn
	private Expression getSCNFunction(SymbolTokens token, int numberOfParameters) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		StringToken s = getStringLiteral(token);
		List<Expression> expressions = new ArrayList<Expression>();
		expressions.add(s);
		// Every value is preceded by a comma because the scn string comes first. For example,
		// GONE_ACTIVE("x", a, b) yields the three arguments "x", a and b.
		for (int i = 0; i < numberOfParameters; i++) {
			discardSymbolToken(SymbolTokens.COMMA, token);
			if (!tokenizer.hasMoreTokens()) {
				throw new CompilerException(token, "Expected an value but found end of cell");
			}
			Expression ex = getExpression();
			expressions.add(ex);
		}
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		return new FunctionExpression(token, expressions);
	}
	private Expression getFunction(SymbolTokens token, int numberOfParameters) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		List<Expression> expressions = new ArrayList<Expression>();
		// Values are separated by commas with none before the first or after the last. For
		// example, TIME_BETWEEN yields exactly six expressions, with commas checked between pairs.
		for (int i = 0; i < numberOfParameters; i++) {
			if (!tokenizer.hasMoreTokens()) {
				throw new CompilerException(token, "Expected an value but found end of cell");
			}
			Expression ex = getExpression();
			expressions.add(ex);
			if (i + 1 != numberOfParameters) {
				discardSymbolToken(SymbolTokens.COMMA, token);
			}
		}
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		return new FunctionExpression(token, expressions);
	}
	private Expression getNoParameterFunction(SymbolTokens token) {
		discardSymbolToken(SymbolTokens.OPEN_ROUND, token);
		discardSymbolToken(SymbolTokens.CLOSE_ROUND, token);
		return new FunctionExpression(token);
	}
	/**
	 * <pre>
	 * This discards the specified token, and errors if it is not next.
	 * </pre>
	 * @param token the token that should be next
	 * @param errorToken the token the error is reported against (may be null)
	 */
	private void discardSymbolToken(SymbolTokens token, Token errorToken) {
		// The error token may be null, e.g. when called from getMultipleStatemnts.
		if (!tokenizer.hasMoreTokens()) {
			throw new CompilerException(errorToken, "Expected " + token + " but found end of cell");
		} else if (!isNextTokenSymbol(token)) {
			throw new CompilerException(errorToken, "Expected " + token + " but found " + tokenizer.peek());
		} else {
			tokenizer.getToken(); // Discard
		}
	}

	/**
	 * @param token the token to check
	 * @return true if the next token is the given symbol
	 */
	private boolean isNextTokenSymbol(SymbolTokens token) {
		// SymbolTokens is an enum, so identity comparison is exact. Non-symbol tokens never match.
		return token == tokenizer.peek();
	}
}
