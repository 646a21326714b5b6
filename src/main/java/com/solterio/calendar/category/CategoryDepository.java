package com.solterio.calendar.category;

import com.solterio.util.ListenerSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The categories, by id, under one root. Changes are made through a broker (the object that makes
 * them) and a type code, and the listeners hear of them at once, on the thread that made them: as a
 * {@link CategoryStructureEvent} with that type code, and property changes of the categories held as
 * their <code>PropertyChangeEvent</code>s.
 */
public class CategoryDepository
{
	private static final Category ROOT = new Category(null, "Root", null);

	/** Id to Category, in the order added. */
	private static final LinkedHashMap categories = new LinkedHashMap();

	private static final ListenerSet propertyListeners = new ListenerSet(PropertyChangeListener.class);

	private static final ListenerSet structureListeners = new ListenerSet(CategoryStructureListener.class);

	private CategoryDepository()
	{
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * @return The root. It is not held by id; the categories with no parents are its children.
	 */
	public static Category getRoot()
	{
		return ROOT;
	}

	/**
	 * Adds a category. One with the same id is replaced.
	 * @param cat The category.
	 * @param broker The object that adds it, the source of the event. <code>null</code> means this class.
	 * @param type The type code of the event.
	 */
	public static void addBrokedCategory(Category cat, Object broker, int type)
	{
		synchronized (CategoryDepository.class) {
			categories.put(cat.getId(), cat);
		}
		fireStructureEvent(broker, cat, type);
	}

	/**
	 * Removes the category with the id, if there is one.
	 * @param id The id.
	 * @param broker The object that removes it, the source of the event. <code>null</code> means this class.
	 * @param type The type code of the event.
	 */
	public static void removeBrokedCategoryById(Object id, Object broker, int type)
	{
		Category cat;
		synchronized (CategoryDepository.class) {
			cat = (Category) categories.remove(id);
		}
		if (cat != null)
			fireStructureEvent(broker, cat, type);
	}

	/**
	 * @param ids Category ids, or <code>null</code>.
	 * @return If all the categories are held; <code>true</code> for none.
	 */
	public static synchronized boolean containsCategories(Object[] ids)
	{
		return ids == null || categories.keySet().containsAll(Arrays.asList(ids));
	}

	/**
	 * @param l Hears the property changes of the categories held.
	 * @param weak If the listener is held through a weak reference.
	 */
	public static void addPropertyChangeListener(PropertyChangeListener l, boolean weak)
	{
		propertyListeners.add(l, weak);
	}

	public static void removePropertyChangeListener(PropertyChangeListener l)
	{
		propertyListeners.remove(l);
	}

	/**
	 * @param l Hears of categories added and removed.
	 * @param weak If the listener is held through a weak reference.
	 */
	public static void addCategoryStructureListener(CategoryStructureListener l, boolean weak)
	{
		structureListeners.add(l, weak);
	}

	public static void removeCategoryStructureListener(CategoryStructureListener l)
	{
		structureListeners.remove(l);
	}

	static synchronized Category getCategory(Object id)
	{
		return (Category) categories.get(id);
	}

	static synchronized Category[] getChildren(Category parent)
	{
		ArrayList children = new ArrayList();
		for (Iterator it = categories.values().iterator(); it.hasNext();) {
			Category cat = (Category) it.next();
			Object[] parentIds = cat.getParentIDs();
			boolean isRootChild = parentIds == null || parentIds.length == 0;
			if (parent == ROOT ? isRootChild : !isRootChild && Arrays.asList(parentIds).contains(parent.getId()))
				children.add(cat);
		}
		return (Category[]) children.toArray(new Category[children.size()]);
	}

	/** Fires <code>e</code> if its source is a category held. */
	static void firePropertyChange(PropertyChangeEvent e)
	{
		if (getCategory(((Category) e.getSource()).getId()) == e.getSource())
			propertyListeners.fireEvent(e);
	}

	private static void fireStructureEvent(Object broker, Category cat, int type)
	{
		structureListeners.fireEvent(new CategoryStructureEvent(broker != null ? broker : CategoryDepository.class, cat, type));
	}
}
