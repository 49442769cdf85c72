package compiler.parser.tokens;

import java.util.ArrayList;
import java.util.List;

/**
 * A Token that is constructed from a symbol or a reserved keyword in the
 * input stream.
 */
public enum SymbolTokens implements Token
{

	//
	// Single character symbols. 
	//
	PLUS("+"),
	MINUS("-"),
	MULTIPLY("*"),
	DIVIDE("/"),
	MODULUS("%"),

	//
	// Single character expression symbols. 
	//
	NOT("!"),
	EQUALS("="),
	GREATER_THAN(">"),
	LESS_THAN("<"),

	//
	// Single character BITWISE expression symbols. 
	//
	BIT_NOT("~"),
	BIT_OR("|"),
	BIT_AND("&"),
	BIT_XOR("^"),

	//
	// Single character symbols. 
	//
	DOT("."),
	COMMA(","),
	OPEN_ROUND("("),
	CLOSE_ROUND(")"),
	OPEN_SQUARE("["),
	CLOSE_SQUARE("]"),

	//
	// Single character symbols. 
	//
	CELL_REFERENCE("@"),
	HISTCELL_REFERENCE("$"),
	AUTOVAR_REFERENCE("#"),

	//
	// Multi character infix mathematical operations. 
	//
	POWER("**"),

	//
	// Multi character boolean expression symbols. 
	//
	NOT_EQUALS("!="),
	GREATER_THAN_OR_EQUALS(">="),
	LESS_THAN_OR_EQUALS("<="),

	//
	// Logical expression symbols. 
	//
	LOGICAL_OR("||"),
	LOGICAL_AND("&&"),
	LOGICAL_XOR("^^"),

	//
	// Bitwise expression symbols.
	//
	BIT_SHIFT_RIGHT(">>"),
	BIT_SHIFT_LEFT("<<"),
	BIT_ROLL_RIGHT("+>"),
	BIT_ROLL_LEFT("+<"),

	//
	// Autovariable declaration.
	//
	AUTOVAR_DECLARE("##"),

	//
	// Reserved keywords.
	//
	IF("If"),
	THEN("Then"),
	ELSE("Else"),
	ENDIF("Endif"),
	GONE_ACTIVE("GoneActive"),
	GONE_INACTIVE("GoneInactive"),
	CURR_PLAN("CurrPlan"),
	RUN_PLAN("RunPlan"),
	LAST_PLAN("LastPlan"),
	CURR_STAGE("CurrStage"),
	PREDICT_STAGE("PredictStage"),
	TIME_UNTIL_STAGE("TimeUntilStage"),
	OTU_OUT("OtuOut"),
	CURR_HOUR("CurrHour"),
	CURR_MIN("CurrMin"),
	CURR_SEC("CurrSec"),
	TIME_BETWEEN("IsTimeBetween"),
	CURR_DAY("CurrDay"),
	CURR_MON("CurrMon"),
	CURR_DOW("CurrDow"),
	IS_WE("IsWE"),
	IS_DAY_BETWEEN("IsDayBetween"),
	IS_DAY_SPECIAL("IsDaySpecial"),
	EXIT_SHEET("ExitSheet"),
	VAROP("VarOp"),
	TIMER_UP("TimerUp"),
	TIMER_DOWN("TimerDown"),
	STOP("Stop"),
	INC("Inc"),
	DEC("Dec"),
	RESET("Reset"),

	//
	// Symbols for accessing the scn system.
	//
	TIC("?TIC"),
	CT("?CT"),
	AVL_REF("AVL"),
	INREF("?IN"),
	OUTREF("?OUT"),
	SCNSTATUS("?STATUS"),
	GTIC("?GTIC"),

	//
	// Write Data To Data Buffer.
	//
	WRITEUDB("WriteDB");

	//
	// The string matched by the token. 
	//
	private final String string;

	/**
	 * Returns the constants from PLUS through AUTOVAR_REFERENCE in declaration order. The range is
	 * taken by ordinal, so a new single-character symbol must be declared inside it, and
	 * reordering the constants changes the result. Multi-character symbols such as POWER and "##"
	 * are not included.
	 */
	public static final List<SymbolTokens> getSymbolTokens()
	{
		List<SymbolTokens> tokens = new ArrayList<>();

		for (int i = PLUS.ordinal(); i <= AUTOVAR_REFERENCE.ordinal(); i++)
		{
			tokens.add(SymbolTokens.values()[i]);
		}

		return tokens;
	}

	/**
	 * Returns the keywords, scn symbols and WRITEUDB, from IF to WRITEUDB by ordinal. A keyword
	 * declared outside that range is not returned.
	 */
	public static final List<SymbolTokens> getStringTokens()
	{
		List<SymbolTokens> tokens = new ArrayList<>();

		for (int i = IF.ordinal(); i <= WRITEUDB.ordinal(); i++)
		{
			tokens.add(SymbolTokens.values()[i]);
		}

		return tokens;
	}

	SymbolTokens(final String token)
	{
		string = token;
	}

	/**
	 * Gives the exact source text the constant matches, e.g. "**" for POWER.
	 */
	@Override
	public String toString()
	{
		return string;
	}

	/**
	 * Symbols carry no value or text. Callers must check isSymbol and use toString instead.
	 */
	@Override
	public int getValue()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getText()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isNumber()
	{
		return false;
	}

	@Override
	public boolean isString()
	{
		return false;
	}

	@Override
	public boolean isIdentifier()
	{
		return false;
	}

	@Override
	public boolean isSymbol()
	{
		return true;
	}

	@Override
	public boolean isAutovarReference()
	{
		return false;
	}

	@Override
	public boolean isCellReference()
	{
		return false;
	}
}
