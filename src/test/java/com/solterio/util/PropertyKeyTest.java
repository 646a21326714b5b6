/*
 * Tests that PropertyKey returns one key per name and keeps the first value class it was given.
 */
package com.solterio.util;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class PropertyKeyTest
{
	@Test
	void oneKeyPerNameTakesTheFirstValueClassGiven()
	{
		PropertyKey key = PropertyKey.getKey("PropertyKeyTest.name");
		// A different String instance with equal text finds the same key, and Integer is the first
		// class supplied.
		assertSame(key, PropertyKey.getKey(new String("PropertyKeyTest.name"), Integer.class));
		assertSame(key, PropertyKey.getKey("PropertyKeyTest.name", String.class));
		// The later String.class does not replace Integer.
		assertSame(Integer.class, key.getValueClass());
	}
}
