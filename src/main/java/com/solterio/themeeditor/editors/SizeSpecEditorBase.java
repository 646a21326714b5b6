/*
 * Edits a SizeSpec through three stacked number panels for its minimum, preferred and maximum
 * sizes. The minimum and maximum panels are given only AtFixed, and the preferred panel is given
 * AtFixed or AtFraction. An "AtXXXNumber" change from any panel commits the editor, which then
 * reads a fresh SizeSpec built from all three panels. setValue spreads a SizeSpec over the panels,
 * and a null value, which reset uses, sends null to each of them.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.panels.AtXXXNumberPanel;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * An editor for SizeSpec values.
 */
public class SizeSpecEditorBase extends AbstractPropertyEditor {

	public SizeSpecEditorBase() {
		super(SizeSpec.class, true);
	}

	private class SizeSpecEditorComponent extends AbstractEditorComponent {

		private final AtXXXNumberPanel minimumPanel = new AtXXXNumberPanel("Minimum Size:", -1, new Class[]{AtFixed.class}, true, false, true);
		/**
		 * Only the preferred panel is offered AtFraction as well as AtFixed, which matches
		 * getValue casting min and max to AtFixed but pref only to AtRefNumber.
		 */
		private final AtXXXNumberPanel preferredPanel = new AtXXXNumberPanel("Preferred Size:", -1, new Class[]{AtFixed.class, AtFraction.class}, true, false, true);
		private final AtXXXNumberPanel maximumPanel = new AtXXXNumberPanel("Maximum Size:", -1, new Class[]{AtFixed.class}, true, false, true);

		private SizeSpecEditorComponent() {
			super(new GridBagLayout());

			add(minimumPanel, new GridBagConstraints(0,0,1,1,1,0, GridBagConstraints.WEST , GridBagConstraints.NONE , new Insets(5,0,0,0),0,0));
			add(preferredPanel, new GridBagConstraints(0,1,1,1,1,0, GridBagConstraints.WEST , GridBagConstraints.NONE , new Insets(5,0,0,0),0,0));
			add(maximumPanel, new GridBagConstraints(0,2,1,1,1,0, GridBagConstraints.WEST , GridBagConstraints.NONE , new Insets(5,0,0,0),0,0));

			// One shared listener serves all three panels, so an edit to any single bound commits
			// the whole SizeSpec.
			PropertyChangeListener listener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					SizeSpecEditorBase.this.commitFromComponent();
				}
			};
			minimumPanel.addPropertyChangeListener("AtXXXNumber", listener);
			preferredPanel.addPropertyChangeListener("AtXXXNumber", listener);
			maximumPanel.addPropertyChangeListener("AtXXXNumber", listener);
		}

		@Override
		public Object getValue() {
			// The casts rely on each panel yielding the types it was built with; a null from a
			// panel passes through the cast unchanged.
			AtFixed min = (AtFixed)minimumPanel.getAtValue();
			AtRefNumber pref = (AtRefNumber)preferredPanel.getAtValue();
			AtFixed max = (AtFixed)maximumPanel.getAtValue();

			// A new SizeSpec is built on every read, so the component keeps no copy of the last
			// value set.
			return new SizeSpec(min, pref, max);
		}

		@Override
		public void setValue(Object value) {
			SizeSpec ss = (SizeSpec)value;
			// A null SizeSpec sets every panel to null instead of leaving the previous sizes in
			// place.
			minimumPanel.setAtValue(ss != null ? ss.getMinimumSize() : null);
			preferredPanel.setAtValue(ss != null ? ss.getPreferredSize() : null);
			maximumPanel.setAtValue(ss != null ? ss.getMaximumSize() : null);
		}

		@Override
		public void resetEditorComponent() {
			setValue(null);
		}
	}

	/**
	 * Should return an instance of @see AbstractEditorComponent
	 *
	 * @return the editor component
	 */
	@Override
	protected AbstractEditorComponent createEditorComponent() {
		return new SizeSpecEditorComponent();
	}
}
