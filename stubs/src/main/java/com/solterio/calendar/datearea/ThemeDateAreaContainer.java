/*
 * Stand-in for the calendar's date area container, whose renderer is not rebuilt here. It holds
 * one ThemeDateArea and rebuilds it from the theme on recreateAll().
 */
package com.solterio.calendar.datearea;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ThemeDateAreaContainer extends JPanel
{
	private final ThemeDateArea dateArea;

	/**
	 * A container for the current week.
	 */
	public ThemeDateAreaContainer()
	{
		this(1);
	}

	/**
	 * @param weeks 1 for the current week, more for that many weeks from the week of the 1st of the month.
	 */
	public ThemeDateAreaContainer(int weeks)
	{
		super(new BorderLayout());
		dateArea = new ThemeDateArea(weeks);
		add(dateArea, BorderLayout.CENTER);
	}

	public ThemeDateArea getDateArea()
	{
		return dateArea;
	}

	/**
	 * Makes the date area read the theme, Themes.getTheme(null), again.
	 */
	public void recreateAll()
	{
		dateArea.recreate();
		revalidate();
	}
}
