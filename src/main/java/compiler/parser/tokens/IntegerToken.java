package compiler.parser.tokens;

import compiler.parser.CalcCommandsTag;
import compiler.parser.expressions.Expression;

import utils.Utils;

/**
 * A class that implements a token for a simple number. As well as being a
 * Token this is also an Expression as the value of a number will always
 * evaluate to that number.
 */
public final class IntegerToken extends AbstractToken implements Expression
{
	private final int value;

	@Override
	public int getValue()
	{
		return value;
	}

	@Override
	public boolean isNumber()
	{
		return true;
	}

	public IntegerToken(final String text)
	{
		super(text);
		// Parsed as base ten; text that is not a valid int, or that is out of int range, throws
		// NumberFormatException.
		value = Integer.parseInt(text, 10);
	}

	public IntegerToken(final int num)
	{
		// Built from a computed value, so no source text is kept.
		super("");
		value = num;
	}

	@Override
	public void writePCode(final StringBuilder sb)
	{
		// Number opcode first, then the value in hex.
		sb.append(CalcCommandsTag.CALC_NUM.getPCode());
		sb.append(Utils.convertToHexString(value));
	}
}
