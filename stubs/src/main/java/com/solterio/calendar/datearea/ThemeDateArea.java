/*
 * Stand-in for the calendar's date area, whose renderer is not rebuilt here. It paints the days of
 * the current week (or, for the date picker, the six weeks around the current month) as one column
 * a day under a header, and in each day the activities of ActivityDepository.getInstance() that
 * overlap it; with row filters, a week has one row per CategoryFilter, holding the activities that
 * filter accepts. It reads a few keys of Themes.getTheme(null) when it is created and on recreate():
 * the background, header and activity paints and fonts, the header date format, the grid line and
 * the first day of the week; it shows no activities while Generic/activitiesSupported is false.
 */
package com.solterio.calendar.datearea;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.renderer.AShapeRenderer;
import com.solterio.calendar.category.CategoryFilter;
import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.theme.Theme;
import com.solterio.theme.Themes;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.TimeSpanListEvent;
import com.solterio.util.dates.TimeSpanListListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;

public class ThemeDateArea extends JComponent
{
	private final int weeks;

	private CategoryFilter[] rowFilters = null;

	private final AShapeRenderer renderer = new AShapeRenderer();

	private Paint background, headerBackground, gridLinePaint, activityPaint;

	private Color headerForeground;

	private Font headerFont, activityFont;

	private DateFormatList headerFormat;

	private boolean activitiesSupported;

	private Integer firstDayOfWeek;

	/** A field, as the depository holds it weakly. */
	private final TimeSpanListListener activityListener = new TimeSpanListListener()
	{
		public void timeSpanListChanged(TimeSpanListEvent e)
		{
			repaint();
		}
	};

	/**
	 * @param weeks 1 for the current week, more for that many weeks from the week of the 1st of the month.
	 */
	ThemeDateArea(int weeks)
	{
		this.weeks = weeks;
		setPreferredSize(weeks == 1 ? new Dimension(700, 400) : new Dimension(250, 200));
		recreate();
		ActivityDepository.getInstance().addDepositoryListener(activityListener, true);
	}

	/**
	 * Reads the theme again.
	 */
	void recreate()
	{
		Theme t = Themes.getTheme(null);
		background = (Paint) get(t, "DateArea/background", Paint.class, Color.WHITE);
		headerBackground = (Paint) get(t, "Header/background", Paint.class, Color.LIGHT_GRAY);
		headerForeground = (Color) get(t, "Header/foreground", Color.class, Color.BLACK);
		headerFont = (Font) get(t, "Header/font", Font.class, new Font("SansSerif", Font.BOLD, 11));
		headerFormat = (DateFormatList) get(t, "Header/dateFormat", DateFormatList.class, new DateFormatList("EEE d"));
		GridLineRepetition line = (GridLineRepetition) get(t, "Grid/line", GridLineRepetition.class, null);
		gridLinePaint = line != null && line.getPaint() != null ? line.getPaint() : Color.GRAY;
		activityPaint = (Paint) get(t, "Activity/paint", Paint.class, Color.BLUE);
		activityFont = (Font) get(t, "Activity/font", Font.class, new Font("SansSerif", Font.PLAIN, 11));
		activitiesSupported = t.getBool("Generic/activitiesSupported");
		firstDayOfWeek = (Integer) get(t, "Generic/firstDayOfWeek", Integer.class, null);
		repaint();
	}

	private static Object get(Theme t, String key, Class type, Object def)
	{
		Object v = t.getValue(key);
		return type.isInstance(v) ? v : def;
	}

	/**
	 * @param filters One row a week for each filter, or null for one row of all activities.
	 */
	public void setRowFilters(CategoryFilter[] filters)
	{
		rowFilters = filters;
		repaint();
	}

	public AShapeRenderer getActivityViewRenderer()
	{
		return renderer;
	}

	protected void paintComponent(Graphics g0)
	{
		Graphics2D g = (Graphics2D) g0.create();
		int w = getWidth(), h = getHeight();
		g.setPaint(background);
		g.fillRect(0, 0, w, h);

		// The first day shown, and each day's start; days are counted with the calendar for DST.
		Calendar cal = Calendar.getInstance();
		if (firstDayOfWeek != null)
			cal.setFirstDayOfWeek(firstDayOfWeek.intValue());
		if (weeks > 1)
			cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
		long[] dayStart = new long[weeks * 7 + 1];
		int[] dayOfMonth = new int[dayStart.length];
		for (int i = 0; i < dayStart.length; i++, cal.add(Calendar.DATE, 1)) {
			dayStart[i] = cal.getTimeInMillis();
			dayOfMonth[i] = cal.get(Calendar.DAY_OF_MONTH);
		}

		FontMetrics hfm = g.getFontMetrics(headerFont);
		FontMetrics afm = g.getFontMetrics(activityFont);
		int headerH = hfm.getHeight() + 4, lineH = afm.getHeight() + 2;
		int rowsPerWeek = rowFilters != null ? rowFilters.length : 1;
		int colW = w / 7, rowH = rowsPerWeek > 0 ? (h - headerH) / (weeks * rowsPerWeek) : 0;

		g.setPaint(headerBackground);
		g.fillRect(0, 0, w, headerH);
		g.setColor(headerForeground);
		g.setFont(headerFont);
		for (int col = 0; col < 7; col++) {
			Date day = new Date(dayStart[col]);
			String[] texts = weeks == 1 ? headerFormat.format(day) : new String[] {new SimpleDateFormat("EEE").format(day)};
			String text = texts[texts.length - 1];
			for (int i = 0; i < texts.length; i++) {
				if (hfm.stringWidth(texts[i]) <= colW - 4) {
					text = texts[i];
					break;
				}
			}
			g.drawString(text, col * colW + 2, hfm.getAscent() + 2);
		}

		Activity[] acts = activitiesSupported ? ActivityDepository.getInstance().getActivities() : new Activity[0];
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		g.setFont(activityFont);
		for (int d = 0; d < weeks * 7; d++) {
			for (int r = 0; r < rowsPerWeek; r++) {
				Rectangle cell = new Rectangle((d % 7) * colW, headerH + (d / 7 * rowsPerWeek + r) * rowH, colW, rowH);
				int y = cell.y + 2;
				if (weeks > 1) {
					g.setColor(headerForeground);
					g.drawString(String.valueOf(dayOfMonth[d]), cell.x + 2, y + afm.getAscent());
					y += lineH;
				}
				for (int i = 0; i < acts.length && y + lineH <= cell.y + cell.height; i++) {
					DateRangeI dr = (DateRangeI) acts[i].getProperty(AbstractActivity.BASE_DATE_RANGE);
					if (dr == null || dr.getStartMillis() >= dayStart[d + 1] || dr.getEndMillis() <= dayStart[d] || rowFilters != null && !rowFilters[r].accept(acts[i]))
						continue;
					renderer.paintActivity(g, new Rectangle(cell.x + 2, y, cell.width - 4, lineH - 1), activityPaint,
					                       timeFormat.format(new Date(dr.getStartMillis())));
					y += lineH;
				}
			}
		}

		g.setPaint(gridLinePaint);
		for (int col = 1; col < 7; col++)
			g.drawLine(col * colW, 0, col * colW, h);
		for (int row = 0; row <= weeks * rowsPerWeek; row++)
			g.drawLine(0, headerH + row * rowH, w, headerH + row * rowH);
		g.dispose();
	}
}
