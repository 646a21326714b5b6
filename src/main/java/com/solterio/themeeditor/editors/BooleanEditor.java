/*
 * Edits a Boolean through one combo box offering TRUE and FALSE, where each selection commits back
 * to the editor.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class BooleanEditor extends AbstractPropertyEditor
{
	public BooleanEditor()
	{
		// false: only the exact Boolean type is accepted.
		super(Boolean.class, false);
	}

    protected AbstractEditorComponent createEditorComponent()
	{
		return new BooleanEditorComponent();
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- EDITOR COMPONENT ----
// --------------------------------------------------------------------
	private class BooleanEditorComponent extends AbstractEditorComponent
	{
		/**
		 * The items are the shared Boolean constants, so getValue returns one of these two.
		 */
		private final JComboBox valueCombo = new JComboBox(new Boolean[] {Boolean.TRUE, Boolean.FALSE});

		private BooleanEditorComponent()
		{
			super(new FlowLayout(FlowLayout.CENTER, 5, 5));

			setBorder(new DividerBorder("Boolean Properties", 10));

			// The combo's width is sized from this text instead of from its items.
			valueCombo.setPrototypeDisplayValue("TrueFalse");

			add(new JLabel("Value:"));
			add(valueCombo);

			valueCombo.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent e)
											{
												BooleanEditor.this.commitFromComponent();
											}
										});
		}

		public Object getValue()
		{
			return valueCombo.getSelectedItem();
		}

		public void setValue(Object value)
		{
			// Any value not equal to TRUE, null included, shows as FALSE.
			valueCombo.setSelectedItem(Boolean.TRUE.equals(value) ? Boolean.TRUE : Boolean.FALSE);
		}

		public void resetEditorComponent()
		{
			// The reset state shows TRUE.
			setValue(Boolean.TRUE);
		}
	}
}
