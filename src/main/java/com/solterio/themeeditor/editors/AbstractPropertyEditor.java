/*
 * Base for the value editors: it holds the edited value through PropertyEditorSupport and keeps it
 * in step with a lazily built Swing component that each subclass supplies. A PropertyCapability,
 * set through getEditorInstance or setPropertyCapabilities, gives the accepted type, the
 * validation applied before a value is shown, and the named values behind the text methods. Values
 * flow in by setValue, which pushes them to the component, and out when the component's listeners
 * call commitFromComponent. The syncing flag is cleared during either transfer so the resulting
 * component events and setValue calls do not feed back into each other.
 */
package com.solterio.themeeditor.editors;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.PropertyEditorFactory;
import com.solterio.util.NameValuePair;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

public abstract class AbstractPropertyEditor extends PropertyEditorSupport implements PropertyEditorFactory
{
	/**
	 * BasicStrokeEditor reads this while building its component, so it must be set before the
	 * first getCustomEditor call to have an effect there.
	 */
	private boolean nullable = false;

	private AbstractEditorComponent editorComponent = null;

	private PropertyCapability propertyCapabilities = PropertyCapability.NO_VALIDATE_CAP;

	private final Class valueType;

	private final boolean allowSubtypes;

	/**
	 * True while value and component may be synced; cleared for the span of one transfer so nested
	 * transfer calls do nothing.
	 */
	private boolean syncing = true;

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------	

	/**
	 * Creates a propert editor for <code>valueType</code>.
	 * @param valueType The type of value this editor supports.
	 * @param allowSubtypes If values of subTypes are allowed.
	 */
	protected AbstractPropertyEditor(Class valueType, boolean allowSubtypes)
	{
		this.valueType = valueType;
		this.allowSubtypes = allowSubtypes;
	}

	protected abstract AbstractEditorComponent createEditorComponent();

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public AbstractPropertyEditor getEditorInstance(PropertyCapability capability)
	{
		Class type = capability.getType();
		// Accepts a capability whose type is identical to valueType or, with allowSubtypes, a
		// subtype of a non-null valueType; e.g. BorderEditor takes LineBorder, BooleanEditor takes
		// only Boolean. The same instance is reconfigured and returned.
		if (type != valueType && (!allowSubtypes || valueType == null || type == null || !valueType.isAssignableFrom(type)))
			return null;
		setPropertyCapabilities(capability);
		return this;
	}

	public Component getCustomEditor()
	{
		// Built on first request and loaded with the current value; until then both transfer
		// methods skip their work.
		if (editorComponent == null) {
			editorComponent = createEditorComponent();
			transferValueToComponent();
		}
		return editorComponent;
	}

	public void setValue(Object value)
	{
		// super.setValue stores the value and fires a property change to this editor's listeners.
		super.setValue(value);
		transferValueToComponent();
	}

	private void resetComponent()
	{
		if (editorComponent != null) {
			boolean orgSync = syncing;
			// Cleared so the component's change listeners do not commit the reset placeholder as
			// the value.
			syncing = false;
			((AbstractEditorComponent) getCustomEditor()).resetEditorComponent();
			syncing = orgSync;
		}
	}

	public void commitFromComponent()
	{
		// Skipped while a transfer runs; the setValue below calls transferValueToComponent, which
		// then finds syncing off and leaves the component as the user set it.
		if (syncing && editorComponent != null) {
			boolean orgSync = syncing;
			syncing = false;
			setValue(((AbstractEditorComponent) getCustomEditor()).getValue());
			syncing = orgSync;
		}
	}

	public void transferValueToComponent()
	{
		if (syncing && editorComponent != null) {
			boolean oldIsSync = syncing;
			syncing = false;
			Object val = getValue();
			// validate returns null for an accepted value; otherwise the component shows its reset
			// state while the stored value stays as it is.
			if (propertyCapabilities.validate(val) == null) {
				editorComponent.setValue(val);
			}  else {
				editorComponent.resetEditorComponent();
			}
			syncing = oldIsSync;
		}
	}

	public String getFriendlyName()
	{
		Class type = propertyCapabilities.getType();
		return type != null ? type.getName() : "null-value";
	}

// ---- Methods from PropertyEditorSupport ----

	public String getAsText()
	{
		NameValuePair[] possibleVals = propertyCapabilities.getPossibleValues();
		// Without named values there is no text form.
		if (possibleVals == null) return null;
		NameValuePair nv = NameValuePair.findByValue(possibleVals, getValue());
		return nv != null ? nv.getName() : null;
	}

	public void setAsText(String text) throws IllegalArgumentException
	{
		NameValuePair[] possibleVals = propertyCapabilities.getPossibleValues();
		if (possibleVals != null) {
			NameValuePair nv = NameValuePair.findByName(possibleVals, text);
			if (nv != null) {
				setValue(nv.getValue());
				return;
			}
		}
		// Reached when there are no named values or none has this name.
		throw new IllegalArgumentException(text);
	}

	public String getJavaInitializationString()
	{
		return null;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public String[] getTags()
	{
		return NameValuePair.getKeys(propertyCapabilities.getPossibleValues());
	}

// --------------------------------------------------------------------
// ---- Override some Object methods ----
// --------------------------------------------------------------------	

	public String toString()
	{
		return getFriendlyName();
	}

// --------------------------------------------------------------------
// ---- Access/Mutator methods ----
// --------------------------------------------------------------------

	protected boolean isNullable()
	{
		return nullable;
	}

	public void setNullable(boolean nullable)
	{
		this.nullable = nullable;
	}

	public PropertyCapability getPropertyCapabilities()
	{
		return propertyCapabilities;
	}

	public void setPropertyCapabilities(PropertyCapability propertyCapabilities)
	{
		if (propertyCapabilities == null) {
			throw new NullPointerException("PropertyCapability is null!");
		}
		this.propertyCapabilities = propertyCapabilities;
		// The component is reset because its current content may not suit the new capability.
		resetComponent();
	}
}
