/*
 * Tests MigUtil's string and array helpers: comma tokenizing and joining, and adding to or
 * removing from typed arrays.
 */
package com.solterio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MigUtilTest
{
	@Test
	void toTokensKeepsEmptyTokensAndRoundTripsWithToCSString()
	{
		// "0", "3600000" and six empty strings make 8 tokens, and trailing empties are kept.
		String[] tokens = MigUtil.toTokens("0,3600000,,,,,,", ',');
		assertEquals(8, tokens.length);
		assertEquals("", tokens[7]);
		assertEquals("0,3600000,,,,,,", MigUtil.toCSString(tokens));
		assertEquals("\"a\",\"b\"", MigUtil.toCSString(new String[] {"a", "b"}, "\"", "\""));
	}

	@Test
	void arrayAddAndRemoveKeepTheComponentType()
	{
		// Adding "c" with 3 to a three-element array drops the first "a" to keep three elements,
		// and the result is still a String[].
		String[] added = (String[]) MigUtil.addToArray(new String[] {"a", "b", "a"}, "c", 3);
		assertArrayEquals(new String[] {"b", "a", "c"}, added);

		// With true, every "a" is removed; with false, only the first.
		assertArrayEquals(new String[] {"b", "c"}, (String[]) MigUtil.removeFromArray(new String[] {"a", "b", "a", "c"}, "a", true));
		assertArrayEquals(new String[] {"b", "a"}, (String[]) MigUtil.removeFromArray(new String[] {"a", "b", "a"}, "a", false));
	}
}
