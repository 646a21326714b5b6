/*
 * Provides a property editor for AtRefRangeNumber values, whose component wraps one
 * AtXXXNumberPanel and passes values straight to and from it. The component takes its selectable
 * classes from the property capabilities, or, when they list none, from the AT_CLASSES entries
 * assignable to the capability type. It hands their names and classes to the panel, and each
 * "AtXXXNumber" change from the panel commits through the outer editor.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.panels.AtXXXNumberPanel;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFollow;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Editor for AtRefRangeNumber and its subclasses.
 */
public class AtXXXNumberEditor extends AbstractPropertyEditor
{
	/**
	 * Offered, as far as they are of the capability's type, when the capability lists no classes.
	 */
	private static final Class[] AT_CLASSES = {AtFixed.class, AtFraction.class, AtStart.class, AtEnd.class, AtOffset.class, AtFollow.class};

	public AtXXXNumberEditor()
	{
		super(AtRefRangeNumber.class, true);
	}

    protected AbstractEditorComponent createEditorComponent()
	{
		return new AtXXXNumberEditorComponent();
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- EDITOR COMPONENT ----
// --------------------------------------------------------------------
	private class AtXXXNumberEditorComponent extends AbstractEditorComponent
	{
		private final AtXXXNumberPanel atPanel;

		/**
		 * Fixed at construction from the first selectable class; only resetEditorComponent reads
		 * it.
		 */
		private final Class rangeClass;

		private AtXXXNumberEditorComponent()
		{
			super(new FlowLayout(FlowLayout.CENTER));

			// Create array with the supported classes.
			NameValuePair[] rangeClasses = AtXXXNumberEditor.this.getPropertyCapabilities().getPossibleValues();
			if (rangeClasses == null) {
				ArrayList list = new ArrayList();
				for (int i = 0; i < AT_CLASSES.length; i++) {
					// Each display name is the simple class name minus its first two characters,
					// so AtFraction is listed as "Fraction" and AtEnd as "End".
					if (AtXXXNumberEditor.this.getPropertyCapabilities().getType().isAssignableFrom(AT_CLASSES[i]))
						list.add(new NameValuePair(AT_CLASSES[i].getSimpleName().substring(2), AT_CLASSES[i]));
				}
				rangeClasses = (NameValuePair[]) list.toArray(new NameValuePair[list.size()]);
			}
			// At least one class must remain at this point, because the first entry is read below
			// to set rangeClass.
			String[] rangeClassNames = new String[rangeClasses.length];
			Class[] rangeClassClasses = new Class[rangeClasses.length];

			// Names and classes go into parallel arrays, so index i in both refers to the same
			// capability entry.
			for (int i = 0; i < rangeClasses.length; i++) {
				rangeClassNames[i] = rangeClasses[i].getName();
				rangeClassClasses[i] = (Class) rangeClasses[i].getValue();
			}
			// The first listed class decides what resetEditorComponent falls back to.
			rangeClass = rangeClassClasses[0];

			// The panel allows null only when the outer editor is nullable.
			atPanel = new AtXXXNumberPanel("Number:", -1, rangeClassClasses, rangeClassNames, AtXXXNumberEditor.this.isNullable(), true, true);

			add(atPanel);

			// Only changes of the "AtXXXNumber" property reach this listener.
			atPanel.addPropertyChangeListener("AtXXXNumber", new PropertyChangeListener()
																				{
																					public void propertyChange(PropertyChangeEvent evt)
																					{
																						// Commits are ignored while the outer editor is
																						// pushing a value into the panel.
																						AtXXXNumberEditor.this.commitFromComponent();
																					}
																				});
		}

		public Object getValue()
		{
			return atPanel.getAtValue();
		}

		public void setValue(Object value)
		{
			// The cast requires an AtRefRangeNumber or null.
			atPanel.setAtValue((AtRefRangeNumber) value);
		}

		public void resetEditorComponent()
		{
			// For a class not listed here, the reset leaves the panel unchanged.
			if (rangeClass == AtFixed.class) setValue(AtFixed.FIXED0);
			else if (rangeClass == AtFollow.class) setValue(AtFollow.getInstance());
			else if (rangeClass == AtFraction.class) setValue(AtFraction.START);
			else if (rangeClass == AtOffset.class) setValue(AtOffset.OFFSET0);
			else if (rangeClass == AtStart.class) setValue(AtStart.START0);
			else if (rangeClass == AtEnd.class) setValue(AtEnd.END0);
		}
	}
}
