/*
 * Edits a Border as a stack of simple borders, one BorderPanel each, whose count the spinner sets.
 * setValue flattens nested CompoundBorders into that stack, outermost first, and getValue nests
 * the panels' borders back into CompoundBorders and shows the result in a small preview. Panel
 * edits and count changes commit through the outer editor, while the settingValue flag keeps panel
 * events raised by setValue from committing.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.BorderPanel;
import com.solterio.util.gfx.GfxUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BorderEditor extends AbstractPropertyEditor
{
	public BorderEditor()
	{
		super(Border.class, true);
	}

    protected AbstractEditorComponent createEditorComponent()
	{
		return new BorderEditorComponent();
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- EDITOR COMPONENT ----
// --------------------------------------------------------------------
	private class BorderEditorComponent extends AbstractEditorComponent implements PropertyChangeListener
	{
		private final JLabel numberLabel = new JLabel("Number of borders:");

		/**
		 * Count of borders, 1 to 10 from the spinner, starting at 1; setValue writes the flattened
		 * border count here directly.
		 */
		private final JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));

		private final JLabel hintLabel = new JLabel("  (First border is outmost)                        Preview:");
		private final JPanel previewPanel = new JPanel();

		private final JPanel bordersPanel = new JPanel(new GridBagLayout());

		/**
		 * BorderPanels in stack order, index 0 being the outermost; updateBorderPanels keeps it in
		 * step with bordersPanel's children.
		 */
		private final ArrayList borderPanels = new ArrayList();

		/**
		 * True during setValue so the panel property changes it causes do not commit.
		 */
		private boolean settingValue = false;

		private BorderEditorComponent()
		{
			super(new BorderLayout());

			setBorder(new DividerBorder("Border Properties", 0));

            previewPanel.setPreferredSize(new Dimension(60, 40));

			JPanel northPan = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			northPan.add(numberLabel);
			northPan.add(countSpinner);
			northPan.add(hintLabel);
			northPan.add(previewPanel);

			add(northPan, BorderLayout.NORTH);

			bordersPanel.setBackground(GfxUtil.tintColor(bordersPanel.getBackground(), 0.05f));
			bordersPanel.setBorder(new EmptyBorder(20, 10, 10, 10));

			JScrollPane scroll = new JScrollPane(bordersPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroll.getVerticalScrollBar().setUnitIncrement(20);

			add(scroll, BorderLayout.CENTER);

			countSpinner.addChangeListener(new ChangeListener()
										{
											public void stateChanged(ChangeEvent e)
											{
												// Panels are resized first so the commit builds from
												// the new count.
												updateBorderPanels();
												BorderEditor.this.commitFromComponent();
											}
										});
		}

		private void updateBorderPanels()
		{
			int newSize = ((Integer) countSpinner.getValue()).intValue();
			// Nothing to do when the count already matches.
			if (newSize == borderPanels.size()) return;

			if (newSize > borderPanels.size()) {

				while (borderPanels.size() != newSize) {
					BorderPanel panel = new BorderPanel();

					// Listens for the panel's "Border" property so each edit commits.
					panel.addPropertyChangeListener("Border", this);

					int i = borderPanels.size();

					borderPanels.add(panel);
					// Rows follow the list index; panels after the first get a 30-pixel gap above,
					// and weighty grows with the index, e.g. 10, 20, 30 for three panels.
					bordersPanel.add(panel, new GridBagConstraints(0, i, 1, 1, 1, (i + 1) * 10, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(i > 0 ? 30 : 0, 0, 0, 0), 0, 0));
				}
			}  else if (newSize < borderPanels.size()) {
				while (borderPanels.size() != newSize) {
					// Removed from the end, so outer borders keep their panels and values; each
					// dropped panel loses this listener.
					BorderPanel comp = (BorderPanel) borderPanels.remove(borderPanels.size() - 1);
					comp.removePropertyChangeListener("Border", this);
					bordersPanel.remove(comp);
				}
			}
			// Lays the panel out again after its children changed.
			revalidate();
		}

		private Border buildBorder(int borderNr)
		{
			// Nests each border around the rest, so three panels yield CompoundBorder(b0,
			// CompoundBorder(b1, b2)); borderNr must be below the panel count.
			Border border = ((BorderPanel) borderPanels.get(borderNr)).getBorderValue();
			if (borderNr == borderPanels.size() - 1) return border;

			return new CompoundBorder(border, buildBorder(borderNr + 1));
		}

		private void collectBorders(Border border, ArrayList borders)
		{
			if (border == null) {
				return;
			}
			// Depth-first, outside before inside, so the list is outermost first:
			// CompoundBorder(A, CompoundBorder(B, C)) gives [A, B, C]; null parts add nothing.
			if (border instanceof CompoundBorder) {
				CompoundBorder compoundBorder = (CompoundBorder)border;
				collectBorders(compoundBorder.getOutsideBorder(), borders);
				collectBorders(compoundBorder.getInsideBorder(), borders);
			}  else {
				borders.add(border);
			}
		}

		public Object getValue()
		{
			// No panels, as for a null value, give no border.
			Border border = borderPanels.isEmpty() ? null : buildBorder(0);
			// Reading the value also refreshes the preview, so each commit updates it.
			previewPanel.setBorder(border);

			return border;
		}

		public void setValue(Object value)
		{
			settingValue = true;

			ArrayList borders = new ArrayList();
			collectBorders((Border) value, borders);

			// The spinner's change listener resizes the panels too, so the explicit call below
			// finds the size already matched; a null value gives a count of 0 and removes every
			// panel.
			countSpinner.setValue(new Integer(borders.size()));
			updateBorderPanels();

			for (int i = 0; i < borders.size(); i++) {
				Border b = (Border) borders.get(i);
				((BorderPanel) borderPanels.get(i)).setBorderValue(b);
			}
			// Cleared only after each panel holds its border, so later panel edits commit again.
			settingValue = false;
		}

		public void resetEditorComponent()
		{
			// The reset state is a single black line border.
			setValue(new LineBorder(Color.BLACK));
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
			if (!settingValue) BorderEditor.this.commitFromComponent();
		}
	}
}
