package com.solterio.calendar.category;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.util.MigUtil;

/**
 * Accepts the activities of one category, e.g. for one row of a calendar.
 */
public class CategoryFilter
{
	private final Category category;

	private final boolean exclude;

	private final boolean includeSubCategories;

	/**
	 * @param category The category.
	 * @param exclude If <code>true</code> the activities NOT in the category are accepted.
	 * @param includeSubCategories If the activities of the category's descendants in the
	 * {@link CategoryDepository} count as in the category.
	 */
	public CategoryFilter(Category category, boolean exclude, boolean includeSubCategories)
	{
		this.category = category;
		this.exclude = exclude;
		this.includeSubCategories = includeSubCategories;
	}

	/**
	 * @param act The activity.
	 * @return If one of the activity's category ids is the category's (or, if sub categories are
	 * included, a descendant's), or, when excluding, if none is.
	 */
	public boolean accept(Activity act)
	{
		Object[] ids = (Object[]) act.getProperty(AbstractActivity.PROP_CATEGORY_IDS);
		boolean in = false;
		for (int i = 0; ids != null && i < ids.length && !in; i++)
			in = isIn(ids[i]);
		return in != exclude;
	}

	private boolean isIn(Object id)
	{
		if (MigUtil.equals(id, category.getId()))
			return true;
		Category cat = includeSubCategories ? CategoryDepository.getCategory(id) : null;
		Object[] parentIds = cat != null ? cat.getParentIDs() : null;
		for (int i = 0; parentIds != null && i < parentIds.length; i++) {
			if (isIn(parentIds[i]))
				return true;
		}
		return false;
	}
}
