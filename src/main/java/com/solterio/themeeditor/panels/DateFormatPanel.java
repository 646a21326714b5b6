package com.solterio.themeeditor.panels;

import com.solterio.util.NameValuePair;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits the pattern of a DateFormatList and, optionally, a range type (the calendar boundary that
 * the formatted cells are merged at). Every change of either fires PROP_NAME with null values.
 */
public class DateFormatPanel extends JPanel
{
	public static final String PROP_NAME = "DateFormat";

	private final JTextField patternField = new JTextField(30);
	private final JComboBox rangeTypeCombo = new JComboBox(DateRangeI.DATE_RANGES);

	/**
	 * The locale of the list last set. The panel does not edit it but keeps it.
	 */
	private Locale locale = null;

	/**
	 * @param withRangeType If the range type can be edited.
	 */
	public DateFormatPanel(boolean withRangeType)
	{
		super(new GridBagLayout());

		add(new JLabel("Patterns, longest first, separated by '|':"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		add(patternField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		if (withRangeType) {
			add(new JLabel("Merge Cells at:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
			add(rangeTypeCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		}

		patternField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}

			public void removeUpdate(DocumentEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}

			public void changedUpdate(DocumentEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}
		});
		rangeTypeCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}
		});
	}

	/**
	 * Returns a new list of the patterns, or null when there are none.
	 */
	public DateFormatList getDateFormatList()
	{
		String pattern = patternField.getText();
		return pattern.length() > 0 ? new DateFormatList(pattern, locale) : null;
	}

	/**
	 * Null empties the patterns. Fires PROP_NAME.
	 */
	public void setDateFormatPattern(DateFormatList list)
	{
		locale = list != null ? list.getLocale() : null;
		patternField.setText(list != null ? list.getPattern() : "");
	}

	/**
	 * Returns one of the DateRangeI.RANGE_TYPE_ constants.
	 */
	public int getRangeType()
	{
		return ((NameValuePair) rangeTypeCombo.getSelectedItem()).getValueAsInt();
	}

	/**
	 * A range type that the combo does not offer keeps the selected one.
	 */
	public void setRangeType(int rangeType)
	{
		NameValuePair.selectComboBoxItem(rangeTypeCombo, Integer.valueOf(rangeType));
	}
}
