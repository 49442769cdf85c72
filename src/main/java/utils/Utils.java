package utils;

/**
 * Number conversions shared by the compiler and the windows.
 */
public final class Utils
{
	private Utils()
	{
	}

	/**
	 * Reads the leading integer of a string as C's atoi does: leading blanks and a sign are
	 * allowed, whatever follows the digits is ignored, and 0 is returned when there are none.
	 */
	public static int atoi(final String text)
	{
		int i = 0;
		while (i < text.length() && Character.isWhitespace(text.charAt(i)))
		{
			i++;
		}
		int sign = 1;
		if (i < text.length() && (text.charAt(i) == '-' || text.charAt(i) == '+'))
		{
			sign = text.charAt(i) == '-' ? -1 : 1;
			i++;
		}
		int value = 0;
		while (i < text.length() && Character.isDigit(text.charAt(i)))
		{
			value = value * 10 + (text.charAt(i) - '0');
			i++;
		}
		return sign * value;
	}

	/**
	 * @return the value as one p-code word: 8 lower-case hex digits.
	 */
	public static String convertToHexString(final int value)
	{
		return String.format("%08x", value);
	}
}
