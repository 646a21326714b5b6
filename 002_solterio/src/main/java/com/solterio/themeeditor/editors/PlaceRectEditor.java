package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.panels.AbsRectPanel;
import com.solterio.themeeditor.panels.AlignRectPanel;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * An editor for PlaceRect values.
 */
public class PlaceRectEditor extends AbstractPropertyEditor {
    public PlaceRectEditor() {
        super(PlaceRect.class, true);
    }

    /**
     * Should return an instance of @see AbstractEditorComponent
     * <p/>
     * Return a new editor component each time, never a class variable.
     *
     * @return the editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new PlaceRectComponent();
    }

    /**
     * Indicates whether the value can be painted in the JTable or in a dull one-line
     * edit field.
     * * <p/>
     * If this method returns true, #paintValue should also be implemented.
     *
     * @return true if the value can be painted
     */
    @Override
    public boolean isPaintable() {
        return true;
    }

    /**
     * paintValue() only needs to be implemented if #isPaintable is true.
     */
    @Override
    public void paintValue(Graphics grx, Rectangle bounds) {
        // Draws only "null" or a fixed placeholder. No preview of the rectangle is painted in the
        // table cell.
        GfxUtil.drawStringInRect((Graphics2D) grx, getValue() == null ? "null" : "<custom value>", bounds, null, AtFraction.CENTER, 0, true, 9);
    }

    /**
     * Returns a string containing Java initialization code
     * for value.
     * E.g "new Insets(5, 3, 2, 1)".
     * <p/>
     * This method should return the exact string to write to Java
     * source code. If the type is Object the class is written too,
     * otherwise the class is assumed to be a basic type and it's
     * toString() method will be used.
     * E.g. String should return "\"value\"" and not "value".
     *
     * @return a string to write to Java source code
     */
    @Override
    public String getJavaInitializationString() {
        // The value must be a PlaceRect or null, or this cast fails.
        return EditorUtil.getInitString((PlaceRect) getValue());
    }

    /**
     * Internal class for viewing and setting PlaceRect values in the PlaceRectEditor.
     */
    private class PlaceRectComponent extends AbstractEditorComponent {

        JPanel currentPanel = null;

        /**
         * setValue selects entries by position (0 AbsRect, 1 AlignRect, 2 unknown) and then casts
         * the selected panel. Reordering this array breaks those casts.
         */
        private final NameValuePair[] options = {
                new NameValuePair("AbsRect", new AbsRectPanel()),
                new NameValuePair("AlignRect", new AlignRectPanel()),
                new NameValuePair("Unknown Type Viewer", new JPanel())
        };

        private final JLabel typeLabel = new JLabel("Paint type:");
        private final JComboBox typeCombo = new JComboBox(options);
        private final JPanel holder = new JPanel(new BorderLayout());
        private PlaceRect placeRect = null;

        private PlaceRectComponent() {
            super(new GridBagLayout());
            setBorder(new EmptyBorder(7, 7, 7, 7));
            holder.setPreferredSize(new Dimension(600, 600));

            // The null entry is appended after the options, so it is always the last item. When
            // the editor is not nullable, setValue(null) lands on the unknown-type viewer instead,
            // and getValue still returns the stored null.
            if (PlaceRectEditor.this.isNullable())
                typeCombo.addItem(new NameValuePair("null", null));

            add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(typeCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
            add(holder, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));

            typeCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    // A selection change also fires a DESELECTED event for the old item. Reacting
                    // only to SELECTED runs updateHolder once per change.
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        updateHolder();
                    }
                }
            });

            PropertyChangeListener pcl = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // The listener is attached to every panel, including the plain JPanel.
                    // Filtering by name ignores Swing's own bound properties, such as border or
                    // ancestor changes.
                    if (evt.getPropertyName().equals("AbsRect") || evt.getPropertyName().equals("AlignRect")) {
                        PlaceRectEditor.this.commitFromComponent();
                    }
                }
            };

            // Add events for all panels, but only one will push events...
            for (int i = 0; i < options.length; i++) {
                ((JPanel) options[i].getValue()).addPropertyChangeListener(pcl);
            }

            // Shows the initially selected option before any value is set. This call also commits.
            updateHolder();
        }

        private void updateHolder() {
            holder.removeAll();

            // This is null only when the "null" entry is selected.
            currentPanel = selectedPanel();
            if (currentPanel != null) {
                holder.add(currentPanel);
            } else {
                holder.add(new JLabel("    null"));
            }

            // Switching the type commits immediately, so the value becomes whatever the newly
            // selected panel holds.
            PlaceRectEditor.this.commitFromComponent();

            revalidate();
            repaint();
        }

        private JPanel selectedPanel() {
            return (JPanel) ((NameValuePair) typeCombo.getSelectedItem()).getValue();
        }

        @Override
        public Object getValue() {
            JPanel panel = selectedPanel();
            if (panel == null)
                return null;

            if (panel instanceof AbsRectPanel) {
                return ((AbsRectPanel) panel).getAbsRect();
            } else if (panel instanceof AlignRectPanel) {
                return ((AlignRectPanel) panel).getAlignRect();
            }

            // Unknown PlaceRect types cannot be edited, so the object last passed to setValue is
            // handed back unchanged.
            return placeRect;
        }

        @Override
        public void setValue(Object obj) {
            // Stored before the selection changes. Selecting an index fires updateHolder and a
            // commit, and for unknown types getValue must already return the new object.
            placeRect = (PlaceRect) obj;

            if (obj == null) {
                typeCombo.setSelectedIndex(typeCombo.getItemCount() - 1);
            } else if (obj instanceof AbsRect) {
                typeCombo.setSelectedIndex(0);
                ((AbsRectPanel) selectedPanel()).setAbsRect((AbsRect) obj);
            } else if (obj instanceof AlignRect) {
                typeCombo.setSelectedIndex(1);
                ((AlignRectPanel) selectedPanel()).setAlignRect((AlignRect) obj);
            } else {
                typeCombo.setSelectedIndex(2);
                JPanel panel = selectedPanel();
                // The unknown-type panel is shared, so the previous value's label is removed
                // before the new one is added.
                panel.removeAll();
                panel.add(new JLabel(placeRect.toString()));
            }
        }

        @Override
        public void resetEditorComponent() {
            // Reset selects the AbsRect panel with AbsRect.FILL.
            setValue(AbsRect.FILL);
        }
    }
}
