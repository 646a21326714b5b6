/*
 * Checks that each editor built on its own Swing controls commits a value of the property's type
 * when one of those controls changes. Each case shows an editor through Controls.show with a
 * capability and a start value. It finds a control by class and index, or a button by its label,
 * and drives it as a user would. It then reads the result back from the editor. One case runs two
 * editors inside an EditorContainer and watches the value-change events that container fires.
 */
package com.solterio.themeeditor.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.EditorContainer;
import com.solterio.themeeditor.editors.beans.BasicStrokeBeanEditor;
import com.solterio.themeeditor.panels.Controls;
import com.solterio.util.KeySequence;
import com.solterio.util.NameValuePair;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The editors whose own combos, spinners, sliders and fields build the value.
 */
class ChoiceEditorsTest
{
	/**
	 * Two choices whose values, 1 and 2, are what the pair editor commits.
	 */
	private static final NameValuePair[] DAYS = {new NameValuePair("Sunday", 1), new NameValuePair("Monday", 2)};

	@Test
	void combosCommitThePickedValue()
	{
		AbstractPropertyEditor ed = new BooleanEditor();
		Container c = Controls.show(ed, new PropertyCapability(Boolean.class), Boolean.TRUE);
		Controls.find(c, JComboBox.class).get(0).setSelectedItem(Boolean.FALSE);
		assertEquals(Boolean.FALSE, ed.getValue());

		ed = new LocaleEditor();
		c = Controls.show(ed, new PropertyCapability(Locale.class), Locale.US);
		// The locale combo lists display names, and the editor maps the picked name back to its
		// Locale.
		Controls.find(c, JComboBox.class).get(0).setSelectedItem(Locale.GERMANY.getDisplayName());
		assertEquals(Locale.GERMANY, ed.getValue());

		ed = new TimeZoneEditor();
		c = Controls.show(ed, new PropertyCapability(TimeZone.class), TimeZone.getTimeZone("Europe/Berlin"));
		// Picked by zone ID and committed as a TimeZone.
		Controls.find(c, JComboBox.class).get(0).setSelectedItem("UTC");
		assertEquals("UTC", ((TimeZone) ed.getValue()).getID());

		// The value is the pair's value, not the pair.
		ed = new NameValuePairEditor();
		c = Controls.show(ed, new PropertyCapability(NameValuePair.class, DAYS), 1);
		Controls.find(c, JComboBox.class).get(0).setSelectedIndex(1);
		assertEquals(2, ed.getValue());
	}

	@Test
	void booleanShowsNullAsFalseWhereTheCapabilityAcceptsIt()
	{
		AbstractPropertyEditor ed = new BooleanEditor();
		Container c = Controls.show(ed, new PropertyCapability(Boolean.class,
				new NameValuePair[] {new NameValuePair("Yes", Boolean.TRUE), new NameValuePair("Unset", null)}), null);
		// The null value is shown as FALSE in the combo, yet showing it commits nothing, so the
		// editor still holds null.
		assertEquals(Boolean.FALSE, Controls.find(c, JComboBox.class).get(0).getSelectedItem());
		assertNull(ed.getValue());
	}

	@Test
	void switchingFromNullToAChoiceCommitsItsFirstValue()
	{
		EditorContainer container = new EditorContainer();
		List<Object> fired = new ArrayList<>();
		container.addValueChangeListener(e -> fired.add(e.getNewValue()));
		AbstractPropertyEditor choices = new NameValuePairEditor().getEditorInstance(new PropertyCapability(NameValuePair.class, DAYS));
		// The container offers the pair choices beside a null editor and starts with a null value.
		container.setEditors(List.of(choices, new NullEditor().getEditorInstance(new PropertyCapability(null))), null);

		// Picking index 0 switches away from null. Sunday's value 1 is committed to the editor and
		// is also the last value fired.
		Controls.find(container, JComboBox.class).get(0).setSelectedIndex(0);
		assertEquals(1, choices.getValue());
		assertEquals(1, fired.get(fired.size() - 1));
	}

	@Test
	void textAndKeysCommitWhatWasTyped()
	{
		AbstractPropertyEditor ed = new StringEditor();
		Container c = Controls.show(ed, new PropertyCapability(String.class), "");
		// Setting the text commits it at once, with no enter key or focus change.
		Controls.find(c, JTextArea.class).get(0).setText("ab");
		assertEquals("ab", ed.getValue());

		ed = new KeySequenceEditor();
		c = Controls.show(ed, new PropertyCapability(KeySequence.class), new KeySequence());
		JTextField field = Controls.find(c, JTextField.class).get(0);
		// The focus manager shows the key to the sequencer first, then hands it to the field.
		KeyEvent ctrlK = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_K, KeyEvent.CHAR_UNDEFINED);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(ctrlK);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(field, ctrlK);
		assertEquals("Ctrl+K", ed.getValue().toString());

		// The clearing button commits an empty KeySequence.
		Controls.button(c, "Set to: <No Key>").doClick();
		assertEquals(new KeySequence(), ed.getValue());
	}

	@Test
	void strokeKeepsCapAndJoinWhenTheWidthChanges()
	{
		AbstractPropertyEditor ed = new BasicStrokeEditor();
		Container c = Controls.show(ed, new PropertyCapability(BasicStroke.class),
				new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
		Controls.find(c, JSpinner.class).get(0).setValue(3f);
		// Only the width changes, from 2 to 3, while the round cap and bevel join come through.
		assertEquals(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL), ed.getValue());

		// Where the stroke may be null, ticking "Is null" commits null and unticking the stroke.
		ed = new BasicStrokeBeanEditor();
		c = Controls.show(ed, new PropertyCapability(BasicStroke.class), new BasicStroke(2f));
		Controls.button(c, "Is null").doClick();
		assertNull(ed.getValue());
		Controls.button(c, "Is null").doClick();
		// Unticking brings back the 2f stroke that was held before null was committed.
		assertEquals(new BasicStroke(2f), ed.getValue());
	}

	@Test
	void numbersCommitFromSpinnerAndSlider()
	{
		// The factory hands on one cached editor for each number class.
		PropertyCapability cap = new PropertyCapability(Integer.class, 0, 10, 1);
		AbstractPropertyEditor ed = new NumberEditor().getEditorInstance(cap);
		Container c = Controls.show(ed, cap, 3);
		Controls.find(c, JSpinner.class).get(0).setValue(7);
		assertEquals(7, ed.getValue());

		// Slider positions 0..1000 span min..max.
		cap = new PropertyCapability(Float.class, 0f, 2f, 0.1f);
		ed = new NumberEditor().getEditorInstance(cap);
		c = Controls.show(ed, cap, 1f);
		Controls.find(c, JSlider.class).get(0).setValue(250);
		// 250 of 1000 is a quarter of the 0 to 2 range, which gives 0.5f.
		assertEquals(0.5f, ed.getValue());
	}

	@Test
	void numberWithoutRangeOrStepUsesTheSpinnerAlone()
	{
		PropertyCapability cap = new PropertyCapability(Double.class);
		AbstractPropertyEditor ed = new NumberEditor().getEditorInstance(cap);
		Container c = Controls.show(ed, cap, 1.5);
		// This is the only spinner, so index 0 holds the value.
		Controls.find(c, JSpinner.class).get(0).setValue(2.5);
		assertEquals(2.5, ed.getValue());
	}

	@Test
	void viewersShowTheValue()
	{
		AbstractPropertyEditor ed = new ReadOnlyObjectEditor();
		Container c = Controls.show(ed, new PropertyCapability(Object.class), "x");
		// The text ends with the heading and, on the next line, the value's text.
		assertTrue(Controls.find(c, JTextArea.class).get(0).getText().endsWith("Currently referencing:\nx"));

		ed = new PaintViewerEditor();
		c = Controls.show(ed, new PropertyCapability(Paint.class), Color.RED);
		// Read from the component itself, which holds the paint it shows.
		assertEquals(Color.RED, ((AbstractEditorComponent) c).getValue());
	}
}
