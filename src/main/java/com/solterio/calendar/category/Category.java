package com.solterio.calendar.category;

import com.solterio.util.AbstractPropertyConsumer;
import com.solterio.util.PropertyConsumerMap;
import com.solterio.util.PropertyKey;

import java.beans.PropertyChangeEvent;

/**
 * A category of activities. Its data are properties: an id, a name and the ids of its parents. A
 * category with no parents is a child of the {@link CategoryDepository#getRoot() root}. Property
 * changes go to the {@link CategoryDepository} if it holds the category.
 */
public class Category extends AbstractPropertyConsumer
{
	/** The id (any <code>Object</code>). */
	public static final PropertyKey PROP_ID = PropertyKey.getKey("id");

	/** The name, a <code>String</code>. */
	public static final PropertyKey PROP_NAME = PropertyKey.getKey("name", String.class);

	/** The ids of the parents, an <code>Object[]</code>; <code>null</code> or empty for a child of the root. */
	public static final PropertyKey PROP_PARENT_IDS = PropertyKey.getKey("parentIds", Object[].class);

// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * @param id The id.
	 * @param name The name.
	 * @param parent The parent, or <code>null</code> for a child of the root.
	 */
	public Category(Object id, String name, Category parent)
	{
		super(null);
		setPropertySilent(PROP_ID, id, null);
		setPropertySilent(PROP_NAME, name, null);
		setPropertySilent(PROP_PARENT_IDS, parent != null ? new Object[] {parent.getId()} : null, null);
	}

	/**
	 * @param properties The properties of the category. They are copied.
	 */
	public Category(PropertyConsumerMap properties)
	{
		super(properties);
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public Object getId()
	{
		return getProperty(PROP_ID);
	}

	/**
	 * @return The ids of the parents, or <code>null</code>.
	 */
	public Object[] getParentIDs()
	{
		return (Object[]) getProperty(PROP_PARENT_IDS);
	}

	/**
	 * @return The categories in the {@link CategoryDepository} that have this one as a parent.
	 */
	public Category[] getChildren()
	{
		return CategoryDepository.getChildren(this);
	}

	protected void firePropertyChange(PropertyChangeEvent e)
	{
		CategoryDepository.firePropertyChange(e);
	}
}
