package compiler.parser.tokens;

/**
 * Tokens are the unit of syntax and are used to create expressions.
 */
public interface Token
{
	/**
	 * @return whatever value the token is representative of.
	 */
	int getValue();

	/**
	 * @return the text contained inside the token.
	 */
	String getText();

	/**
	 * @return true if this token is a number.
	 */
	boolean isNumber();

	/**
	 * @return true if this token is a string of text characters.
	 */
	boolean isString();

	/**
	 * @return true if this token is an identifier.
	 */
	boolean isIdentifier();

	/**
	 * @return true if this token is a symbol or reserved keyword.
	 */
	boolean isSymbol();

	/**
	 * @return true if this is in fact an avcdo.
	 */
	boolean isAutovarReference();

	/**
	 * @return true if this is a cell.
	 */
	boolean isCellReference();
}
