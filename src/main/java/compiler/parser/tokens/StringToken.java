package compiler.parser.tokens;

import compiler.parser.CalcCommandsTag;
import compiler.parser.expressions.Expression;

/**
 * A class for a string literal, represented as a text token. The value of
 * this is written out as p-code.
 */
public final class StringToken extends AbstractToken implements Expression
{
	@Override
	public boolean isString()
	{
		return true;
	}

	public StringToken(final String text)
	{
		super(text);
	}

	@Override
	public void writePCode(final StringBuilder sb)
	{
		// Writes the string opcode, then each byte of the text as hex, then zero padding.
		sb.append(CalcCommandsTag.CALC_STRING.getPCode());
		// Uses the platform default charset, so the emitted bytes depend on the running system.
		final byte[] b = this.getText().getBytes();

		for (byte single : b)
		{
			sb.append(String.format("%02x", single & 0xff));
		}

		//
		// Must be a multiple of 4 bytes, pad with zeros.
		//
		final int zeros = (4 - (b.length % 4));

		for (int i = 0; i < zeros; i++)
		{
			sb.append("00");
		}
	}
}
