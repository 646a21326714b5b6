package com.solterio.themeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.themeeditor.panels.Controls;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.UIColor;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class PaintChooseDialogTest
{
	private static JButton button(PaintChooseDialog d, String text)
	{
		return Controls.find(d.getContentPane(), JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	@Test
	void okReturnsThePaintOfTheChosenKind()
	{
		PaintChooseDialog d = new PaintChooseDialog(Color.RED, null, false);
		// Opened on the colour panel with the initial colour.
		assertEquals(Color.RED, d.getSelectedPaint());

		// The first combo chooses the kind of paint; index 1 is the gradient.
		Controls.find(d.getContentPane(), JComboBox.class).get(0).setSelectedIndex(1);
		button(d, "OK").doClick();
		assertTrue(d.isOkPressed());
		assertEquals(new ShapeGradientPaint(Color.BLACK, Color.WHITE, 0f, 1f, 0.5f, false), d.getSelectedPaint());
	}

	@Test
	void opensOnTheInitialKindAndCancelIsNotOk()
	{
		UIColor control = new UIColor("control");
		PaintChooseDialog d = new PaintChooseDialog(control, null, false);
		// A UIColor is a Color too, but keeps its UI key.
		assertEquals(control, d.getSelectedPaint());
		button(d, "Cancel").doClick();
		assertFalse(d.isOkPressed());

		assertNull(new PaintChooseDialog(null, null, false).getSelectedPaint());
	}
}
