package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.panels.AbsRectPanel;
import com.solterio.themeeditor.panels.AlignRectPanel;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * An editor for PlaceRect values.
 */
public class PlaceRectEditor extends AbstractPropertyEditor {

	public PlaceRectEditor() {
		super(PlaceRect.class, true);
	}

	/**
	 * Internal class for viewing and setting PlaceRect values in the PlaceRectEditor.
	 */
	private class PlaceRectEditorComponent extends AbstractEditorComponent {
		JPanel currentPanel = null;

		/**
		 * The order is relied on by setValue: index 0 is AbsRect, 1 is AlignRect and 2 is any
		 * other PlaceRect.
		 */
		private final NameValuePair[] panelChoices = new NameValuePair[]{
				new NameValuePair("AbsRect", new AbsRectPanel()),
				new NameValuePair("AlignRect", new AlignRectPanel()),
				new NameValuePair("Unknown Type Viewer", new JPanel())
		};

		private final JLabel typeLabel = new JLabel("Paint type:");
		private final JComboBox typeCombo = new JComboBox(panelChoices);

		private final JPanel panelHolder = new JPanel(new BorderLayout());

		private PlaceRect currentValue = null;

		private PlaceRectEditorComponent() {
			super(new GridBagLayout());

			setBorder(new EmptyBorder(7, 7, 7, 7));
			panelHolder.setPreferredSize(new Dimension(600, 600));

			// The null choice is appended last, so setValue(null) selects it by using the last
			// index. When the editor is not nullable, that index is the unknown-type viewer.
			if(PlaceRectEditor.this.isNullable())
				typeCombo.addItem(new NameValuePair("null", null));

			add(typeLabel, new GridBagConstraints(0,0,1,1,0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
			add(typeCombo, new GridBagConstraints(1,0,1,1,0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,0),0,0));
			add(panelHolder, new GridBagConstraints(0,1,2,1,1,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20,0,0,0),0,0));

			typeCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED)
						showSelectedPanel();
				}
			});

			// JPanel fires property events for many Swing properties, so only the two value names
			// trigger a commit.
			PropertyChangeListener panListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if(evt.getPropertyName().equals("AbsRect") || evt.getPropertyName().equals("AlignRect")) {
						PlaceRectEditor.this.commitFromComponent();
					}
						
				}
			};
			for (int i = 0; i < panelChoices.length; i++) {
				((JPanel)panelChoices[i].getValue()).addPropertyChangeListener(panListener);
			}

			// The first choice is shown and committed right away.
			showSelectedPanel();
		}

		/**
		 * Every selection change commits, so switching type immediately writes the new panel's
		 * value.
		 */
		private void showSelectedPanel() {
			panelHolder.removeAll();
			currentPanel = getSelectedPanel();

			if(currentPanel != null) {
				panelHolder.add(currentPanel);
			} else {
				// The null choice carries no panel.
				panelHolder.add(new JLabel("    null"));
			}
			PlaceRectEditor.this.commitFromComponent();
			revalidate();
			repaint();
		}

		private JPanel getSelectedPanel() {
			return ((JPanel)((NameValuePair)typeCombo.getSelectedItem()).getValue());
		}

		/**
		 * For an unknown PlaceRect type there is no panel to edit it, so the value given to
		 * setValue is returned unchanged.
		 */
		@Override
		public Object getValue() {
			JPanel pan = getSelectedPanel();

			if(pan == null) {
				return null;
			} else if(pan instanceof AbsRectPanel) {
				return ((AbsRectPanel)pan).getAbsRect();
			} else if(pan instanceof AlignRectPanel){
				return ((AlignRectPanel)pan).getAlignRect();
			} else {
				return currentValue;
			}
		}

		@Override
		public void setValue(Object value) {
			// Stored before the selection changes, because selecting an item commits, and for
			// unknown types that commit reads this field.
			currentValue = ((PlaceRect)value);
			if(value == null) {
				typeCombo.setSelectedIndex(typeCombo.getItemCount() - 1);
			} else if(value instanceof AbsRect) {
				typeCombo.setSelectedIndex(0);
				((AbsRectPanel)getSelectedPanel()).setAbsRect((AbsRect)value);
			} else if(value instanceof AlignRect) {
				typeCombo.setSelectedIndex(1);
				((AlignRectPanel)getSelectedPanel()).setAlignRect((AlignRect)value);
			} else {
				typeCombo.setSelectedIndex(2);
				JPanel pan = getSelectedPanel();
				// The unknown-type panel is rebuilt to show the value's text.
				pan.removeAll();
				pan.add(new JLabel(currentValue.toString()));
				pan.revalidate();
				pan.repaint();
			}
		}

		@Override
		public void resetEditorComponent() {
			setValue(AbsRect.FILL);
		}
	}

	/**
	 * Indicates whether the value can be painted in the JTable or in a dull one-line
	 * edit field.
	 * * <p/>
	 * If this method returns true, #paintValue should also be implemented.
	 *
	 * @return true if the value can be painted
	 */
	@Override
	public boolean isPaintable() {
		return true;
	}

	/**
	 * paintValue() only needs to be implemented if #isPaintable is true.
	 * Only "null" or a fixed placeholder is painted, never the rectangle itself.
	 */
	@Override
	public void paintValue(Graphics gfx, Rectangle bounds) {
		GfxUtil.drawStringInRect((Graphics2D)gfx, getValue() == null ? "null" : "<custom value>", bounds,
				null, AtFraction.CENTER, 0, true, 9);
	}

	/**
	 * Should return an instance of @see AbstractEditorComponent
	 * <p/>
	 * Return a new editor component each time, never a class variable.
	 *
	 * @return the editor component
	 */
	@Override
	protected AbstractEditorComponent createEditorComponent() {
		return new PlaceRectEditorComponent();
	}

	/**
	 * Returns a string containing Java initialization code
	 * for value.
	 * E.g "new Insets(5, 3, 2, 1)".
	 * <p/>
	 * This method should return the exact string to write to Java
	 * source code. If the type is Object the class is written too,
	 * otherwise the class is assumed to be a basic type and it's
	 * toString() method will be used.
	 * E.g. String should return "\"value\"" and not "value".
	 *
	 * @return a string to write to Java source code
	 */
	@Override
	public String getJavaInitializationString() {
		return EditorUtil.getInitString((PlaceRect)getValue());
	}
}
