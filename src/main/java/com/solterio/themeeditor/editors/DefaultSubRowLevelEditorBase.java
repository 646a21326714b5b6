/*
 * Provides the Swing property editor for DefaultSubRowLevel values. SubRowLevelEditorComponent
 * lays out controls for the template, applies-to and text type choices, three-state cell
 * background, label foreground and label font settings, repeat levels, alignment, level size and a
 * placement rectangle. setValue spreads a level's fields across the controls, getValue builds a
 * new DefaultSubRowLevel from them, and resetEditorComponent loads a fixed default through
 * setValue. Control changes funnel into commitFromComponent, and the check boxes also rerun
 * updateEnabledStates so a paint or font panel is enabled only while its state is checked.
 */
package com.solterio.themeeditor.editors;

import com.solterio.calendar.header.DefaultSubRowLevel;
import com.solterio.calendar.header.SubRowLevel;
import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.RelRectDialog;
import com.solterio.themeeditor.panels.AtSizeValuePanel;
import com.solterio.themeeditor.panels.FontPanel;
import com.solterio.themeeditor.panels.PaintPanel;
import com.solterio.themeeditor.panels.RepetitionPanel;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DefaultSubRowLevelEditorBase extends AbstractPropertyEditor
{
	/**
	 * Choices for the text type combo. The stored integers are not in list order, so setValue
	 * selects an entry by value through NameValuePair.selectComboBoxItem and getValue reads the
	 * value, never the index.
	 */
	private static final NameValuePair[] rotationOptions = new NameValuePair[] {
			new NameValuePair("Single Line", new Integer(1)),
			new NameValuePair("Multi Line", new Integer(0)),
			new NameValuePair("Left 90", new Integer(3)),
			new NameValuePair("Right 90", new Integer(2))
	};

	/**
	 * Choices for the applies-to combo, labelled from SubRowLevel.APPLY_STRS entries 0 to 4, with
	 * each value equal to its index; getValue passes that value as appliesTo.
	 */
	private static final NameValuePair[] appliesToItems = new NameValuePair[] {
			new NameValuePair(SubRowLevel.APPLY_STRS[0], new Integer(0)),
			new NameValuePair(SubRowLevel.APPLY_STRS[1], new Integer(1)),
			new NameValuePair(SubRowLevel.APPLY_STRS[2], new Integer(2)),
			new NameValuePair(SubRowLevel.APPLY_STRS[3], new Integer(3)),
			new NameValuePair(SubRowLevel.APPLY_STRS[4], new Integer(4)),
	};

	public DefaultSubRowLevelEditorBase()
	{
		super(DefaultSubRowLevel.class, false);
	}

	/**
	 * Returns a fresh SubRowLevelEditorComponent on each call, with its own controls and
	 * listeners.
	 */
	protected AbstractEditorComponent createEditorComponent()
	{
		return new SubRowLevelEditorComponent();
	}

	private class SubRowLevelEditorComponent extends AbstractEditorComponent
	{
		/**
		 * Chosen label bounds, which getValue passes straight into the new DefaultSubRowLevel. No
		 * control shows this value, so it changes only through the Place Rect dialog or setValue,
		 * and it stays null until one of them stores something.
		 */
		private PlaceRect placeRect = null;

		private final RepetitionPanel repetitionPanel;

		private final JLabel appliesToLabel;
		private final JComboBox appliesToCombo;
		private final JLabel templateLabel;
		private final JTextField templateField;

		private final JLabel expandLabel;
		private final JSpinner expandSpinner;

		private final JLabel typeLabel;
		private final JComboBox typeCombo;

		private final JPanel generalPanel = new JPanel(new GridBagLayout());

		private final JPanel cellBackgroundPanel;
		private final JPanel labelForegroundPanel;
		private final JPanel labelFontPanel;

		private final PaintPanel cellBackgroundNormalPaint;
		private final PaintPanel cellBackgroundMouseOverPaint;
		private final PaintPanel cellBackgroundPressedPaint;

		private final PaintPanel labelForegroundNormalPaint;
		private final PaintPanel labelForegroundMouseOverPaint;
		private final PaintPanel labelForegroundPressedPaint;

		private final FontPanel labelFontNormal;
		private final FontPanel labelFontMouseOver;
		private final FontPanel labelFontPressed;

		private final JCheckBox cellBackgroundNormalCheck;
		private final JCheckBox cellBackgroundMouseOverCheck;
		private final JCheckBox cellBackgroundPressedCheck;

		private final JCheckBox labelForegroundNormalCheck;
		private final JCheckBox labelForegroundMouseOverCheck;
		private final JCheckBox labelForegroundPressedCheck;

		private final JCheckBox labelFontNormalCheck;
		private final JCheckBox labelFontMouseOverCheck;
		private final JCheckBox labelFontPressedCheck;

		private final AtSizeValuePanel alignmentPanel;

		/**
		 * The parallel arrays below list the three states in one order: 0 Normal, 1 Mouse Over, 2
		 * Pressed. The listener setup, updateEnabledStates, getValue and setValue all loop over
		 * them with a fixed bound of 3 and depend on that order.
		 */
		private final PaintPanel[] cellBackgroundPaints;
		private final PaintPanel[] labelForegroundPaints;

		private final JCheckBox[] cellBackgroundChecks;
		private final JCheckBox[] labelForegroundChecks;
		private final JCheckBox[] labelFontChecks;

		private final FontPanel[] labelFonts;

		private final JPanel sizePanel;
		private final JPanel cellResizePanel;

		private final AtSizeValuePanel levelSizePanel;

		private final JButton placeRectButton;

		private SubRowLevelEditorComponent()
		{
			// Every control is built, grouped into the state arrays and laid out before any
			// listener is attached, so filling in initial text or values commits nothing. The
			// closing updateEnabledStates call disables all nine paint and font panels, because
			// every state check box starts unchecked.
			super(new GridBagLayout());

			generalPanel.setBorder(new DividerBorder("General Settings", 15));

			appliesToLabel = new JLabel("Applies to Cells:");
			appliesToCombo = new JComboBox(appliesToItems);

			templateLabel = new JLabel("Template/Text:");
			templateField = new JTextField("$gridRowName$");

			expandLabel = new JLabel("Level Expand:");
			// Level expand runs from 0 to 999 in steps of 1, and the reset default uses the
			// maximum, 999.
			expandSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));

			typeLabel = new JLabel("Type:");
			typeCombo = new JComboBox(rotationOptions);


			cellBackgroundPanel = new JPanel(new GridBagLayout());
			cellBackgroundPanel.setBorder(new DividerBorder("Cell Background", 15));

			cellBackgroundNormalCheck = new JCheckBox("Normal:", false);
			cellBackgroundNormalPaint = new PaintPanel(true);

			cellBackgroundMouseOverCheck = new JCheckBox("Mouse Over:", false);
			cellBackgroundMouseOverPaint = new PaintPanel(true);

			cellBackgroundPressedCheck = new JCheckBox("Pressed:", false);
			cellBackgroundPressedPaint = new PaintPanel(true);

			labelForegroundPanel = new JPanel(new GridBagLayout());
			labelForegroundPanel.setBorder(new DividerBorder("Label Foreground", 15));

			labelForegroundNormalCheck = new JCheckBox("Normal:", false);
			labelForegroundNormalPaint = new PaintPanel(true);

			labelForegroundMouseOverCheck = new JCheckBox("Mouse Over:", false);
			labelForegroundMouseOverPaint = new PaintPanel(true);

			labelForegroundPressedCheck = new JCheckBox("Pressed:", false);
			labelForegroundPressedPaint = new PaintPanel(true);

			labelFontPanel = new JPanel(new GridBagLayout());
			labelFontPanel.setBorder(new DividerBorder("Label Font", 15));

			labelFontNormalCheck = new JCheckBox("Normal:", false);
			labelFontNormal = new FontPanel(true, false);

			labelFontMouseOverCheck = new JCheckBox("Mouse Over:", false);
			labelFontMouseOver = new FontPanel(true, false);

			labelFontPressedCheck = new JCheckBox("Pressed:", false);
			labelFontPressed = new FontPanel(true, false);

			repetitionPanel = new RepetitionPanel(true);
			repetitionPanel.setBorder(new DividerBorder("Applies to Levels", 15));

			// Row 0 is horizontal and row 1 is vertical, matching the getAtSizeValue(0) and
			// getAtSizeValue(1) reads in getValue and the writes in setValue.
			alignmentPanel = new AtSizeValuePanel(new String[] {"Horizontal:", "Vertical:"},
					new Class[] {AtFraction.class, AtStart.class, AtEnd.class, AtFixed.class}, 5, false, false, true);
			alignmentPanel.setBorder(new DividerBorder("Label Alignment", 10));

			sizePanel = new JPanel(new GridBagLayout());

			// The single Size row is read back as row 0; getValue casts it to AtRefNumber, and
			// setValue loads getSize into it.
			levelSizePanel = new AtSizeValuePanel(new String[] {"Size:"},
					new Class[] {AtOffset.class, AtFraction.class, AtFixed.class}, 5, false, false, false);
			levelSizePanel.setBorder(new DividerBorder("Level Size", 0));

			cellResizePanel = new JPanel(new BorderLayout());
			cellResizePanel.setBorder(new DividerBorder("Cell Resize", 0));

			placeRectButton = new JButton("Place Rect...");

			cellBackgroundPaints = new PaintPanel[] {
					cellBackgroundNormalPaint, cellBackgroundMouseOverPaint, cellBackgroundPressedPaint};

			labelForegroundPaints = new PaintPanel[] {
					labelForegroundNormalPaint, labelForegroundMouseOverPaint, labelForegroundPressedPaint};

			cellBackgroundChecks = new JCheckBox[] {
					cellBackgroundNormalCheck, cellBackgroundMouseOverCheck, cellBackgroundPressedCheck};

			labelForegroundChecks = new JCheckBox[] {
					labelForegroundNormalCheck, labelForegroundMouseOverCheck, labelForegroundPressedCheck};

			labelFontChecks = new JCheckBox[] {
					labelFontNormalCheck, labelFontMouseOverCheck, labelFontPressedCheck};

			labelFonts = new FontPanel[] {
					labelFontNormal, labelFontMouseOver, labelFontPressed};

			// --- Layout ---

			generalPanel.add(appliesToLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			generalPanel.add(appliesToCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 0));

			generalPanel.add(templateLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));

			generalPanel.add(templateField, new GridBagConstraints(3, 0, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

			generalPanel.add(expandLabel, new GridBagConstraints(4, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));

			generalPanel.add(expandSpinner, new GridBagConstraints(5, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			generalPanel.add(typeLabel, new GridBagConstraints(6, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));

			generalPanel.add(typeCombo, new GridBagConstraints(7, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 0));



			// Cell Background

			cellBackgroundPanel.add(cellBackgroundNormalCheck, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			cellBackgroundPanel.add(cellBackgroundNormalPaint, new GridBagConstraints(1, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
			cellBackgroundPanel.add(cellBackgroundMouseOverCheck, new GridBagConstraints(2, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
			cellBackgroundPanel.add(cellBackgroundMouseOverPaint, new GridBagConstraints(3, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
			cellBackgroundPanel.add(cellBackgroundPressedCheck, new GridBagConstraints(4, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
			cellBackgroundPanel.add(cellBackgroundPressedPaint, new GridBagConstraints(5, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

			// Label Foreground

			labelForegroundPanel.add(labelForegroundNormalCheck, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			labelForegroundPanel.add(labelForegroundNormalPaint, new GridBagConstraints(1, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));
			labelForegroundPanel.add(labelForegroundMouseOverCheck, new GridBagConstraints(2, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
			labelForegroundPanel.add(labelForegroundMouseOverPaint, new GridBagConstraints(3, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));
			labelForegroundPanel.add(labelForegroundPressedCheck, new GridBagConstraints(4, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
			labelForegroundPanel.add(labelForegroundPressedPaint, new GridBagConstraints(5, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));

			// Label Font

			labelFontPanel.add(labelFontNormalCheck, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			// The paint groups put all three states side by side in one row, but the font states
			// stack in rows 0 to 2, with each check box in column 0.
			labelFontPanel.add(labelFontNormal, new GridBagConstraints(1, 0, 1, 1, 1, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

			labelFontPanel.add(labelFontMouseOverCheck, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

			labelFontPanel.add(labelFontMouseOver, new GridBagConstraints(1, 1, 1, 1, 1, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));

			labelFontPanel.add(labelFontPressedCheck, new GridBagConstraints(0, 2, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

			labelFontPanel.add(labelFontPressed, new GridBagConstraints(1, 2, 1, 1, 1, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));

			// Level Size

			sizePanel.add(levelSizePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			// Cell Resize

			cellResizePanel.add(placeRectButton, BorderLayout.CENTER);

			// The outer grid stacks the groups in rows 0 to 4 across all three columns. Only the
			// background and foreground rows carry vertical weight, so they take up extra height.
			// Row 5 is split between alignment, with weight 1, and the size and resize groups,
			// with 0.3 each.
			add(generalPanel, new GridBagConstraints(0, 0, 3, 1, 1, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			add(cellBackgroundPanel, new GridBagConstraints(0, 1, 3, 1, 1, 1,
					GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			add(labelForegroundPanel, new GridBagConstraints(0, 2, 3, 1, 1, 1,
					GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			add(labelFontPanel, new GridBagConstraints(0, 3, 3, 1, 1, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			add(repetitionPanel, new GridBagConstraints(0, 4, 3, 1, 1, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			add(alignmentPanel, new GridBagConstraints(0, 5, 1, 1, 1, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			add(sizePanel, new GridBagConstraints(1, 5, 1, 1, .3f, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

			add(cellResizePanel, new GridBagConstraints(2, 5, 1, 1, .3f, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));


			// --- Listeners ---

			ItemListener itemListener = new ItemListener()
			{
				// The same listener serves all nine state check boxes and the text type combo. It
				// acts only on SELECTED events: it first fixes enablement and the chained lower
				// checks, then commits, so getValue sees the new array lengths.
				public void itemStateChanged(ItemEvent e)
				{
					if(e.getStateChange() == ItemEvent.SELECTED) {
						updateEnabledStates();
						commitFromComponent();
					}
				}
			};
			PropertyChangeListener propertyListener = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// One listener serves the font, paint, alignment, level size and repetition
					// panels, so it filters on the property names those panels fire and ignores
					// any other property change.
					if(evt.getPropertyName().equals("Font") ||
							evt.getPropertyName().equals("AtSizeValue") ||
							evt.getPropertyName().equals("Repetition") || evt.getPropertyName().equals("Paint")) {
						commitFromComponent();
					}
				}
			};

			// The applies-to choice changes no enablement, so this listener commits without
			// calling updateEnabledStates.
			appliesToCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					if(e.getStateChange() == ItemEvent.SELECTED) {
						commitFromComponent();
					}
				}
			});

			placeRectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// With no stored rectangle the dialog opens on AbsRect.FILL. Only an OK result
					// replaces placeRect and commits; cancelling leaves both unchanged.
					PlaceRect pr = placeRect != null ? placeRect : AbsRect.FILL;
					RelRectDialog rrd = new RelRectDialog(pr, JOptionPane.getFrameForComponent(placeRectButton), true);
					rrd.setVisible(true);
					if(rrd.isOkPressed()) {
						placeRect = rrd.getPlaceRect();
						commitFromComponent();
					}
				}
			});

			expandSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					commitFromComponent();
				}
			});

			// Every insert, removal or attribute change in the template document commits at once,
			// so typing commits once per keystroke.
			templateField.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { commitFromComponent(); }
				public void removeUpdate(DocumentEvent e) { commitFromComponent(); }
				public void changedUpdate(DocumentEvent e) { commitFromComponent(); }
			});


			// Check boxes get the item listener and the font panels get the property listener.
			// Each of these loops indexes all three arrays from 0 to 2.
			for(int i = 0; i < 3; i++) {
				cellBackgroundChecks[i].addItemListener(itemListener);
				labelForegroundChecks[i].addItemListener(itemListener);
				labelFontChecks[i].addItemListener(itemListener);

				labelFonts[i].addPropertyChangeListener(propertyListener);
			}
			typeCombo.addItemListener(itemListener);

			// The size, alignment and repetition panels share the name-filtering property listener
			// with the font and paint panels.
			levelSizePanel.addPropertyChangeListener(propertyListener);
			alignmentPanel.addPropertyChangeListener(propertyListener);
			repetitionPanel.addPropertyChangeListener(propertyListener);

			for(int i = 0; i < 3; i++) {
				cellBackgroundPaints[i].addPropertyChangeListener(propertyListener);
				labelForegroundPaints[i].addPropertyChangeListener(propertyListener);
			}

			updateEnabledStates();
		}

		/** Enables each panel by its check box; a selected later state also selects the state before it. */
		private void updateEnabledStates()
		{
			// Selecting an unchecked lower box fires its item listener, which reruns this method
			// and commits inside the loop. For example, checking only Pressed checks Mouse Over at
			// i = 2, and the nested call then checks Normal before the outer loop ends.
			for(int i = 0; i < 3; i++) {
				cellBackgroundPaints[i].setEnabled(cellBackgroundChecks[i].isSelected());
				labelForegroundPaints[i].setEnabled(labelForegroundChecks[i].isSelected());
				labelFonts[i].setEnabled(labelFontChecks[i].isSelected());

				if(i > 0) {
					if(cellBackgroundChecks[i].isSelected())
						cellBackgroundChecks[i - 1].setSelected(true);

					if(labelForegroundChecks[i].isSelected())
						labelForegroundChecks[i - 1].setSelected(true);

					if(labelFontChecks[i].isSelected())
						labelFontChecks[i - 1].setSelected(true);
				}
			}
		}

		/**
		 * Builds a new DefaultSubRowLevel from the current control state on every call. Nothing is
		 * cached, and placeRect is the only input not read from a control.
		 */
		public Object getValue()
		{
			DefaultRepetition dr = repetitionPanel.getRepetition();

			int appliesTo = ((NameValuePair)appliesToCombo.getSelectedItem()).getValueAsInt();
			String template = templateField.getText();
			int textType = ((NameValuePair)typeCombo.getSelectedItem()).getValueAsInt();

			// The spinner model was built from int arguments, so its value is an Integer and this
			// cast holds.
			int levelExpand = ((Integer)expandSpinner.getValue()).intValue();

			// The Normal check gates the whole array: if it is unchecked the result is null
			// whatever the others are; otherwise the highest checked state sets the length. For
			// example, Normal and Pressed checked with Mouse Over unchecked gives length 3, and
			// entry 1 is filled from the Normal panel because its own check is off.
			Paint[] cellBackground = cellBackgroundNormalCheck.isSelected() ? new Paint[
					cellBackgroundPressedCheck.isSelected() ? 3 : cellBackgroundMouseOverCheck.isSelected() ? 2 : 1] : null;

			if(cellBackground != null) {
				for(int i = 0; i < cellBackground.length; i++) {
					PaintPanel pp = cellBackgroundChecks[i].isSelected() ? cellBackgroundPaints[i] : cellBackgroundPaints[0];
					cellBackground[i] = pp.getPaint();
				}
			}

			// Label foreground follows the same gating, length and fallback rules as the cell
			// background above.
			Paint[] labelForeground = labelForegroundNormalCheck.isSelected() ? new Paint[
					labelForegroundPressedCheck.isSelected() ? 3 : labelForegroundMouseOverCheck.isSelected() ? 2 : 1] : null;

			if(labelForeground != null) {
				for(int i = 0; i < labelForeground.length; i++) {
					PaintPanel pp = labelForegroundChecks[i].isSelected() ? labelForegroundPaints[i] : labelForegroundPaints[0];
					labelForeground[i] = pp.getPaint();
				}
			}

			Font[] font = labelFontNormalCheck.isSelected() ? new Font[
					labelFontPressedCheck.isSelected() ? 3 : labelFontMouseOverCheck.isSelected() ? 2 : 1] : null;

			// Underline widths form a parallel array the same length as the font array, and are
			// null when the fonts are null.
			Integer[] underlineWidth = font != null ? new Integer[font.length] : null;

			if(font != null) {
				for(int i = 0; i < font.length; i++) {
					FontPanel fp = labelFontChecks[i].isSelected() ? labelFonts[i] : labelFonts[0];
					font[i] = fp.getSelectedFont();
					int uw = fp.getUnderlineWidth();
					// A width of 0 or less becomes a null entry, and setValue turns a null entry
					// back into 0.
					underlineWidth[i] = uw > 0 ? new Integer(uw) : null;
				}
			}

			// Both alignment rows are read as AtRefRangeNumber and passed as alignX and alignY.
			AtRefRangeNumber alignX = alignmentPanel.getAtSizeValue(0);
			AtRefRangeNumber alignY = alignmentPanel.getAtSizeValue(1);


			// The cast requires the Size row to yield an AtRefNumber; any other type throws
			// ClassCastException here.
			AtRefNumber levelSize = (AtRefNumber)levelSizePanel.getAtSizeValue(0);

			return new DefaultSubRowLevel(template, levelSize, placeRect, cellBackground, labelForeground,
					dr, levelExpand, font, underlineWidth, alignX, alignY, textType, appliesTo);
		}

		/**
		 * A null value goes to resetEditorComponent, which calls back here with a built default.
		 * Any other value must be a DefaultSubRowLevel, or the cast throws.
		 */
		public void setValue(Object value)
		{
			if(value == null) {
				resetEditorComponent();
				return;
			}

			DefaultSubRowLevel subRowLevel = (DefaultSubRowLevel)value;

			// Both combos are selected by stored value, so the level's applies-to and text type
			// integers must match an entry in the option tables.
			NameValuePair.selectComboBoxItem(appliesToCombo, new Integer(subRowLevel.getAppliesTo()));
			templateField.setText(subRowLevel.getText());

			NameValuePair.selectComboBoxItem(typeCombo, new Integer(subRowLevel.getTextType()));
			expandSpinner.setValue(new Integer(subRowLevel.getExpandLevels()));

			Paint[] cellBg = subRowLevel.getCellBackground();
			Paint[] labelFg = subRowLevel.getLabelForeground();
			Font[] font = subRowLevel.getFont();
			Integer[] underlineW = subRowLevel.getUnderlineWidth();

			// Walks the states from Pressed down to Normal. Each check is selected exactly when
			// the stored array reaches that index, and only then is its panel loaded. For example,
			// a two-entry background array checks Normal and Mouse Over, loads both paints and
			// clears Pressed, and the Pressed panel keeps its earlier paint.
			for(int i = 2; i >= 0; i--) {
				cellBackgroundChecks[i].setSelected(cellBg != null && cellBg.length > i);
				if(cellBg != null && cellBg.length > i)
					cellBackgroundPaints[i].setPaint(cellBg[i]);

				labelForegroundChecks[i].setSelected(labelFg != null && labelFg.length > i);
				if(labelFg != null && labelFg.length > i)
					labelForegroundPaints[i].setPaint(labelFg[i]);

				labelFontChecks[i].setSelected(font != null && font.length > i);
				if(font != null && font.length > i)
					labelFonts[i].setSelectedFont(font[i]);

				// Underline widths are set on all three font panels whatever the checks say, with
				// 0 for a missing array, a short array or a null entry.
				labelFonts[i].setUnderlineWidth(underlineW != null && underlineW.length > i && underlineW[i] != null ? underlineW[i].intValue() : 0);
			}

			// Repetition and alignment are copied into their panels without any checks, unlike the
			// three-state groups above.
			repetitionPanel.setRepetition(subRowLevel.getLabelRepetition());

			AtRefRangeNumber alignX = subRowLevel.getAlignX();
			AtRefRangeNumber alignY = subRowLevel.getAlignY();

			alignmentPanel.setAtSizeValue(0, alignX);
			alignmentPanel.setAtSizeValue(1, alignY);

			// A level whose label bounds are null leaves placeRect null, so the next Place Rect
			// dialog starts from AbsRect.FILL.
			placeRect = subRowLevel.getCellLabelBounds();

			levelSizePanel.setAtSizeValue(0, subRowLevel.getSize());
		}

		public void resetEditorComponent()
		{
			// Loads a default level: template $gridRowName$, fixed size 20, nulls for the bounds,
			// paints, repetition, fonts and underline widths, level expand 999, alignment fraction
			// 0.5 on both axes, text type 1 (the Single Line entry) and applies-to 0 (the first
			// APPLY_STRS entry).
			setValue(new DefaultSubRowLevel("$gridRowName$",
					new AtFixed(20.0f), null, (Paint)null, null,
					null, 999, null, null, new AtFraction(.5f), new AtFraction(.5f),
					1, 0));
		}
	}

}
