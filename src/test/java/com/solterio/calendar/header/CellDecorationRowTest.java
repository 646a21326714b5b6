/*
 * Checks that CellDecorationRow values come back equal after IOUtil.writeXMLObject writes them and
 * java.beans.XMLDecoder reads them. One row leaves its paints, fonts, repetition and ints null,
 * and the other fills them with arrays, so both null and array-valued properties go through the
 * encoding.
 */
package com.solterio.calendar.header;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solterio.util.dates.DateFormatList;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class CellDecorationRowTest
{
	@Test
	void rowsSurviveAnXmlRoundTrip()
	{
		// The editor's default row (no cell paint) and one with paints, a font and a repetition.
		CellDecorationRow[] rows = {
				new CellDecorationRow(44, new DateFormatList(""), new AtFixed(15f), null, (Paint) null, null, null, null, null,
						new AtFraction(0.5f), new AtFraction(0.5f)),
				new CellDecorationRow(43, new DateFormatList("EEE d|d"), new AtFixed(20f), null, new Paint[] {Color.WHITE, Color.GRAY},
						new Paint[] {Color.BLACK}, new DefaultRepetition(0, 2, null, null), new Font[] {new Font("Dialog", Font.BOLD, 12)},
						new Integer[] {1}, new AtFraction(0f), new AtFraction(1f))};

		// Each row gets its own output stream, so the decoder reads a document holding only that
		// row, and assertEquals judges the result with the row's equals.
		for (CellDecorationRow row : rows) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IOUtil.writeXMLObject(out, row);
			assertEquals(row, new XMLDecoder(new ByteArrayInputStream(out.toByteArray())).readObject());
		}
	}
}
