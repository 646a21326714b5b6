package com.solterio.calendar.category;

import java.util.EventListener;

/**
 * Hears of categories added to and removed from the {@link CategoryDepository}.
 */
public interface CategoryStructureListener extends EventListener
{
	public void categoryStructureChanged(CategoryStructureEvent e);
}
