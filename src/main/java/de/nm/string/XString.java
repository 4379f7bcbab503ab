/*
 * Static helpers that build strings with a StringBuilder: concat joins each argument's string form
 * with nothing between, append writes a separator after every argument including the last, and
 * createZeroInt left-pads an integer with zeros. Overloads without a size start the builder at
 * capacity 255.
 */
package de.nm.string;

public class XString 
{
	public static String concat (int buffersize, Object... strings)
	{
		StringBuilder buf = new StringBuilder(buffersize);
		
		for (Object s : strings)
		{
			buf.append(s);
		}
		
		return buf.toString();
	}
	
	public static String concat (int buffersize, String... strings)
	{
		// The cast passes the array as the varargs array itself instead of wrapping it as a single
		// element.
		return concat(buffersize, (Object[]) strings);
	}
	
	public static String concat (Object... strings)
	{
		return concat(255, strings);
	}
	
	public static String concat (String... strings)
	{
		return concat(255, strings);
	}
	
	public static String append (int buffersize, char separator, Object... args)
	{
		StringBuilder buf = new StringBuilder(buffersize);
		
		if (args != null)
		{
			for (Object o : args)
			{
				// A null args array yields an empty string, but a null element throws here because
				// toString is called directly.
				buf.append(o.toString());
				buf.append(separator);
			}
		}
		
		return buf.toString();
	}
	
	public static String append (int buffersize, char separator, String... args)
	{
		return append(buffersize, separator, (Object[])args);
	}
	
	public static String append (char separator, Object... args)
	{
		
		return append(255, separator, args);
	}
	
	public static String append (char separator, String... args)
	{
		return append(255, separator, args);
	}
	
	public static String createZeroInt(int value, int length)
	{
		StringBuilder buf = new StringBuilder(length);
		String tmp = Integer.toString(value);
		int l = tmp.length();
		int n = length - l;
		int sign = value < 0 ? 1 : 0;
		
		// Pads to length, e.g. value 42, length 5 gives "00042". A negative value's minus sign
		// counts toward length and stands before the zeros, so -5 with length 3 gives "-05".
		// A longer number is never truncated.
		buf.append(tmp, 0, sign);
		for (int x=0; x<n; x++)
		{
			buf.append("0");
		}
		
		buf.append(tmp, sign, l);
		
		return buf.toString();
	}
}
