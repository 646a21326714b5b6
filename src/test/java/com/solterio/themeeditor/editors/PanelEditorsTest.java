/*
 * Checks the editors that build their value in a panel. For each one, a start value is shown, one
 * control in the panel is changed, and the committed value is compared with the expected object,
 * with the unchanged fields kept. Further cases cover the class choice of the at-number editor,
 * one border panel per nested border, and null shown as no border. They also cover an empty date
 * pattern, the two kinds of rectangle, and images loaded from a PNG written to a temporary folder.
 */
package com.solterio.themeeditor.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.editors.beans.ShapeGradientPaintBeanEditor;
import com.solterio.themeeditor.panels.BorderPanel;
import com.solterio.themeeditor.panels.Controls;
import com.solterio.util.NameValuePair;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.UIColor;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.XtdTexturePaint;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editors that hand the value to one of the program's panels and commit on its change event.
 */
class PanelEditorsTest
{
	/**
	 * Made by JUnit for the class; the images test writes its PNG here.
	 */
	@TempDir
	static Path dir;

	@Test
	void atNumberCommitsTheChosenClass()
	{
		AbstractPropertyEditor ed = new AtXXXNumberEditor();
		Container c = Controls.show(ed, new PropertyCapability(AtRefRangeNumber.class, new NameValuePair[] {
				new NameValuePair("Fixed", AtFixed.class), new NameValuePair("Fraction", AtFraction.class)}), new AtFixed(3f));
		// The Fraction class is picked first, so the spinner's 0.25 lands in an AtFraction.
		Controls.find(c, JComboBox.class).get(0).setSelectedIndex(1);
		Controls.find(c, JSpinner.class).get(0).setValue(0.25f);
		assertEquals(new AtFraction(0.25f), ed.getValue());

		// With no possible values the capability's own type is offered.
		ed = new AtXXXNumberEditor();
		c = Controls.show(ed, new PropertyCapability(AtFixed.class), new AtFixed(3f));
		Controls.find(c, JSpinner.class).get(0).setValue(5f);
		// Editing from 3 to 5 keeps the class AtFixed.
		assertEquals(new AtFixed(5f), ed.getValue());
	}

	@Test
	void borderHasOnePanelPerNestedBorder()
	{
		AbstractPropertyEditor ed = new BorderEditor();
		Container c = Controls.show(ed, new PropertyCapability(Border.class),
				new CompoundBorder(new LineBorder(Color.RED), new EmptyBorder(1, 2, 3, 4)));
		List<BorderPanel> panels = Controls.find(c, BorderPanel.class);
		// A compound of two borders gives two panels.
		assertEquals(2, panels.size());

		Controls.find(c, JSpinner.class).get(0).setValue(3);
		// After the edit the value nests deeper. The red line border stays outside, and inside is
		// a compound of the empty border, with its insets kept, wrapped around a line border.
		CompoundBorder outer = (CompoundBorder) ed.getValue();
		assertEquals(Color.RED, ((LineBorder) outer.getOutsideBorder()).getLineColor());
		CompoundBorder inner = (CompoundBorder) outer.getInsideBorder();
		assertEquals(new Insets(1, 2, 3, 4), inner.getOutsideBorder().getBorderInsets(null));
		assertTrue(inner.getInsideBorder() instanceof LineBorder);
	}

	@Test
	void borderShowsNullAsNoBorders()
	{
		AbstractPropertyEditor ed = new BorderEditor();
		Container c = Controls.show(ed, new PropertyCapability(Border.class,
				new NameValuePair[] {new NameValuePair("None", null), new NameValuePair("Border", Border.class)}), null);
		// With null accepted, no border is built and the component's value stays null.
		assertNull(((AbstractEditorComponent) c).getValue());
	}

	@Test
	void valuePanelsCommitTheEditedValue()
	{
		AbstractPropertyEditor ed = new ColorEditor();
		Container c = Controls.show(ed, new PropertyCapability(Color.class), new Color(10, 20, 30, 40));
		Controls.find(c, JSpinner.class).get(0).setValue(200);
		// The first spinner is red, moved from 10 to 200, while green, blue and alpha are kept.
		assertEquals(new Color(200, 20, 30, 40), ed.getValue());

		ed = new DimensionEditor();
		c = Controls.show(ed, new PropertyCapability(Dimension.class), new Dimension(5, 6));
		Controls.find(c, JSpinner.class).get(1).setValue(8);
		// The second spinner is the height, moved from 6 to 8.
		assertEquals(new Dimension(5, 8), ed.getValue());

		ed = new InsetsEditor();
		c = Controls.show(ed, new PropertyCapability(Insets.class), new Insets(1, 2, 3, 4));
		Controls.find(c, JSpinner.class).get(0).setValue(9);
		// The first spinner is the top inset, moved from 1 to 9.
		assertEquals(new Insets(9, 2, 3, 4), ed.getValue());

		ed = new FontEditor();
		c = Controls.show(ed, new PropertyCapability(Font.class), new Font("Dialog", Font.PLAIN, 12));
		Controls.find(c, JCheckBox.class).get(0).doClick();
		// The first box turns bold on, so the plain font becomes bold.
		assertEquals(Font.BOLD, ((Font) ed.getValue()).getStyle());

		ed = new ShapeGradientPaintEditor();
		c = Controls.show(ed, new PropertyCapability(ShapeGradientPaint.class), new ShapeGradientPaint(Color.RED, Color.BLUE, 0f, 1f, 0.5f, true));
		Controls.find(c, JSpinner.class).get(0).setValue(45f);
		// The first spinner edits the third argument, from 0 to 45, and the colours and other
		// arguments are kept.
		assertEquals(new ShapeGradientPaint(Color.RED, Color.BLUE, 45f, 1f, 0.5f, true), ed.getValue());
		// Where the paint may be null, ticking "Is null" commits null.
		ed = new ShapeGradientPaintBeanEditor();
		c = Controls.show(ed, new PropertyCapability(ShapeGradientPaint.class), new ShapeGradientPaint(Color.RED, Color.BLUE, 0f, 1f, 0.5f, true));
		Controls.button(c, "Is null").doClick();
		assertNull(ed.getValue());

		ed = new UIColorEditor();
		c = Controls.show(ed, new PropertyCapability(UIColor.class), new UIColor("control"));
		Controls.find(c, JComboBox.class).get(0).setSelectedItem("textText");
		// The combo picks by UI key name and commits a UIColor for that name.
		assertEquals(new UIColor("textText"), ed.getValue());
	}

	@Test
	void dateFormatCommitsThePatternAndAnEmptyOneIsStillAList()
	{
		PropertyCapability cap = new PropertyCapability(DateFormatList.class);
		AbstractPropertyEditor ed = new DateFormatListEditor();
		Container c = Controls.show(ed, cap, new DateFormatList("EEE d"));
		JTextField field = Controls.find(c, JTextField.class).get(0);
		field.setText("d MMM");
		// Typing in the field commits the pattern at once.
		assertEquals("d MMM", ((DateFormatList) ed.getValue()).getPattern());

		field.setText("");
		// The empty pattern still yields a value for which the capability's validate returns null.
		assertNull(cap.validate(ed.getValue()));
	}

	@Test
	void placeAndSizeCommitTheEditedRectAndSpec()
	{
		AbstractPropertyEditor ed = new PlaceRectEditor();
		Container c = Controls.show(ed, new PropertyCapability(PlaceRect.class), AbsRect.FILL);
		// Ticking the absolute resize commits it, in both kinds of rectangle.
		Controls.button(c, "Enable").doClick();
		// Starting from the fill rectangle, enabling resize commits zero insets.
		assertEquals(new Insets(0, 0, 0, 0), ((AbsRect) ed.getValue()).getResize());
		Controls.find(c, JComboBox.class).get(0).setSelectedIndex(1);
		// Index 1 switches the value to an AlignRect, whose own Enable box then commits zero
		// insets too.
		assertTrue(ed.getValue() instanceof AlignRect);
		Controls.button(c, "Enable").doClick();
		assertEquals(new Insets(0, 0, 0, 0), ((AlignRect) ed.getValue()).getResize());

		// The minimum starts unticked; tick it and give it 10.
		ed = new SizeSpecEditorBase();
		c = Controls.show(ed, new PropertyCapability(SizeSpec.class), new SizeSpec(null, new AtFraction(0.5f), null));
		Controls.find(c, JCheckBox.class).get(0).doClick();
		Controls.find(c, JSpinner.class).get(0).setValue(10f);
		// Only the minimum becomes AtFixed(10); the 0.5 fraction and the null third part stay as
		// they were.
		assertEquals(new SizeSpec(new AtFixed(10f), new AtFraction(0.5f), null), ed.getValue());
	}

	@Test
	void imagesCommitOnApplyAndATextureMayBeNull() throws Exception
	{
		File png = dir.resolve("a.png").toFile();
		// A real 2 by 2 ARGB PNG, so Apply has a file to read.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", png);

		AbstractPropertyEditor ed = new XtdImageEditor();
		Container c = Controls.show(ed, new PropertyCapability(XtdImage.class), new XtdImage("", 1));
		Controls.find(c, JTextArea.class).get(0).setText(png.getPath());
		// Apply commits the typed path as the image context.
		Controls.button(c, "Apply / Test...").doClick();
		assertEquals(png.getPath(), ((XtdImage) ed.getValue()).getImageContext());

		// The image set is the one read back, with its transparency.
		XtdImage translucent = new XtdImage(png.getPath(), 1, Transparency.TRANSLUCENT, null);
		ed.setValue(translucent);
		// The component shows exactly the image that was set from outside.
		assertEquals(translucent, ((AbstractEditorComponent) c).getValue());
		Controls.find(c, JSpinner.class).get(0).setValue(2);
		// Changing the first spinner keeps the forced translucent transparency.
		assertEquals(Transparency.TRANSLUCENT, ((XtdImage) ((AbstractEditorComponent) c).getValue()).getForceTransparency());

		ed = new XtdTexturePaintEditor();
		// The texture starts as null, which the None choice allows.
		c = Controls.show(ed, new PropertyCapability(XtdTexturePaint.class,
				new NameValuePair[] {new NameValuePair("None", null), new NameValuePair("Texture", XtdTexturePaint.class)}), null);
		Controls.find(c, JTextArea.class).get(0).setText(png.getPath());
		Controls.button(c, "Apply / Test...").doClick();
		// After Apply a texture exists, wrapping an image with the typed path.
		assertEquals(png.getPath(), ((XtdTexturePaint) ed.getValue()).getXtdImage().getImageContext());
	}
}
