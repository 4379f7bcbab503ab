/*
 * Escapes one sample holding each listed LaTeX special character, expecting backslash, tilde,
 * caret and double quote to become text commands, and the same output from a String and from an
 * XStringBuilder.
 */
package de.nm.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nm.string.XStringBuilder;

import org.junit.jupiter.api.Test;

public class LaTeXTest {
	private static final String TEXT = "a\\b~c_d$e#f{g}\"h&i50% x^2";
	private static final String LATEX = "a\\textbackslash{}b\\textasciitilde{}c\\_d\\$e\\#f\\{g\\}\\textquotedblright{}h\\&i50\\% x\\textasciicircum{}2";

	@Test
	public void escapesString() {
		assertEquals(LATEX, LaTeX.toLaTeX(TEXT));
	}

	@Test
	public void escapesXStringBuilder() {
		final XStringBuilder str = new XStringBuilder(TEXT.length());
		str.append(TEXT);
		assertEquals(LATEX, LaTeX.toLaTeX(str).toString());
	}
}
