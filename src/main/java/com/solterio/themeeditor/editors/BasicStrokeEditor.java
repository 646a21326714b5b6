/*
 * Edits a BasicStroke through a panel with a width spinner and cap and join combo boxes, plus an
 * "Is null" box when the editor is nullable. Each control's listener calls commitFromComponent,
 * which reads a fresh stroke from getValue, while setValue and resetEditorComponent push a stroke
 * back into the controls. Only width, cap and join are carried, so other attributes of an edited
 * stroke are not part of the stroke getValue builds.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.EditorUtil;
import com.solterio.util.NameValuePair;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BasicStrokeEditor extends AbstractPropertyEditor
{
	/**
	 * Cap choices; each value is a BasicStroke constant boxed as Integer, read back by getValue
	 * with getValueAsInt and matched by setValue against the stroke's end cap.
	 */
	private static final NameValuePair[] capStyles = new NameValuePair[] {new NameValuePair("BUTT", new Integer(BasicStroke.CAP_BUTT)),
																				 new NameValuePair("ROUND", new Integer(BasicStroke.CAP_ROUND)),
																				 new NameValuePair("SQUARE", new Integer(BasicStroke.CAP_SQUARE))};
	/**
	 * Join choices, paired with the BasicStroke join constants the same way as the cap choices.
	 */
	private static final NameValuePair[] joinStyles = new NameValuePair[] {new NameValuePair("BEVEL", new Integer(BasicStroke.JOIN_BEVEL)),
																				  new NameValuePair("MITER", new Integer(BasicStroke.JOIN_MITER)),
																				  new NameValuePair("ROUND", new Integer(BasicStroke.JOIN_ROUND))};

	public BasicStrokeEditor()
	{
		// true lets capabilities typed as a BasicStroke subclass use this editor.
		super(BasicStroke.class, true);
	}

    protected AbstractEditorComponent createEditorComponent()
	{
		return new BasicStrokeEditorComponent();
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- EDITOR COMPONENT ----
// --------------------------------------------------------------------
	private class BasicStrokeEditorComponent extends AbstractEditorComponent
	{
        /**
         * Starts selected, and setValue clears it for any non-null stroke; it joins the layout
         * only when the editor is nullable at construction time.
         */
        private final JCheckBox nullCheckBox = new JCheckBox("Is null", true);
		private final JPanel strokePanel = new JPanel(new GridBagLayout());
		/**
		 * Width from 0.1 to 99 in steps of 0.1, starting at 1.0; the values are Float, which
		 * getValue casts to and setValue supplies.
		 */
		private final JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(new Float(1.0f), new Float(0.1), new Float(99.f), new Float(0.1)));
		private final JComboBox capCombo = new JComboBox(capStyles);
		private final JComboBox joinCombo = new JComboBox(joinStyles);

		private BasicStrokeEditorComponent()
		{
			super(new GridBagLayout());

			strokePanel.setBorder(new DividerBorder("Stroke Properties", 10));

			// Keeps the spinner's default height but fixes its width at 45 pixels.
			widthSpinner.setPreferredSize(new Dimension(45, widthSpinner.getPreferredSize().height));

            if (BasicStrokeEditor.this.isNullable()) add(nullCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			strokePanel.add(new JLabel("Width:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			strokePanel.add(widthSpinner, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			strokePanel.add(new JLabel("Cap:"), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
			strokePanel.add(capCombo, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			strokePanel.add(new JLabel("Join:"), new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
			// weightx 1 on the last cell gives the spare width to the join column, so the row
			// stays packed to the left.
			strokePanel.add(joinCombo, new GridBagConstraints(5, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			// The stroke controls fill row 1 across the full width, below the optional null box.
			add(strokePanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

			// Empty filler at row 4 with weighty 1 takes the spare height, holding the controls at
			// the top.
			add(new JPanel(new BorderLayout()), new GridBagConstraints(0, 4, 6, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			// Every control change commits; while setValue runs under a transfer these commits are
			// skipped because the owner has syncing off.
			widthSpinner.addChangeListener(new ChangeListener()
										{
											public void stateChanged(ChangeEvent e)
											{
												BasicStrokeEditor.this.commitFromComponent();
											}
										});
			ActionListener actionLis = new ActionListener()
										{
											public void actionPerformed(ActionEvent e)
											{
												BasicStrokeEditor.this.commitFromComponent();
											}
										};
            // Toggling enables or disables the stroke controls and commits null or the stroke.
            nullCheckBox.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    EditorUtil.enableDeep(strokePanel, !nullCheckBox.isSelected());
                    BasicStrokeEditor.this.commitFromComponent();
                }
            });
            capCombo.addActionListener(actionLis);
			joinCombo.addActionListener(actionLis);
		}

		public Object getValue()
		{
            // A selected null box wins over whatever the controls hold.
            if (nullCheckBox.isSelected()) return null;

            int cap = ((NameValuePair) capCombo.getSelectedItem()).getValueAsInt();
			int join = ((NameValuePair) joinCombo.getSelectedItem()).getValueAsInt();
			// This constructor uses the BasicStroke defaults for miter limit and gives no dash.
			return new BasicStroke(((Float)widthSpinner.getValue()).floatValue(), cap, join);
		}

		public void setValue(Object value)
		{
            // Changing the box here fires its item listener, so the stroke panel's enabled state
            // follows the value.
            nullCheckBox.setSelected(value == null);
            if (value != null) {
                BasicStroke s = (BasicStroke) value;
                // Boxed as Float so the spinner holds the type getValue casts to.
                widthSpinner.setValue(new Float(s.getLineWidth()));
                NameValuePair.selectComboBoxItem(capCombo, new Integer(s.getEndCap()));
			    NameValuePair.selectComboBoxItem(joinCombo, new Integer(s.getLineJoin()));
			}
		}

		public void resetEditorComponent()
		{
			// BasicStroke(1.0f) has width 1, CAP_SQUARE and JOIN_MITER, so the controls show 1.0,
			// SQUARE and MITER and the null box is cleared.
			setValue(new BasicStroke(1.0f));
		}
	}
}
