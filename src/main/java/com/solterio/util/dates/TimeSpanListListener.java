package com.solterio.util.dates;

import java.util.EventListener;

/**
 * Told when time spans are added to, removed from or changed in a list of them.
 */
public interface TimeSpanListListener extends EventListener
{
	public void timeSpanListChanged(TimeSpanListEvent e);
}
