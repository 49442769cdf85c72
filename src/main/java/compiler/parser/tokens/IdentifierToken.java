package compiler.parser.tokens;

/**
 * A token that identifies a named entity.
 */
public final class IdentifierToken extends AbstractToken
{
	/**
	 * Marks this token as a name, not a number, string or symbol.
	 */
	@Override
	public boolean isIdentifier()
	{
		return true;
	}

	public IdentifierToken(final String value)
	{
		super(value);
	}
}
