/*
 * Puts a null editor and a border editor in an EditorContainer and switches its first combo box to
 * the second editor. It then checks that the last value-change event carries the very object the
 * border editor holds.
 */
package com.solterio.themeeditor;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.editors.BorderEditor;
import com.solterio.themeeditor.editors.NullEditor;
import com.solterio.themeeditor.panels.Controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

class EditorContainerTest
{
	/** Switching a null key to a type whose reset changes no control reports the value the editor then shows. */
	@Test
	void typeSwitchReportsTheShownValue()
	{
		AbstractPropertyEditor border = new BorderEditor().getEditorInstance(new PropertyCapability(Border.class));
		EditorContainer ec = new EditorContainer();
		ec.setEditors(Arrays.asList(new NullEditor().getEditorInstance(new PropertyCapability(null)), border), null);
		List<Object> fired = new ArrayList<>();
		ec.addValueChangeListener(e -> fired.add(e.getNewValue()));

		// Index 1 is the border editor, because the editors were passed in that order.
		Controls.find(ec, JComboBox.class).get(0).setSelectedIndex(1);

		Object last = fired.get(fired.size() - 1);
		assertInstanceOf(Border.class, last);
		// The value must be the same instance the editor shows, not an equal copy.
		assertSame(border.getValue(), last);
	}
}
