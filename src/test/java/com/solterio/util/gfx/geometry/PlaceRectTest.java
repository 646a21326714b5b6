package com.solterio.util.gfx.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solterio.util.gfx.geometry.filters.SizeConstraint;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class PlaceRectTest
{
	private final Rectangle bounds = new Rectangle(10, 20, 100, 50);

	@Test
	void absRectPlacesItsEdgesInTheBounds()
	{
		assertEquals(bounds, AbsRect.FILL.getRect(bounds, null));
		// An equal value built anew equals FILL (FlexGridLayoutEditor compares with it).
		assertEquals(AbsRect.FILL, new AbsRect(new AtStart(0f), new AtStart(0f), new AtEnd(0f), new AtEnd(0f), null, null, null));
		// x1 at a quarter, y1 null (the top), x2 5 before the right, y2 at the middle; grown by the insets.
		assertEquals(new Rectangle(33, 19, 76, 29), new AbsRect(new AtFraction(0.25f), null, new AtEnd(5f), AtFraction.CENTER,
				null, null, new Insets(1, 2, 3, 4)).getRect(bounds, null));
		// The width constrained to 20, in the middle of the span.
		assertEquals(new Rectangle(50, 20, 20, 50), new AbsRect(null, null, null, null,
				new SizeConstraint(new AtFixed(20f), 0.5f), null, null).getRect(bounds, null));
	}

	@Test
	void alignRectAlignsTheSourceSizeInTheBounds()
	{
		Dimension src = new Dimension(20, 10);
		assertEquals(new Rectangle(50, 40, 20, 10), new AlignRect(AtFraction.CENTER, AtFraction.CENTER).getRect(bounds, src));
		assertEquals(new Rectangle(87, 23, 20, 10), new AlignRect(new AtEnd(3f), new AtStart(3f)).getRect(bounds, src));
		// At most 1:1, so the 100x50 bounds shrink to 50x50, centred.
		assertEquals(new Rectangle(35, 20, 50, 50), new AspectRatioRect(AbsRect.FILL, 0.5f, 1f, 100f, 0,
				AtFraction.CENTER, AtFraction.CENTER).getRect(bounds, null));
	}
}
