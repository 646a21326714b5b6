/*
 * Edits Object[] values as a list in which rows can be moved up or down, removed, added or opened
 * in their own property editor. The Editor component remembers the array it was given in
 * arrayValue, copies its elements into listModel and, in getValue, builds a fresh array of the
 * same component type from the current rows. Every button action changes listModel first, then
 * calls the owning editor's commitFromComponent, and finally runs enableDisable, which recomputes
 * which buttons make sense for the selection. New elements come from a registered PropertyEditor's
 * custom component shown in an OK/Cancel dialog, or from the class's no-argument constructor when
 * no editor is registered.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.OkCancelDialog;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Array;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IndexedPropertyEditor extends AbstractPropertyEditor
{
    public IndexedPropertyEditor()
    {
        super(Object[].class, false);
    }

    /**
     * Creates the component that is used as the GUI of this editor.
     *
     * @return a new editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new Editor();
    }

    /**
     * Returns true if this editor allows null values to be set or returned. If false is returned, null should
     * never be a value when getting or setting property values.
     *
     * @return true if this editor allows null values.
     */
    @Override
    public boolean isNullable()
    {
        // Returns true regardless of the current value.
        return true;
    }

    @Override
    public String getJavaInitializationString() {
        return EditorUtil.getInitString((Object[]) getValue());
    }

    /**
     * Paints the number of elements in the edited array, or "null" if there is no value.
     *
     * @see #isPaintable()
     */
    @Override
    public void paintValue(Graphics g, Rectangle rect)
    {
        Graphics2D gfx = (Graphics2D) g;
        // Null shows "null", a one-element array shows "1 element" and a three-element array shows
        // "3 elements".
        String s = "null";
        Object[] a = (Object[]) getValue();
        if(a != null)
            s = a.length + (a.length == 1 ? (" element") : (" elements"));

        GfxUtil.drawStringInRect(gfx, s, rect, null, AtFraction.CENTER, 0, true, 9);
    }


    /**
     * Returns true since this editor paints its value in paintValue().
     *
     * @return true
     * @see #paintValue
     */
    @Override
    public boolean isPaintable()
    {
        return true;
    }




    /**
     * Wraps a DefaultListCellRenderer and replaces its text with the zero-based row index and the
     * value, so row 0 holding "A" reads "0. A".
     */
    static class IndexedElementRenderer implements ListCellRenderer
    {
        private final DefaultListCellRenderer renderer;

        public IndexedElementRenderer()
        {
            renderer = new DefaultListCellRenderer();
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel label = (JLabel) renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // A null element is shown as the word "null" instead of failing on toString.
            String valueText = "null";
            if (value != null)
            {
                valueText = value.toString();
            }
            label.setText(index + ". " + valueText);
            return label;
        }
    }

    protected class Editor extends AbstractEditorComponent
    {
        /**
         * Holds the rows in display order and is the only source getValue reads from.
         */
        DefaultListModel listModel = new DefaultListModel();
        private JList list = new JList(listModel);
        private JScrollPane scrollPane = new JScrollPane(list);
        private JButton upButton = new JButton("Up");
        private JButton downButton = new JButton("Down");
        private JButton deleteButton = new JButton("Delete");
        private JButton addButton = new JButton("New...");
        private JButton propertiesButton = new JButton("Properties...");
        /**
         * The array last passed to setValue. Its component type decides the element type of the
         * arrays getValue builds and of new elements, and while it is null, Add is disabled and
         * getValue returns null.
         */
        private Object[] arrayValue = null;

        public Editor()
        {
            setBorder(new EmptyBorder(5, 0, 10, 0));

            setLayout(new GridBagLayout());
            list.setCellRenderer(new IndexedElementRenderer());

            ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
            ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
            ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0001};
            ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0001};

            // These texts replace the labels given when the buttons were created, so the buttons
            // read "Add" and "Remove", not "New..." and "Delete".
            upButton.setText("Up");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets.right = 5;
            Editor.this.add(upButton, gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            // The list covers columns 1 to 3 of rows 0 to 2 and is the only cell with full weight,
            // so it grows with the editor.
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.gridheight = 3;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            Editor.this.add(scrollPane, gridBagConstraints);

            downButton.setText("Down");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets.top = 3;
            gridBagConstraints.insets.right = 5;
            // The large bottom inset keeps Up and Down together at the top of the left column.
            gridBagConstraints.insets.bottom = 50;
            Editor.this.add(downButton, gridBagConstraints);

            addButton.setText("Add");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            // Add, Remove and Properties sit in row 3, under the list's three columns.
            gridBagConstraints.gridy = 3;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints.insets.top = 5;
            gridBagConstraints.insets.right = 5;
            Editor.this.add(addButton, gridBagConstraints);

            deleteButton.setText("Remove");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints.insets.top = 5;
            gridBagConstraints.insets.right = 5;
            Editor.this.add(deleteButton, gridBagConstraints);

            propertiesButton.setText("Properties...");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints.insets.top = 5;
            // The wide left inset separates Properties from Add and Remove.
            gridBagConstraints.insets.left = 70;
            Editor.this.add(propertiesButton, gridBagConstraints);

            list.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent ev)
                {
                    // Each selection change refreshes the button states, because most of them
                    // depend on the selected row.
                    enableDisable();
                }
            });
            list.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(MouseEvent e)
                {
                    // Goes through the button, so the same listener handles it, and, as with a
                    // click, nothing fires while the button is disabled.
                    if (e.getClickCount() == 2)
                        propertiesButton.doClick();
                }
            });

            // One listener serves all five buttons and branches on the event source. It reads the
            // selected row before changing anything, and each branch relies on enableDisable
            // having allowed that button only for a selection where the action is valid.
            ActionListener actionListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    Object source = ev.getSource();
                    int pos = list.getSelectedIndex();

                    if (source == deleteButton)
                    {
                        // Deleting selects the row before the removed one, or row 0 when the first
                        // row was removed. For example, deleting row 2 of 4 selects row 1.
                        listModel.remove(pos);

                        if(listModel.getSize() > 0)
                            list.setSelectedIndex(pos > 0 ? pos - 1 : 0);

                        IndexedPropertyEditor.this.commitFromComponent();
                    }
                    else if (source == addButton)
                    {
                        try
                        {
                            // The new element is appended and selected. If creation is cancelled
                            // or fails, the exception skips the append and the commit.
                            Object newVal = createNewElement(false);

                            listModel.addElement(newVal);
                            list.setSelectedIndex(listModel.getSize() - 1);

                            IndexedPropertyEditor.this.commitFromComponent();
                        }
                        catch (Exception e)
                        {
                            // Ignore cancel or on error from createNewElement above
                        }
                    }
                    else if (source == upButton)
                    {
                        // Up is enabled only for pos > 0. Removing and reinserting one place
                        // earlier swaps the row with its predecessor, so row 3 moves to 2 and the
                        // selection follows it.
                        Object element = listModel.remove(pos);
                        listModel.add(pos - 1, element);
                        list.setSelectedIndex(pos - 1);

                        IndexedPropertyEditor.this.commitFromComponent();
                    }
                    else if (source == downButton)
                    {
                        // Down is enabled only when pos is below the last index, so pos + 1 is
                        // always a valid insert position.
                        Object element = listModel.remove(pos);
                        listModel.add(pos + 1, element);
                        list.setSelectedIndex(pos + 1);

                        IndexedPropertyEditor.this.commitFromComponent();
                    }
                    else
                    {
                        // Any source other than the five buttons returns without refreshing the
                        // button states.
                        if (source != propertiesButton)
                            return;

                        try
                        {
                            Object currentVal = listModel.getElementAt(pos);
                            // A null row has no runtime class, so the array's component type is
                            // used to find its editor.
                            PropertyEditor pe = PropertyEditorManager.findEditor(currentVal != null ? currentVal.getClass() : getArrayClass());

                            if(pe != null)
                            {
                                // The row's value is given to the editor before its component is
                                // requested, so the dialog opens on the current element.
                                pe.setValue(currentVal);
                                Component cmp = pe.getCustomEditor();
                                if (cmp != null)
                                {
                                    OkCancelDialog okCancel = OkCancelDialog.createDialog(IndexedPropertyEditor.Editor.this, "Properties...", true, cmp);

                                    okCancel.setVisible(true);

                                    // Only OK replaces the row with the editor's value and
                                    // commits; cancel leaves the row unchanged. The component's
                                    // current state is pulled into the editor first.
                                    if (okCancel.isOkPressed())
                                    {
                                        if (pe instanceof AbstractPropertyEditor)
                                            ((AbstractPropertyEditor) pe).commitFromComponent();

                                        listModel.set(pos, pe.getValue());
                                        IndexedPropertyEditor.this.commitFromComponent();
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Ignore any exception.
                        }
                    }

                    // Refreshes after every handled action, since row count and selection may have
                    // changed.
                    enableDisable();
                }
            };
            deleteButton.addActionListener(actionListener);
            addButton.addActionListener(actionListener);
            upButton.addActionListener(actionListener);
            downButton.addActionListener(actionListener);
            propertiesButton.addActionListener(actionListener);

            // Sets the starting button states. With no array yet, the creation check fails, so Add
            // starts disabled.
            enableDisable();
        }


        /**
         * Creates a new element for the list. If <code>dummy</code> is true, the method only checks that an element
         * can be created and returns null instead of showing the editor dialog.
         */
        protected Object createNewElement(boolean dummy) throws Exception
        {
            Class[] elementClasses = getElementClasses();
            if(elementClasses == null || elementClasses.length == 0)
                throw new IllegalStateException("Can't create new object for null or empty array since it has no type. Value: " + getValue());

            // With a single candidate class no chooser is shown and that class is used directly.
            Class eleClass = elementClasses[0];

            if (elementClasses.length > 1)
            {
                JList list = new JList(elementClasses);
                OkCancelDialog okCancel = OkCancelDialog.createDialog(IndexedPropertyEditor.Editor.this, "Create new...", true, list);

                okCancel.setVisible(true);

                if (okCancel.isOkPressed() == false)
                    throw new IllegalStateException("Aborted");

                // If OK is pressed with nothing chosen, the index is -1 and the array access
                // throws, which the callers catch like a cancel.
                eleClass = elementClasses[list.getSelectedIndex()];
            }

            Object newVal;
            PropertyEditor pe = PropertyEditorManager.findEditor(eleClass);  // Check for registered PropertyEditor for class
            if (pe != null)
            {
                // Starts the editor from null so the dialog does not show an earlier value.
                pe.setValue(null);
                Component cmp = pe.getCustomEditor();
                if (cmp != null)
                {
                    if (dummy)
                        return null;

                    OkCancelDialog okCancel = OkCancelDialog.createDialog(IndexedPropertyEditor.Editor.this, "Create new...", true, cmp);
                    okCancel.setVisible(true);

                    if (okCancel.isOkPressed() == false)
                        throw new IllegalStateException("Aborted");

                    // Pulls the dialog component's state into the editor before its value is read,
                    // as the Properties action also does.
                    if (pe instanceof AbstractPropertyEditor)
                        ((AbstractPropertyEditor) pe).commitFromComponent();

                    newVal = pe.getValue();
                }
                else
                    throw new IllegalStateException("No editor component");
            }
            else
            {
                try
                {
                    // Reflection failures from the no-argument constructor become
                    // IllegalStateException, which matches the other failure paths.
                    newVal = eleClass.newInstance();
                }
                catch (InstantiationException e1)
                {
                    throw new IllegalStateException("No way to create object.");
                }
                catch (IllegalAccessException e1)
                {
                    throw new IllegalStateException("No way to create object.");
                }
            }

            return newVal;
        }


        /**
         * Gives one class taken from the array's component type, or null when there is no array.
         * Returning more than one class makes createNewElement show a chooser.
         */
        protected Class[] getElementClasses()
        {
            return arrayValue != null ? new Class[] {getArrayClass()} : null;
        }

        protected Class getArrayClass()
        {
            // For a String[] value this is String.class.
            return arrayValue != null ? arrayValue.getClass().getComponentType() : null;
        }

        /**
         * Uses the element's runtime class, so a selected null row yields null and never enables
         * Properties here.
         */
        private Class getSelectedElementClass()
        {
            Object selected = list.getSelectedValue();
            return selected == null ? null : selected.getClass();
        }


        /**
         * With 3 rows and row 0 selected, Remove and Down are on and Up is off. With row 2
         * selected, Down is off. With no selection, Remove, Up, Down and Properties are all off.
         */
        protected void enableDisable()
        {
            int pos = list.getSelectedIndex();

            try
            {
                createNewElement(true);
                addButton.setEnabled(true);
            }
            catch (Exception e)
            {
                addButton.setEnabled(false);
            }

            deleteButton.setEnabled(pos != -1);
            upButton.setEnabled(pos > 0);
            downButton.setEnabled(pos != -1 && pos < list.getModel().getSize() - 1);

            boolean hasPanel = false;
            if (pos != -1)
            {
                Class eleClass = getSelectedElementClass();

                if ( eleClass != null)
                {
                    PropertyEditor pe = PropertyEditorManager.findEditor(eleClass);
                    // Properties is enabled only when the element's class has a registered editor
                    // that supplies a custom component, and that component is requested on every
                    // refresh.
                    hasPanel = pe != null && pe.getCustomEditor() != null;
                }
            }

            propertiesButton.setEnabled(hasPanel);
        }


        @Override
        public Object getValue()
        {
            Class arrClass = getArrayClass();
            if (arrClass == null)
                return null;

            // A new array is built on each call, sized to the current row count and typed like
            // arrayValue. For example, a String[] with two rows gives a new String[2].
            Object[] arr = (Object[]) Array.newInstance(arrClass, listModel.getSize());

            for (int i = 0; i < arr.length; i++)
                arr[i] = listModel.getElementAt(i);

            return arr;
        }

        @Override
        public void setValue(Object newValue)
        {
            // Passing the same array instance again leaves the rows untouched, even if that
            // array's contents have changed in the meantime.
            if (newValue == arrayValue)
                return;

            // Null clears the list and leaves no element type, and a non-null value that is not an
            // Object[] fails at this cast.
            arrayValue = (Object[]) newValue;
            listModel.clear();

            if (arrayValue instanceof Object[])
            {
                Object[] arr = arrayValue;
                for (int i = 0; i < arr.length; i++)
                    listModel.addElement(arr[i]);
            }

            enableDisable();
        }

        @Override
        public void resetEditorComponent()
        {
            // Only the remembered array is cleared and the rows stay in the list. Until the next
            // setValue, getValue returns null and Add is disabled at the next refresh.
            arrayValue = null;
        }
    }

}
