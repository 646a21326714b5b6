/*
 * Edits a java.awt.Paint by letting the user pick a paint class in a combo box and then edit the
 * value in a panel for that class. Choosing an entry swaps its panel into a holder and commits.
 * Edits inside a panel fire property changes that also commit. The committed value is read back
 * from whichever panel is showing. setValue works the other way: it picks the combo entry from the
 * paint's runtime type and loads the paint into that panel.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.panels.ColorPanel;
import com.solterio.themeeditor.panels.GradientPaintPanel;
import com.solterio.themeeditor.panels.UIColorPanel;
import com.solterio.themeeditor.panels.XtdTexturePanel;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.BackgroundPanel;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.UIColor;
import com.solterio.util.gfx.XtdTexturePaint;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PaintBeanEditor extends AbstractPropertyEditor
{
	public PaintBeanEditor()
	{
		super(Paint.class, true);
	}


	protected AbstractEditorComponent createEditorComponent()
	{
		return new PaintEditorComponent();
	}

	public String getJavaInitializationString()
	{
		return EditorUtil.getInitString((Paint) getValue());
	}

	/**
	 * Draws the current paint over the whole box, or the text "null" centred in the box when there
	 * is no value.
	 */
	public void paintValue(Graphics gfx, Rectangle box)
	{
		Graphics2D g2d = (Graphics2D) gfx;

		Paint value = (Paint) getValue();

		if (value == null)
		{
			GfxUtil.drawStringInRect(g2d, "null", box, null, AtFraction.CENTER, 0, true, 9);
		} else
		{
			Paint old = g2d.getPaint();

			// For translucent paints, a backdrop of white and gray squares is filled first so the
			// transparency can be seen through the paint.
			if (value.getTransparency() != Paint.OPAQUE)
				EditorUtil.fillSquares(g2d, box, 5, Color.WHITE, Color.GRAY);

			g2d.setPaint(value);
			g2d.fill(box);

			// Restores the caller's paint so the shared Graphics is left as it was found.
			g2d.setPaint(old);
		}
	}

	public boolean isPaintable()
	{
		return true;
	}

	private class PaintEditorComponent extends AbstractEditorComponent
	{
		JPanel currentPanel = null;

		/**
		 * The combo index is the position in this array: 0 null, 1 gradient, 2 Color, 3 UIColor, 4
		 * texture, 5 viewer. setValue selects by these indices, so reordering entries means
		 * updating it too. The "null" entry has no panel.
		 */
		private final NameValuePair[] panelChoices = {new NameValuePair("null", null),
				new NameValuePair("ShapeGradientPaint", new GradientPaintPanel()),
				new NameValuePair("Color", new ColorPanel()),
				new NameValuePair("UIColor", new UIColorPanel()),
				new NameValuePair("XtdTexturePaint", new XtdTexturePanel()),
				new NameValuePair("PaintViewer", new BackgroundPanel()),};

		private final JLabel classLabel = new JLabel("Paint Class:");
		private final JComboBox classCombo = new JComboBox(panelChoices);
		private final JPanel panelHolder = new JPanel(new BorderLayout());

		private Paint paint = null;

		private PaintEditorComponent()
		{
			super(new GridBagLayout());
			setBorder(new EmptyBorder(7, 7, 7, 7));

			panelHolder.setPreferredSize(new Dimension(600, 600));

			add(classLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			add(classCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
			add(panelHolder, new GridBagConstraints(0, 1, 2, 1, 1, 1f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));

			classCombo.setSelectedIndex(0);

			PropertyChangeListener changeListener = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// Only these four property names commit, so other property events from the
					// panels leave the editor's value alone.
					if (evt.getPropertyName().equals("Paint")
							|| evt.getPropertyName().equals("Color")
							|| evt.getPropertyName().equals("UIColor")
							|| evt.getPropertyName().equals("Texture"))
						PaintBeanEditor.this.commitFromComponent();
				}
			};

			// The "null" choice has no panel to listen to, so it is skipped.
			for (int i = 0; i < panelChoices.length; i++)
			{
				JPanel panel = (JPanel) panelChoices[i].getValue();
				if (panel != null)
					panel.addPropertyChangeListener(changeListener);
			}

			classCombo.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Changing the selection also fires a DESELECTED event for the old item; only
					// the new selection is acted on.
					if (e.getStateChange() == ItemEvent.SELECTED)
						showPanel((NameValuePair) e.getItem());
				}
			});
		}

		/**
		 * Always clears the holder first, so exactly one child is shown: the chosen panel, or a
		 * "null" label for the null entry.
		 */
		private void showPanel(NameValuePair pair)
		{
			panelHolder.removeAll();
			currentPanel = (JPanel) pair.getValue();
			if (currentPanel != null)
				panelHolder.add(currentPanel, BorderLayout.CENTER);
			else
				panelHolder.add(new JLabel("     null"), BorderLayout.CENTER);

			// Committing here makes a change of class alone update the edited value, without
			// waiting for an edit inside the new panel.
			PaintBeanEditor.this.commitFromComponent();

			revalidate();
			validate();
			repaint();
		}

		public Object getValue()
		{
			if (currentPanel == null)
				return null;

			if (currentPanel instanceof GradientPaintPanel)
				return ((GradientPaintPanel) currentPanel).getPaint();
			else if (currentPanel instanceof UIColorPanel)
				return ((UIColorPanel) currentPanel).getUIColor();
			else if (currentPanel instanceof ColorPanel)
				return ((ColorPanel) currentPanel).getRGBSpinnerColor();
			else if (currentPanel instanceof XtdTexturePanel)
				return ((XtdTexturePanel) currentPanel).getPaint();

			// No case matches BackgroundPanel, so the viewer entry returns the paint last passed
			// to setValue unchanged.
			return paint;
		}

		/**
		 * A non-null value that is not a Paint is ignored and leaves both the panel and the stored
		 * paint as they were.
		 */
		public void setValue(Object newValue)
		{
			if (newValue != null && (newValue instanceof Paint) == false)
				return;

			paint = (Paint) newValue;

			if (paint == null)
				classCombo.setSelectedIndex(0);
			else if (paint instanceof ShapeGradientPaint)
			{
				// Selecting the index fires the item listener at once, which runs showPanel and
				// sets currentPanel; the cast on the next line relies on that.
				classCombo.setSelectedIndex(1);
				((GradientPaintPanel) currentPanel).setPaint((ShapeGradientPaint) paint);
			} else if (paint instanceof UIColor)
			{
				// The UIColor test comes before the Color test; swapping them would send a value
				// that passes both tests to the plain Color panel.
				classCombo.setSelectedIndex(3);
				((UIColorPanel) currentPanel).setUIColor((UIColor) paint);
			} else if (paint instanceof Color)
			{
				classCombo.setSelectedIndex(2);
				((ColorPanel) currentPanel).setColor((Color) paint);
			} else if (paint instanceof XtdTexturePaint)
			{
				classCombo.setSelectedIndex(4);
				((XtdTexturePanel) currentPanel).setPaint((XtdTexturePaint) paint);
			} else
			{
				// Any other Paint type falls through to the viewer panel, and getValue then hands
				// the same object back.
				classCombo.setSelectedIndex(5);
				((BackgroundPanel) currentPanel).setBackgroundPaint(paint);
			}
		}

		public void resetEditorComponent()
		{
			setValue(null);
		}
	}
}
