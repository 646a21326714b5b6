package com.solterio.themeeditor;

import com.solterio.util.dates.DateRange;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the start and end day of a DateRange as two yyyy-mm-dd dates, with an optional line of
 * text below, and OK and Cancel buttons. OK with a malformed date keeps the dialog open.
 */
public class DateRangeDialog extends OkCancelDialog
{
	private final DateRange range;

	private final RangePanel panel;

	private boolean accepted = false;

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * @param owner The owner frame, may be null.
	 * @param range The range to edit. OK sets its start and end; the end date typed is its last day.
	 * @param rangeLabel The label above the two dates.
	 * @param name The title of the dialog.
	 * @param auxLabel The label of the text line, or null for no text line.
	 * @param auxText The text the line starts with, may be null.
	 * @param modal If the dialog blocks its owner while showing.
	 */
	public DateRangeDialog(Frame owner, DateRange range, String rangeLabel, String name, String auxLabel, String auxText, boolean modal)
	{
		this(owner, range, name, modal, new RangePanel(range, rangeLabel, auxLabel, auxText));
	}

	private DateRangeDialog(Frame owner, DateRange range, String name, boolean modal, RangePanel panel)
	{
		super(owner, name, modal, panel);
		this.range = range;
		this.panel = panel;
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * OK closes the dialog only when both dates parse; otherwise the first bad field gets the focus.
	 */
	public void dispose()
	{
		if (super.isOkPressed()) {
			SimpleDateFormat format = panel.createFormat();
			Date start = parse(format, panel.startField);
			Date end = start != null ? parse(format, panel.endField) : null;
			if (end == null) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			Calendar cal = format.getCalendar();
			cal.setTime(end);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			range.setStartMillis(start.getTime());
			range.setEndMillis(cal.getTimeInMillis());
		}
		accepted = super.isOkPressed();
		super.dispose();
	}

	private static Date parse(SimpleDateFormat format, JTextField field)
	{
		String text = field.getText().trim();
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(text, pos);
		if (date == null || pos.getIndex() != text.length()) {
			field.requestFocusInWindow();
			field.selectAll();
			return null;
		}
		return date;
	}

	/**
	 * True when OK closed the dialog with two valid dates.
	 */
	public boolean isOkPressed()
	{
		return accepted;
	}

	public DateRange getDateRange()
	{
		return range;
	}

	/**
	 * Returns the text of the text line, or the text given when there is no line.
	 */
	public String getAuxText()
	{
		return panel.auxField != null ? panel.auxField.getText() : panel.auxText;
	}

// --------------------------------------------------------------------
// ---- Inner classes ----
// --------------------------------------------------------------------

	private static class RangePanel extends JPanel
	{
		private final JTextField startField = new JTextField(10);
		private final JTextField endField = new JTextField(10);
		private final JTextField auxField;
		private final String auxText;
		private final DateRange range;

		private RangePanel(DateRange range, String rangeLabel, String auxLabel, String auxText)
		{
			super(new GridBagLayout());
			this.range = range;
			this.auxText = auxText;

			SimpleDateFormat format = createFormat();
			startField.setText(format.format(new Date(range.getStartMillis())));
			// The range's end is exclusive; the field shows its last day.
			endField.setText(format.format(new Date(range.getEndMillis() - 1)));

			add(new JLabel(rangeLabel), new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			add(startField, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			add(new JLabel(" - "), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			add(endField, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			if (auxLabel != null) {
				auxField = new JTextField(auxText, 25);
				add(new JLabel(auxLabel), new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
				add(auxField, new GridBagConstraints(0, 3, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			} else {
				auxField = null;
			}
		}

		private SimpleDateFormat createFormat()
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			if (range.getTimeZone() != null)
				format.setTimeZone(range.getTimeZone());
			return format;
		}
	}
}
