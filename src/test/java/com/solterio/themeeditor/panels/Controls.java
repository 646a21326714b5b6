package com.solterio.themeeditor.panels;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds a panel's controls, as a user would reach them, and records the property changes it fires.
 */
public class Controls
{
	/** The components of <code>type</code> inside <code>c</code>, in layout order. */
	public static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** Records the names of the property changes of <code>c</code>. */
	public static List<String> events(Component c)
	{
		List<String> names = new ArrayList<>();
		c.addPropertyChangeListener((PropertyChangeEvent e) -> names.add(e.getPropertyName()));
		return names;
	}
}
