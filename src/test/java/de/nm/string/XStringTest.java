/*
 * Tests XString's joining helpers and its zero padding.
 */
package de.nm.string;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class XStringTest {
	@Test
	public void concatJoinsAllValues() {
		assertEquals("a1b", XString.concat("a", 1, "b"));
		assertEquals("abc", XString.concat("a", "b", "c"));
		// A leading int argument leaves the result the same as the plain forms.
		assertEquals("a1b", XString.concat(2, new Object[] { "a", 1, "b" }));
		assertEquals("abc", XString.concat(2, new String[] { "a", "b", "c" }));
	}

	@Test
	public void appendPutsSeparatorAfterEachValue() {
		// The separator follows every value, the last included, and a null array gives an empty
		// string.
		assertEquals("a,1,", XString.append(',', "a", 1));
		assertEquals("a,b,", XString.append(',', "a", "b"));
		assertEquals("a;1;", XString.append(2, ';', "a", 1));
		assertEquals("a;b;", XString.append(2, ';', "a", "b"));
		assertEquals("", XString.append(',', (Object[]) null));
	}

	@Test
	public void createZeroIntPadsAfterTheSign() {
		assertEquals("00042", XString.createZeroInt(42, 5));
		// The width counts the sign and zeros go after it, and a number wider than the width is
		// not cut.
		assertEquals("-05", XString.createZeroInt(-5, 3));
		assertEquals("12345", XString.createZeroInt(12345, 3));
	}
}
