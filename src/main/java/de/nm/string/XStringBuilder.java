/*
 * Wraps a StringBuilder so appends can be chained and the text read as a length, a string or a
 * character iterator.
 */
package de.nm.string;

import java.util.Iterator;

public class XStringBuilder
{
	private final StringBuilder buf;
	
	public XStringBuilder (int capacity)
	{
		buf = new StringBuilder(capacity);
	}
	
	public XStringBuilder append (String s)
	{
		buf.append(s);
		return this;
	}
	
	public XStringBuilder append (char ch)
	{
		buf.append(ch);
		return this;
	}
	
	public int length ()
	{
		return buf.length();
	}
	
	/**
	 * @return an iterator over the characters, first to last
	 */
	public Iterator<Character> iterator ()
	{
		// chars() yields UTF-16 units, so a surrogate pair comes out as two elements.
		return buf.chars().mapToObj(c -> (char) c).iterator();
	}
	
	@Override
	public String toString ()
	{
		return buf.toString();
	}
}
