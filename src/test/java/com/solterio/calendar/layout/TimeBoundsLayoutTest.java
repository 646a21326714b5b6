/*
 * Builds a TimeBoundsLayout the way the editor does, through the constructor and then setters, and
 * checks that it decodes back equal after IOUtil.writeXMLObject and XMLDecoder.
 */
package com.solterio.calendar.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solterio.util.dates.BoundaryRounder;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class TimeBoundsLayoutTest
{
	@Test
	void layoutAsTheEditorBuildsItSurvivesAnXmlRoundTrip()
	{
		TimeBoundsLayout layout = new TimeBoundsLayout(new AtFixed(2f), new AtStart(1f), new AtEnd(3f), 4, new AtFraction(0.5f), null, new AtFixed(40f));
		// These values are set after construction, so the encoder has to write properties that the
		// constructor does not take.
		layout.setPrimaryDimCellStart(new AtFraction(0.25f));
		layout.setLayoutContexts(new String[] {"day", "week"});
		layout.setVisualDateRangeRounder(new BoundaryRounder(44, true, true, false));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IOUtil.writeXMLObject(out, layout);
		assertEquals(layout, new XMLDecoder(new ByteArrayInputStream(out.toByteArray())).readObject());
	}
}
