/*
 * Tests how each position number resolves against a range (start, end) or a single reference
 * length.
 */
package com.solterio.util.gfx.geometry.numbers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AtNumbersTest
{
	@Test
	void eachNumberResolvesAgainstItsReferenceOrRange()
	{
		// The range 10..110; as a reference its length, 100.
		assertEquals(17f, new AtFixed(7f).getValue(10f, 110f));
		assertEquals(7f, new AtFixed(7f).getValue(100f));
		// 2.6 rounds up to 3.
		assertEquals(3, new AtFixed(2.6f).getIntValue());
		assertEquals(25f, new AtFraction(0.25f).getValue(100f));
		// The centre of 10..110 is 10 + 50 = 60.
		assertEquals(60f, AtFraction.CENTER.getValue(10f, 110f));
		assertEquals(98f, new AtOffset(-2f).getValue(100f));
		// -2 counts back from the range end: 110 - 2 = 108.
		assertEquals(108f, new AtOffset(-2f).getValue(10f, 110f));
		assertEquals(13f, new AtStart(3f).getValue(10f, 110f));
		assertEquals(107f, new AtEnd(3f).getValue(10f, 110f));
		// AtFollow resolves to the range start, 10.
		assertEquals(10f, AtFollow.getInstance().getValue(10f, 110f));
	}
}
