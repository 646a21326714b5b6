/*
 * Stand-in for the calendar's activity shape, which is not rebuilt here: a plain bean with a name
 * and a paint. The demo calendars fill each activity with the paint and label it with the name.
 */
package com.solterio.ashape.shapes;

import java.awt.Paint;

public class RootAShape
{
	private String name = null;

	private Paint paint = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Paint getPaint()
	{
		return paint;
	}

	public void setPaint(Paint paint)
	{
		this.paint = paint;
	}
}
