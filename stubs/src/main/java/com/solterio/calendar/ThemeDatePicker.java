/*
 * Stand-in for the calendar's date picker, whose renderer is not rebuilt here. It shows the
 * current month's name over a ThemeDateAreaContainer of six weeks.
 */
package com.solterio.calendar;

import com.solterio.calendar.datearea.ThemeDateAreaContainer;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ThemeDatePicker extends JPanel
{
	private final ThemeDateAreaContainer dateAreaContainer = new ThemeDateAreaContainer(6);

	public ThemeDatePicker()
	{
		super(new BorderLayout());
		add(new JLabel(new SimpleDateFormat("MMMM yyyy").format(new Date()), JLabel.CENTER), BorderLayout.NORTH);
		add(dateAreaContainer, BorderLayout.CENTER);
	}

	public ThemeDateAreaContainer getDateAreaContainer()
	{
		return dateAreaContainer;
	}
}
