/*
 * Provides a property editor for CellDecorationRow values whose Swing component groups panels for
 * date formats, the level repetition, label alignment, level size and a label placement rectangle.
 * It also has per-state cell background paints, label foreground paints and label fonts for the
 * normal, mouse-over and pressed states. setValue copies a row's fields into the widgets, and
 * getValue builds a new CellDecorationRow from the current widget state. Every checkbox, value
 * panel and the placement dialog reports its changes to commitFromComponent; checkbox changes run
 * updateEnablement first. The per-state widgets are also held in three-element arrays ordered
 * normal, mouse over, pressed, so loops can index them 0 to 2 and an array length in the row maps
 * to the number of ticked states.
 */
package com.solterio.themeeditor.editors;

import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.RelRectDialog;
import com.solterio.themeeditor.panels.AtSizeValuePanel;
import com.solterio.themeeditor.panels.DateFormatPanel;
import com.solterio.themeeditor.panels.FontPanel;
import com.solterio.themeeditor.panels.PaintPanel;
import com.solterio.themeeditor.panels.RepetitionPanel;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CellDecorationRowEditorBase extends AbstractPropertyEditor {
    public CellDecorationRowEditorBase() {
        super(CellDecorationRow.class, false);
    }

    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new DecorationEditorComponent();
    }

    /**
     * Holds the edited row as widget state between setValue and getValue; only placeRect is stored
     * as a plain field because no widget shows it.
     */
    private class DecorationEditorComponent extends AbstractEditorComponent {
        /**
         * Null means no label bounds have been chosen. It changes only through setValue or an OK
         * in the placement dialog, and getValue passes it unchanged into the new row.
         */
        private PlaceRect placeRect = null;
        private final RepetitionPanel repetitionPanel;
        private final DateFormatPanel dateFormatPanel;
        private final JPanel dateFormatContainer;

        private final JPanel cellBackgroundContainer;
        private final JPanel labelForegroundContainer;
        private final JPanel labelFontContainer;
        private final PaintPanel normalCellBackgroundPaint;
        private final PaintPanel mouseOverCellBackgroundPaint;
        private final PaintPanel pressedCellBackgroundPaint;
        private final PaintPanel normalLabelForegroundPaint;
        private final PaintPanel mouseOverLabelForegroundPaint;
        private final PaintPanel pressedLabelForegroundPaint;
        private final FontPanel normalLabelFont;
        private final FontPanel mouseOverLabelFont;
        private final FontPanel pressedLabelFont;
        private final JCheckBox normalCellBackgroundCheckBox;
        private final JCheckBox mouseOverCellBackgroundCheckBox;
        private final JCheckBox pressedCellBackgroundCheckBox;
        private final JCheckBox normalLabelForegroundCheckBox;
        private final JCheckBox mouseOverLabelForegroundCheckBox;
        private final JCheckBox pressedLabelForegroundCheckBox;
        private final JCheckBox normalLabelFontCheckBox;
        private final JCheckBox mouseOverLabelFontCheckBox;
        private final JCheckBox pressedLabelFontCheckBox;
        /**
         * Edits two values: index 0 is the horizontal alignment and index 1 is the vertical one,
         * as read back in getValue.
         */
        private final AtSizeValuePanel alignmentPanel;

        /**
         * Each array is indexed 0 normal, 1 mouse over, 2 pressed; the loops in this class
         * hard-code three entries, so every array must keep exactly that length and order.
         */
        private final PaintPanel[] cellBackgroundPaintPanels;
        private final PaintPanel[] labelForegroundPaintPanels;
        private final JCheckBox[] cellBackgroundCheckBoxes;
        private final JCheckBox[] labelForegroundCheckBoxes;
        private final JCheckBox[] labelFontCheckBoxes;
        private final FontPanel[] labelFontPanels;

        private final JPanel levelSizeContainer;
        private final JPanel cellResizeContainer;
        /**
         * Holds a single value at index 0, which getValue passes as the row's size.
         */
        private final AtSizeValuePanel levelSizePanel;
        private final JButton placeRectButton;


        private DecorationEditorComponent() {
            // Builds the widgets first, then fills the per-state arrays, lays everything out,
            // attaches listeners, and finally syncs enablement; the arrays must exist before
            // updateEnablement or any listener runs.
            super(new GridBagLayout());

            dateFormatContainer = new JPanel(new GridBagLayout());
            dateFormatContainer.setBorder(new DividerBorder("Date Formats", 15));

            dateFormatPanel = new DateFormatPanel(true);

            // --- Cell Background ---
            cellBackgroundContainer = new JPanel(new GridBagLayout());
            cellBackgroundContainer.setBorder(new DividerBorder("Cell Background", 15));

            normalCellBackgroundCheckBox = new JCheckBox("Normal:", false);
            normalCellBackgroundPaint = new PaintPanel(true);

            mouseOverCellBackgroundCheckBox = new JCheckBox("Mouse Over:", false);
            mouseOverCellBackgroundPaint = new PaintPanel(true);

            pressedCellBackgroundCheckBox = new JCheckBox("Pressed:", false);
            pressedCellBackgroundPaint = new PaintPanel(true);

            // --- Label Foreground ---
            labelForegroundContainer = new JPanel(new GridBagLayout());
            labelForegroundContainer.setBorder(new DividerBorder("Label Foreground", 15));

            normalLabelForegroundCheckBox = new JCheckBox("Normal:", false);
            normalLabelForegroundPaint = new PaintPanel(true);

            mouseOverLabelForegroundCheckBox = new JCheckBox("Mouse Over:", false);
            mouseOverLabelForegroundPaint = new PaintPanel(true);

            pressedLabelForegroundCheckBox = new JCheckBox("Pressed:", false);
            pressedLabelForegroundPaint = new PaintPanel(true);

            // --- Label Font ---
            labelFontContainer = new JPanel(new GridBagLayout());
            labelFontContainer.setBorder(new DividerBorder("Label Font", 15));

            normalLabelFontCheckBox = new JCheckBox("Normal:", false);
            normalLabelFont = new FontPanel(true, false);

            mouseOverLabelFontCheckBox = new JCheckBox("Mouse Over:", false);
            mouseOverLabelFont = new FontPanel(true, false);

            pressedLabelFontCheckBox = new JCheckBox("Pressed:", false);
            pressedLabelFont = new FontPanel(true, false);

            repetitionPanel = new RepetitionPanel(true);
            repetitionPanel.setBorder(new DividerBorder("Applies to Levels", 15));

            // The class list restricts which number kinds each alignment value can take; the level
            // size panel below gets a different list.
            alignmentPanel = new AtSizeValuePanel(new String[]{"Horizontal:", "Vertical:"},
                    new Class[]{AtFraction.class, AtStart.class, AtEnd.class, AtFixed.class}, 5, false, false, true);
            alignmentPanel.setBorder(new DividerBorder("Label Alignment", 10));

            levelSizeContainer = new JPanel(new GridBagLayout());
            levelSizePanel = new AtSizeValuePanel(new String[]{"Size:"}, new Class[]{AtOffset.class, AtFraction.class,
                    AtFixed.class}, 5, false, false, false);
            levelSizePanel.setBorder(new DividerBorder("Level Size", 0));

            cellResizeContainer = new JPanel(new BorderLayout());
            cellResizeContainer.setBorder(new DividerBorder("Cell Resize", 0));

            placeRectButton = new JButton("Place Rect...");

            // Array definition
            cellBackgroundPaintPanels = new PaintPanel[]{normalCellBackgroundPaint,
                    mouseOverCellBackgroundPaint,
                    pressedCellBackgroundPaint};
            labelForegroundPaintPanels = new PaintPanel[]{normalLabelForegroundPaint,
                    mouseOverLabelForegroundPaint,
                    pressedLabelForegroundPaint};
            cellBackgroundCheckBoxes = new JCheckBox[]{normalCellBackgroundCheckBox,
                    mouseOverCellBackgroundCheckBox,
                    pressedCellBackgroundCheckBox};
            labelForegroundCheckBoxes = new JCheckBox[]{normalLabelForegroundCheckBox,
                    mouseOverLabelForegroundCheckBox,
                    pressedLabelForegroundCheckBox};
            labelFontCheckBoxes = new JCheckBox[]{normalLabelFontCheckBox,
                    mouseOverLabelFontCheckBox,
                    pressedLabelFontCheckBox};
            labelFontPanels = new FontPanel[]{normalLabelFont,
                    mouseOverLabelFont,
                    pressedLabelFont};

            /* Add components */
            dateFormatContainer.add(dateFormatPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // Each state gets a checkbox followed by its paint panel on one row across columns 0
            // to 5; the panels take weight 1 so they share the spare width, while the checkboxes
            // keep their preferred size.
            cellBackgroundContainer.add(normalCellBackgroundCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            cellBackgroundContainer.add(normalCellBackgroundPaint, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

            cellBackgroundContainer.add(mouseOverCellBackgroundCheckBox, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            cellBackgroundContainer.add(mouseOverCellBackgroundPaint, new GridBagConstraints(3, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

            cellBackgroundContainer.add(pressedCellBackgroundCheckBox, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            cellBackgroundContainer.add(pressedCellBackgroundPaint, new GridBagConstraints(5, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

            labelForegroundContainer.add(normalLabelForegroundCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            labelForegroundContainer.add(normalLabelForegroundPaint, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));

            labelForegroundContainer.add(mouseOverLabelForegroundCheckBox, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            labelForegroundContainer.add(mouseOverLabelForegroundPaint, new GridBagConstraints(3, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));

            labelForegroundContainer.add(pressedLabelForegroundCheckBox, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            labelForegroundContainer.add(pressedLabelForegroundPaint, new GridBagConstraints(5, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));

            // Unlike the paint groups, the font rows stack vertically, with one row per state in
            // grid rows 0 to 2.
            labelFontContainer.add(normalLabelFontCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            labelFontContainer.add(normalLabelFont, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

            labelFontContainer.add(mouseOverLabelFontCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            labelFontContainer.add(mouseOverLabelFont, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));

            labelFontContainer.add(pressedLabelFontCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            labelFontContainer.add(pressedLabelFont, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));

            /* Level size */
            levelSizeContainer.add(levelSizePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            cellResizeContainer.add(placeRectButton, BorderLayout.CENTER);

            // Rows 0 to 4 of the outer grid span all three columns; row 5 places alignment, level
            // size and cell resize side by side with horizontal weights 1, 0.3 and 0.3.
            add(dateFormatContainer, new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(cellBackgroundContainer, new GridBagConstraints(0, 1, 3, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            add(labelForegroundContainer, new GridBagConstraints(0, 2, 3, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            add(labelFontContainer, new GridBagConstraints(0, 3, 3, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(repetitionPanel, new GridBagConstraints(0, 4, 3, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(alignmentPanel, new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(levelSizeContainer, new GridBagConstraints(1, 5, 1, 1, 0.3f, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
            add(cellResizeContainer, new GridBagConstraints(2, 5, 1, 1, 0.3f, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

            /*  Set listeners */
            ItemListener il = new ItemListener() {
                // Enablement runs before the commit because it can tick lower-state boxes; by the
                // time commitFromComponent reads the widgets, the cascaded selections have
                // settled.
                public void itemStateChanged(ItemEvent e) {
                    updateEnablement();
                    commitFromComponent();
                }
            };

            PropertyChangeListener pl = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // The same listener is registered for every property of each panel, so only
                    // these five names trigger a commit; any other property name is ignored.
                    String propName = evt.getPropertyName();
                    if (propName.equals("Font") || propName.equals("DateFormat") || propName.equals("AtSizeValue") || propName.equals("Repetition") ||
                            propName.equals("Paint"))
                        commitFromComponent();
                }
            };

            placeRectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The dialog opens on the current rectangle, or on AbsRect.FILL when none is
                    // set yet.
                    PlaceRect paintRect = placeRect != null ? placeRect : AbsRect.FILL;
                    RelRectDialog d = new RelRectDialog(paintRect, JOptionPane.getFrameForComponent(placeRectButton), true);
                    d.setVisible(true);
                    // isOkPressed is checked after setVisible returns; any other outcome leaves
                    // placeRect as it was and commits nothing.
                    if (d.isOkPressed()) {
                        placeRect = d.getPlaceRect();
                        commitFromComponent();
                    }
                }
            });

            // Checkboxes share the item listener, so a tick both re-syncs enablement and commits;
            // font panels share the filtering property listener.
            for (int i = 0; i < 3; i++) {
                cellBackgroundCheckBoxes[i].addItemListener(il);
                labelForegroundCheckBoxes[i].addItemListener(il);
                labelFontCheckBoxes[i].addItemListener(il);
                labelFontPanels[i].addPropertyChangeListener(pl);
            }
            levelSizePanel.addPropertyChangeListener(pl);
            dateFormatPanel.addPropertyChangeListener(pl);
            alignmentPanel.addPropertyChangeListener(pl);
            repetitionPanel.addPropertyChangeListener(pl);
            for (int i = 0; i < 3; i++) {
                cellBackgroundPaintPanels[i].addPropertyChangeListener(pl);
                labelForegroundPaintPanels[i].addPropertyChangeListener(pl);
            }

            /* Set enabled properties */
            updateEnablement();
        }

        /**
         * Enables each paint or font panel only while its own checkbox is ticked. For i above 0, a
         * ticked higher state forces the next lower box on, so pressed implies mouse over, which
         * implies normal. For example, ticking Pressed alone ticks Mouse Over at i = 2; that
         * setSelected fires the item listener, which re-enters this method, ticks Normal and
         * enables all three panels before the outer call finishes. Clearing a lower box while a
         * higher one stays ticked re-ticks it the same way.
         */
        private void updateEnablement() {
            for (int i = 0; i < 3; i++) {
                cellBackgroundPaintPanels[i].setEnabled(cellBackgroundCheckBoxes[i].isSelected());
                labelForegroundPaintPanels[i].setEnabled(labelForegroundCheckBoxes[i].isSelected());
                labelFontPanels[i].setEnabled(labelFontCheckBoxes[i].isSelected());

                if (i > 0) {
                    if (cellBackgroundCheckBoxes[i].isSelected())
                        cellBackgroundCheckBoxes[i - 1].setSelected(true);
                    if (labelForegroundCheckBoxes[i].isSelected())
                        labelForegroundCheckBoxes[i - 1].setSelected(true);
                    if (labelFontCheckBoxes[i].isSelected())
                        labelFontCheckBoxes[i - 1].setSelected(true);
                }
            }
        }

        @Override
        public Object getValue() {
            DefaultRepetition dr = repetitionPanel.getRepetition();

            DateFormatList df = dateFormatPanel.getDateFormatList();
            // When the panel yields no list, a list built from this fixed pattern is used, so the
            // row never gets a null format list.
            if (df == null)
                df = new DateFormatList("yyyy'-'MM'-'dd");
            Paint[] cellBgPaints;
            if (normalCellBackgroundCheckBox.isSelected()) {
                // Length example: with Normal and Pressed ticked the array has 3 entries; with
                // only Normal and Mouse Over ticked it has 2; with Normal alone it has 1.
                cellBgPaints = new Paint[pressedCellBackgroundCheckBox.isSelected() ? 3 : mouseOverCellBackgroundCheckBox.isSelected() ? 2 : 1];
            } else {
                cellBgPaints = null;
            }
            if (cellBgPaints != null) {
                for (int i = 0; i < cellBgPaints.length; i++) {
                    // An unticked state inside the array length takes the normal panel's paint.
                    // For example, if the length is 3 but Mouse Over is unticked, entry 1 repeats
                    // entry 0.
                    PaintPanel pp = cellBackgroundCheckBoxes[i].isSelected() ? cellBackgroundPaintPanels[i] : cellBackgroundPaintPanels[0];
                    cellBgPaints[i] = pp.getPaint();
                }
            }
            Paint[] labelFgPaints = normalLabelForegroundCheckBox.isSelected() ? new Paint[pressedLabelForegroundCheckBox.isSelected() ? 3 : mouseOverLabelForegroundCheckBox.isSelected() ? 2 : 1] : null;
            if (labelFgPaints != null) {
                for (int i = 0; i < labelFgPaints.length; i++) {
                    PaintPanel pp = labelForegroundCheckBoxes[i].isSelected() ? labelForegroundPaintPanels[i] : labelForegroundPaintPanels[0];
                    labelFgPaints[i] = pp.getPaint();
                }
            }
            Font[] labelFonts = normalLabelFontCheckBox.isSelected() ? new Font[pressedLabelFontCheckBox.isSelected() ? 3 : mouseOverLabelFontCheckBox.isSelected() ? 2 : 1] : null;
            // uds runs parallel to labelFonts, so it has the same length and is null exactly when
            // labelFonts is null.
            Integer[] uds = labelFonts != null ? new Integer[labelFonts.length] : null;
            if (labelFonts != null) {
                for (int i = 0; i < labelFonts.length; i++) {
                    FontPanel fp = labelFontCheckBoxes[i].isSelected() ? labelFontPanels[i] : labelFontPanels[0];
                    labelFonts[i] = fp.getSelectedFont();
                    int ud = fp.getUnderlineWidth();
                    // A width of zero or less is stored as null; setValue turns a null entry back
                    // into 0, so the two directions round-trip.
                    uds[i] = ud > 0 ? ud : null;
                }
            }

            AtRefRangeNumber alignX = alignmentPanel.getAtSizeValue(0);
            AtRefRangeNumber alignY = alignmentPanel.getAtSizeValue(1);

            // The level size is cast to AtRefNumber, so this line expects the level size panel to
            // hand back a value of that type.
            return new CellDecorationRow(dateFormatPanel.getRangeType(), df, (AtRefNumber) levelSizePanel.getAtSizeValue(0),
                    placeRect, cellBgPaints, labelFgPaints, dr, labelFonts, uds, alignX, alignY);
        }

        @Override
        public void setValue(Object value) {
            // A null value does not clear the widgets ad hoc; it shows the same defaults as
            // resetEditorComponent.
            if (value == null) {
                resetEditorComponent();
                return;
            }

            CellDecorationRow decoration = (CellDecorationRow) value;

            dateFormatPanel.setDateFormatPattern(decoration.getDateFormats());
            dateFormatPanel.setRangeType(decoration.getMergeBoundaryType());


            Paint[] cbp = decoration.getCellBackground();
            Paint[] lfp = decoration.getLabelForeground();
            Font[] fonts = decoration.getFont();
            Integer[] uls = decoration.getUnderlineWidth();

            // The loop runs from pressed down to normal because each setSelected fires the item
            // listener and updateEnablement re-ticks a lower box whenever a higher one is ticked.
            // Clearing higher boxes first lets the lower ones be cleared without being re-ticked.
            for (int i = 2; i >= 0; i--) {
                // Box i is ticked exactly when the array has more than i entries. For example, a
                // background array of length 2 ticks Normal and Mouse Over and clears Pressed.
                // Panels for missing entries keep whatever they showed before.
                cellBackgroundCheckBoxes[i].setSelected(cbp != null && cbp.length > i);
                if (cbp != null && cbp.length > i) {
                    cellBackgroundPaintPanels[i].setPaint(cbp[i]);
                }
                labelForegroundCheckBoxes[i].setSelected(lfp != null && lfp.length > i);
                if (lfp != null && lfp.length > i) {
                    labelForegroundPaintPanels[i].setPaint(lfp[i]);
                }
                labelFontCheckBoxes[i].setSelected(fonts != null && fonts.length > i);
                if (fonts != null && fonts.length > i) {
                    labelFontPanels[i].setSelectedFont(fonts[i]);
                    // A missing underline array, a shorter array or a null entry all show as width
                    // 0.
                    labelFontPanels[i].setUnderlineWidth(uls != null && uls.length > i && uls[i] != null ? uls[i] : 0);
                }
            }

            repetitionPanel.setRepetition(decoration.getLabelRepetition());
            AtRefRangeNumber alignX = decoration.getAlignX();
            AtRefRangeNumber alignY = decoration.getAlignY();
            alignmentPanel.setAtSizeValue(0, alignX);
            alignmentPanel.setAtSizeValue(1, alignY);

            // May be null, in which case the placement dialog later opens on AbsRect.FILL.
            placeRect = decoration.getCellLabelBounds();
            levelSizePanel.setAtSizeValue(0, decoration.getSize());
        }

        @Override
        public void resetEditorComponent() {
            // Defaults are day range type, an empty format list, fixed size 15, no label bounds,
            // no paints, no repetition, no fonts and alignment 0.5 on both axes. The cast fixes
            // the static type of the fifth, null argument.
            setValue(new CellDecorationRow(DateRangeI.RANGE_TYPE_DAY, new DateFormatList(""), new AtFixed(15f), null, (Paint) null, null, null, null, null, new AtFraction(0.5f), new AtFraction(0.5f)));
        }
    }
}
