package compiler.parser.tokens;

/**
 * Base of the tokens that carry their own text. Every kind test answers false unless a subclass
 * says otherwise.
 */
public abstract class AbstractToken implements Token
{
	private final String text;

	public AbstractToken(final String text)
	{
		this.text = text;
	}

	@Override
	public int getValue()
	{
		throw new UnsupportedOperationException("Token " + text + " has no value");
	}

	@Override
	public String getText()
	{
		return text;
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
		return false;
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

	@Override
	public String toString()
	{
		return text;
	}
}
