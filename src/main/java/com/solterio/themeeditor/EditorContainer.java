/*
 * Lets the user pick among property editors for one selected value. A Type combo lists the
 * editors, and the area below shows the chosen editor's custom component. setEditors gives the
 * value to every editor that accepts it and selects the first of them. updateEditor moves the
 * change listener to whichever editor is selected. Value changes and editor switches reach
 * registered listeners as PropertyChangeEvents whose source is the current editor, and those
 * events are muted while setEditors runs.
 */
package com.solterio.themeeditor;

import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.util.ListenerSet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.List;
import java.util.ListIterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class EditorContainer extends JPanel
{
    JPanel selectorPanel = new JPanel(new GridBagLayout());
	JLabel typeLabel = new JLabel("Type:");
    JComboBox editorTypeComboBox = new JComboBox();

	JPanel editorPanel = new JPanel(new BorderLayout());
	JLabel emptyEditorLabel = new JLabel("No property selected. Choose a property to edit in the tree to the left.", SwingUtilities.CENTER);

	List editors;
	/**
	 * Always the combo's selected item after updateEditor, or null when nothing is selected.
	 */
	PropertyEditor currentEditor = null;

    /**
     * Attached only to currentEditor by updateEditor, so its events come from the editor now
     * shown.
     */
    PropertyChangeListener valueChangeHandler = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
            fireEditingValueChanged(currentEditor.getValue());
		}
	};

	private final transient ListenerSet valueChangeListeners = new ListenerSet(PropertyChangeListener.class);


	// ===============================================================================
    //								Construction:
	// ===============================================================================

	public EditorContainer()
	{
		setLayout(new BorderLayout());

		setBorder(new EmptyBorder(5, 5, 3, 3));

        selectorPanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 15, 0), 0, 0));
        selectorPanel.add(editorTypeComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 15, 0), 0, 0));

		add(selectorPanel, BorderLayout.NORTH);
        add(editorPanel, BorderLayout.CENTER);

        editorTypeComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Runs first so that currentEditor is the newly chosen editor before it gets
                    // reset.
                    updateEditor();

                    // Make sure that we start from a valid state:
                    if (currentEditor instanceof AbstractPropertyEditor) {
                        AbstractPropertyEditor editor = (AbstractPropertyEditor) currentEditor;
                        // The value is read before the reset. It is restored only if the editor
                        // validates it; otherwise the reset defaults stay and become the value.
                        Object value = editor.getValue();
                        ((AbstractEditorComponent) editor.getCustomEditor()).resetEditorComponent();
                        if (editor.getPropertyCapabilities().validate(value) == null)
                            editor.setValue(value);
                        else
                            editor.commitFromComponent();
                    }

                    // This handler can also run during setEditors when the selection changes, and
                    // there the ignore flag mutes this event.
                    fireEditingValueChanged(currentEditor.getValue());
                }
            }
        });


		// Starts with no editors, which shows the empty label and disables the combo.
		setEditors(null, null);
	}

	// ===============================================================================
	//								Interface:
	// ===============================================================================

	/** Set the editors for this container and value of the node selected. The first editor
	 *  that accepts the value is selected. If none is found, an IllegalArgumentException is thrown.
	 *  @param editorList The editors to choose from
	 *  @param value The value the element to be edited currently has
	 */
	public void setEditors(List editorList, Object value)
	{
		valueChangeListeners.setIgnoreEvents(true);

		this.editors = editorList;

		int activeIndex = -1;
		if(editors != null) {
            int index = 0;
            for (ListIterator it = editorList.listIterator(); it.hasNext();) {
                PropertyEditor nextEditor = (PropertyEditor) it.next();
                // An editor that is not an AbstractPropertyEditor accepts any value. An
                // AbstractPropertyEditor accepts a value only when validate returns null.
                if (!(nextEditor instanceof AbstractPropertyEditor) || ((AbstractPropertyEditor)nextEditor).getPropertyCapabilities().validate(value) == null) {
                    // Every accepting editor gets the value, not just the first one, so switching
                    // type later starts from that value.
                    nextEditor.setValue(value);
                    if (nextEditor instanceof AbstractPropertyEditor)
                        ((AbstractPropertyEditor)nextEditor).transferValueToComponent();
                    if (activeIndex == -1)
                        activeIndex = index;
                }
                index++;
            }
        }

		if (editorList != null && activeIndex == -1) {
			// Listening is restored before the throw, so the listener set is not left muted.
			valueChangeListeners.setIgnoreEvents(false);
			throw new IllegalArgumentException("No editors found for value: " + value);
		}

		if (editorList != null) {
			// Lists every editor, including those that rejected the value. Choosing one of those
			// resets it through the combo listener.
			editorTypeComboBox.setModel(new DefaultComboBoxModel(editorList.toArray()));
			editorTypeComboBox.setSelectedIndex(activeIndex);
		} else {
			editorTypeComboBox.setModel(new DefaultComboBoxModel());
        }

		// Called directly as well, because no SELECTED event fires for an empty model or an
		// unchanged selection.
		updateEditor();

		editorTypeComboBox.setEnabled(editorTypeComboBox.getItemCount() > 0);
		typeLabel.setEnabled(editorTypeComboBox.isEnabled());

		valueChangeListeners.setIgnoreEvents(false);
	}

    private void updateEditor()
    {
        if (currentEditor != null) {
			currentEditor.removePropertyChangeListener(valueChangeHandler);
        }

		currentEditor = (PropertyEditor) editorTypeComboBox.getSelectedItem();

		editorPanel.removeAll();
		// Fails for null, which shows the empty label instead of an editor.
		if (currentEditor instanceof PropertyEditor) {
			editorPanel.add(currentEditor.getCustomEditor(), BorderLayout.CENTER);
			currentEditor.addPropertyChangeListener(valueChangeHandler);
		} else {
			editorPanel.add(emptyEditorLabel);
        }

		editorPanel.revalidate();
		editorPanel.repaint();
    }

    public void addValueChangeListener(PropertyChangeListener l)
    {
        addValueChangeListener(l, false);
    }

    public void addValueChangeListener(PropertyChangeListener l, boolean useWeakReferences)
    {
        valueChangeListeners.add(l, useWeakReferences);
    }

    public void removeValueChangeListener(PropertyChangeListener l)
    {
        valueChangeListeners.remove(l);
    }

    public void fireEditingValueChanged(Object newValue)
	{
        valueChangeListeners.fireEvent(new PropertyChangeEvent(currentEditor, null, null, newValue));
	}
}
