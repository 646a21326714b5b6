/*
 * Edits a TimeZone by picking its ID from a combo box that holds every ID the platform reports,
 * sorted alphabetically. Choosing an entry commits the editor, and getValue turns the selected ID
 * back into a TimeZone. setValue selects the given zone's ID and ignores null, and reset selects
 * the default zone.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class TimeZoneEditor extends AbstractPropertyEditor {

	public TimeZoneEditor() {
		super(TimeZone.class, false);
	}

	private class TimeZoneEditorComponent extends AbstractEditorComponent {

		private final JComboBox zoneCombo;

		private TimeZoneEditorComponent() {
			super(new FlowLayout(FlowLayout.LEFT, 5, 5));
			setBorder(new DividerBorder("Time Zone Properties", 0));

			String[] ids = TimeZone.getAvailableIDs();
			Arrays.sort(ids);
			zoneCombo = new JComboBox(ids);
			// The prototype string fixes the combo's width, so Swing need not measure every ID to
			// size it.
			zoneCombo.setPrototypeDisplayValue("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");

			add(new JLabel("Time Zone:"));
			add(zoneCombo);

			zoneCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					TimeZoneEditor.this.commitFromComponent();
				}
			});
		}

		@Override
		public Object getValue() {
			// The selected ID is resolved again on each read, so a new TimeZone object is returned
			// each time.
			return TimeZone.getTimeZone((String)zoneCombo.getSelectedItem());
		}

		@Override
		public void setValue(Object value) {
			// A null value leaves the previous selection showing, so getValue keeps returning that
			// zone.
			if(value != null)
				zoneCombo.setSelectedItem(((TimeZone)value).getID());
		}

		@Override
		public void resetEditorComponent() {
			setValue(TimeZone.getDefault());
		}
	}

	/**
	 * Should return an instance of @see AbstractEditorComponent
	 *
	 * @return the editor component
	 */
	@Override
	protected AbstractEditorComponent createEditorComponent() {
		return new TimeZoneEditorComponent();
	}
}
