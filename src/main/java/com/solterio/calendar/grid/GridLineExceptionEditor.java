/*
 * Edits a GridLineException by letting the user choose its concrete kind in a combo and showing a
 * matching nested editor below it. The inner component's currentEditor, set by showEditor, is the
 * editor that getValue reads from and setValue writes into; the null choice leaves it null. Every
 * change from a nested editor and every switch of kind calls commitFromComponent. For tables,
 * paintValue draws the value's short class name, and getJavaInitializationString delegates to
 * EditorUtil.
 */
package com.solterio.calendar.grid;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.editors.ReadOnlyObjectEditor;
import com.solterio.themeeditor.editors.beans.DateBoundaryExceptionBeanEditor;
import com.solterio.themeeditor.editors.beans.OffsetExceptionBeanEditor;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.GfxUtil;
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
 * A custom editor for {@link com.solterio.calendar.grid.GridLineException GridLineExceptions}.
 * Exceptions of type {@link com.solterio.calendar.grid.DateBoundaryException DateBoundaryExceptions} and
 * {@link com.solterio.calendar.grid.OffsetException OffsetExceptions} are supported.
 */
public class GridLineExceptionEditor extends AbstractPropertyEditor
{
    public GridLineExceptionEditor()
    {
        super(GridLineException.class, false);
    }

    protected AbstractEditorComponent createEditorComponent()
    {
        return new EditorComponent();
    }

    public String getJavaInitializationString()
    {
        // Returns "null" for no value, EditorUtil's string for a GridLineException, and null for
        // anything else.
        Object value = getValue();
        if (value == null)
            return "null";

        if (value instanceof GridLineException)
            return EditorUtil.getInitString((GridLineException) value);

        return null;
    }

    /**
     * Paints this property for, for example, JTables.
     *
     * @param g        the graphics for painting
     * @param boundary the bounds to paint to
     */
    public void paintValue(Graphics g, Rectangle boundary)
    {
        // The cast requires the graphics to be a Graphics2D.
        Graphics2D g2d = (Graphics2D) g;

        String toPaint = "null";

        Object value = getValue();

        if (value != null)
        {
            toPaint = value.getClass().getName();
            // Strips the package only when the dot comes after the first character and at least
            // two characters follow it. "com.a.OffsetException" becomes "OffsetException", while
            // "a.b" stays whole because 1 is not below 3 - 2.
            int i = toPaint.lastIndexOf('.');
            if (i > 0 && i < toPaint.length() - 2)
                toPaint = toPaint.substring(i + 1);
        }

        GfxUtil.drawStringInRect(g2d, toPaint, boundary, null, AtFraction.CENTER, 0, true, 9);
    }

    /**
     * @return true if this editor is paintable
     */
    public boolean isPaintable()
    {
        return true;
    }

    private class EditorComponent extends AbstractEditorComponent
    {
        private AbstractPropertyEditor currentEditor = null;

        /**
         * The order matters because setValue selects by index: 0 for null, 1 for
         * DateBoundaryException, 2 for OffsetException and 3 for the read-only viewer. Each nested
         * editor is created once per component and reused on every switch.
         */
        private final NameValuePair[] exceptionChoices =
            {
                new NameValuePair("null", null),
                new NameValuePair(DateBoundaryException.class.getSimpleName(), new DateBoundaryExceptionBeanEditor()),
                new NameValuePair(OffsetException.class.getSimpleName(), new OffsetExceptionBeanEditor()),
                new NameValuePair("GridLineException Viewer", new ReadOnlyObjectEditor())
            };

        private final JLabel classLabel = new JLabel("Exception Class:");
        private final JComboBox classCombo = new JComboBox(exceptionChoices);

        private final JPanel editorPanel = new JPanel(new BorderLayout());


        private EditorComponent()
        {
            super(new GridBagLayout());

            setBorder(new EmptyBorder(7, 7, 7, 7));

            editorPanel.setPreferredSize(new Dimension(600, 600));

            add(classLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(classCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
            add(editorPanel, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));

            // Runs before the item listener is attached, so showEditor is not called and
            // currentEditor stays null until the first switch.
            classCombo.setSelectedIndex(0);

            PropertyChangeListener pl = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    GridLineExceptionEditor.this.commitFromComponent();
                }
            };

            // Unlike the leaf editors, any property change from a nested editor commits, whatever
            // its name; the null entry has no editor to listen to.
            for (int i = 0; i < exceptionChoices.length; i++)
            {
                AbstractPropertyEditor absEd = (AbstractPropertyEditor) exceptionChoices[i].getValue();
                if (absEd != null)
                    absEd.addPropertyChangeListener(pl);
            }

            classCombo.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    if (evt.getStateChange() == ItemEvent.SELECTED)
                    {
                        showEditor((NameValuePair) evt.getItem());
                    }
                }
            });
        }

        /**
         * Replaces the shown editor, resets the new one to its defaults and then commits. A switch
         * of kind therefore yields a fresh default value, or null for the null entry.
         */
        private void showEditor(NameValuePair classNVP)
        {
            editorPanel.removeAll();

            currentEditor = classNVP != null ? (AbstractPropertyEditor) classNVP.getValue() : null;
            if (currentEditor != null)
                editorPanel.add(currentEditor.getCustomEditor(), BorderLayout.CENTER);
            else
                editorPanel.add(new JLabel("     null"), BorderLayout.CENTER);

            // The shown editor's custom editor must be an AbstractEditorComponent so it can be
            // reset.
            if (currentEditor != null)
            {
                ((AbstractEditorComponent) currentEditor.getCustomEditor()).resetEditorComponent();
            }
            // The switch itself commits, so choosing "null" gives a null value.
            GridLineExceptionEditor.this.commitFromComponent();

            revalidate();
            repaint();
        }


        public Object getValue()
        {
            if (currentEditor == null) return null;

            return currentEditor.getValue();
        }

        /**
         * Anything that is neither null nor a GridLineException is ignored. The combo fires an
         * item event only when the selection changes, so a new kind runs showEditor, resetting and
         * committing, before currentEditor receives the value; an unchanged kind keeps the current
         * editor. DateBoundaryException and OffsetException are tested first, and any other kind
         * falls back to the read-only viewer.
         */
        public void setValue(Object value)
        {
            if (value == null || value instanceof GridLineException)
            {
                if (value == null)
                    classCombo.setSelectedIndex(0);
                else
                {
                    if (value instanceof DateBoundaryException)
                        classCombo.setSelectedIndex(1);
                    else if (value instanceof OffsetException)
                        classCombo.setSelectedIndex(2);
                    else
                        classCombo.setSelectedIndex(3);

                    currentEditor.setValue(value);
                }
            }
        }

        /**
         * Selecting the null entry shows the null label and commits null if another kind was
         * shown.
         */
        public void resetEditorComponent()
        {
            setValue(null);
        }
    }

}
