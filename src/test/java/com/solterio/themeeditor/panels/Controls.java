package com.solterio.themeeditor.panels;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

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

	/** The first button (check box, ...) inside <code>c</code> labelled <code>text</code>. */
	public static AbstractButton button(Container c, String text)
	{
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Records the names of the property changes of <code>c</code>. */
	public static List<String> events(Component c)
	{
		List<String> names = new ArrayList<>();
		c.addPropertyChangeListener((PropertyChangeEvent e) -> names.add(e.getPropertyName()));
		return names;
	}

	/** Records the value of <code>ed</code> at each property change it fires, that is at each commit. */
	public static List<Object> commits(PropertyEditor ed)
	{
		List<Object> values = new ArrayList<>();
		ed.addPropertyChangeListener(e -> values.add(ed.getValue()));
		return values;
	}

	/** The component of <code>ed</code> bound to <code>cap</code> and showing <code>value</code>, as the program hands it on. */
	public static Container show(AbstractPropertyEditor ed, PropertyCapability cap, Object value)
	{
		ed.getEditorInstance(cap).setValue(value);
		return (Container) ed.getCustomEditor();
	}
}
