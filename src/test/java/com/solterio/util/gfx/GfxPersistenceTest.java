/*
 * Tests that every position number, filter, rectangle, colour and paint kind below survives XML
 * persistence. The values are written with IOUtil.writeXMLObject, read back with a plain
 * XMLDecoder, and compared by equals. The AtFollow singleton must come back as the same instance.
 */
package com.solterio.util.gfx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.AspectRatioRect;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.filters.OperFilter;
import com.solterio.util.gfx.geometry.filters.RefOperFilter;
import com.solterio.util.gfx.geometry.filters.RefRangeOperFilter;
import com.solterio.util.gfx.geometry.filters.SizeConstraint;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFollow;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class GfxPersistenceTest
{
	@Test
	void everyValueKindSurvivesAnXMLRoundTrip()
	{
		// The array mixes shared constants, null parts and nested values, so each nested value's
		// delegate is exercised too.
		Object[] values = {
				new AtFixed(3f), AtFraction.CENTER, new AtOffset(-2f), new AtStart(1f), new AtEnd(2f), AtFollow.getInstance(),
				new OperFilter(new AtFixed(2f), 6, new AtFixed(4f), 50f),
				new RefOperFilter(new AtFraction(0.5f), 4, new AtFixed(10f), 0f),
				new RefRangeOperFilter(new AtStart(1f), 0, new AtEnd(1f), 0f),
				new AbsRect(new AtStart(1f), null, AtEnd.END0, AtFraction.CENTER, new SizeConstraint(new AtFixed(5f), 0.5f), null, new Insets(1, 2, 3, 4)),
				new AlignRect(AtFraction.CENTER, new AtEnd(2f), null),
				new AspectRatioRect(AbsRect.FILL, 1f, 2f, 100f, 1, AtFraction.CENTER, null),
				new SizeSpec(new AtFixed(1f), new AtFraction(0.3f), null),
				new UIColor("control", 0.1f, null),
				new ShapeGradientPaint(Color.RED, Color.BLUE, 90f, 1f, 0.5f, true),
				new ShapeGradientPaint(AtStart.START0, AtStart.START0, Color.RED, AtEnd.END0, AtFraction.CENTER, new Color(1, 2, 3, 4), false),
				new XtdTexturePaint(new XtdImage("a.png", 3, 1, 2), new Point(1, 2))};

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// IOUtil's writer registers its delegates, while reading needs only the standard decoder.
		IOUtil.writeXMLObject(bos, values);
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(bos.toByteArray()));
		Object[] back = (Object[]) decoder.readObject();
		decoder.close();

		// assertArrayEquals compares with equals, so each class here needs value equality.
		assertArrayEquals(values, back);
		// Index 5 is AtFollow, and it decodes to the singleton rather than a new equal object.
		assertSame(AtFollow.getInstance(), back[5]);
	}
}
