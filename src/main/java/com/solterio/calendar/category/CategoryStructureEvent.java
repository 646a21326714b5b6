package com.solterio.calendar.category;

import java.util.EventObject;

/**
 * A category added to or removed from the {@link CategoryDepository}. The source is the broker
 * that made the change.
 */
public class CategoryStructureEvent extends EventObject
{
	private final Category category;

	private final int type;

	/**
	 * @param source The broker that made the change.
	 * @param category The category added or removed.
	 * @param type The type code the broker gave.
	 */
	public CategoryStructureEvent(Object source, Category category, int type)
	{
		super(source);
		this.category = category;
		this.type = type;
	}

	public Category getCategory()
	{
		return category;
	}

	public int getType()
	{
		return type;
	}
}
