/*
 * Escapes the characters that LaTeX treats as special, for a String and for an XStringBuilder.
 * Each method walks the input once, replaces every special character by an escaped form or a text
 * command, and copies all other characters unchanged; the two mappings are identical and must be
 * kept in step.
 */
package de.nm.file;

import de.nm.string.XStringBuilder;

import java.util.Iterator;

public class LaTeX {
	public static String toLaTeX(String name)	{
		// Twice the input length is only an initial capacity; long commands such as
		// \textbackslash{} let the builder grow beyond it.
		StringBuilder buf = new StringBuilder(2*name.length());
		
		final int n = name.length();
		char ch;
		for (int i=0;i<n;i++) {
			ch=name.charAt(i);
			switch (ch) {
			// Backslash and tilde need text commands, because an escaped \\ or \~ means something
			// else in LaTeX.
			case '\\':
				buf.append("\\textbackslash{}");
				break;
			case '~':
				buf.append("\\textasciitilde{}");
				break;
			// Example: "a_b%" becomes "a\_b\%".
			case '_':
				buf.append("\\_");
				break;
			case '$':
				buf.append("\\$");
				break;
			case '#':
				buf.append("\\#");
				break;
			case '}':
				buf.append("\\}");
				break;			
			case '{':
				buf.append("\\{");
				break;
			// Every double quote becomes a closing double quote, whether it opens or closes a
			// quotation.
			case '"':
				buf.append("\\textquotedblright{}");
				break;			
			case '&':
				buf.append("\\&");
				break;
			case '%':
				buf.append("\\%");
				break;
			case '^':
				buf.append("\\textasciicircum{}");
				break;
			default:
				buf.append(ch);
				break;
			}
		}
		return buf.toString();
	}

	public static XStringBuilder toLaTeX(XStringBuilder str)	{
		final int n = str.length();
		XStringBuilder buf = new XStringBuilder(2*n);
		
		final Iterator<Character> it = str.iterator();
		while (it.hasNext()) {
			final char ch = it.next();
			switch (ch) {
			case '\\':
				buf.append("\\textbackslash{}");
				break;
			case '~':
				buf.append("\\textasciitilde{}");
				break;
			case '_':
				buf.append("\\_");
				break;
			case '$':
				buf.append("\\$");
				break;
			case '#':
				buf.append("\\#");
				break;
			case '}':
				buf.append("\\}");
				break;			
			case '{':
				buf.append("\\{");
				break;
			case '"':
				buf.append("\\textquotedblright{}");
				break;			
			case '&':
				buf.append("\\&");
				break;
			case '%':
				buf.append("\\%");
				break;
			case '^':
				buf.append("\\textasciicircum{}");
				break;
			default:
				buf.append(ch);
				break;
			}
		}
		return buf;
	}

}
