/*
 * Tests that UIColor resolves UIManager keys and "#" colour codes, lists its keys, and applies a
 * tint and a forced alpha.
 */
package com.solterio.util.gfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class UIColorTest
{
	@Test
	void decodesUIManagerKeysAndColourCodesWithTintAndAlpha()
	{
		// Registering the key in UIManager makes it resolvable by name and listed by
		// getColorStrings.
		UIManager.put("UIColorTest.grey", new Color(100, 100, 100));
		assertEquals(new Color(100, 100, 100), UIColor.decodeToColor("UIColorTest.grey"));
		assertEquals(Color.RED, UIColor.decodeToColor("#ff0000"));
		// An unregistered key resolves to null.
		assertNull(UIColor.decodeToColor("UIColorTest.none"));
		assertTrue(Arrays.asList(UIColor.getColorStrings()).contains("UIColorTest.grey"));

		// Half way to white, alpha forced to 128.
		UIColor c = new UIColor("UIColorTest.grey", 0.5f, 128);
		// 100 + 155 * 0.5 = 177.5 rounds to 178 on each channel, with alpha set to 128.
		assertEquals(new Color(178, 178, 178, 128).getRGB(), c.getRGB());
		// The static decode with the same tint and alpha matches the instance's colour.
		assertEquals(UIColor.decodeToColor("UIColorTest.grey", 0.5f, 128), new Color(c.getRGB(), true));
	}
}
