/*
 * Checks the static CategoryDepository's tree. A category with no parent becomes a child of the
 * root, and a category with a parent becomes a child of that parent. Whether a CategoryFilter
 * accepts an activity that is in a child category depends on its two flags. Removing a category by
 * id detaches it and fires an event with the given source and type.
 */
package com.solterio.calendar.category;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.util.PropertyConsumerMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CategoryDepositoryTest
{
	@Test
	void categoriesWithoutParentAreTheRootsChildrenAndFiltersFollowTheTree()
	{
		List<CategoryStructureEvent> events = new ArrayList<>();
		CategoryStructureListener l = events::add;
		CategoryDepository.addCategoryStructureListener(l, false);

		Category work = new Category("CDT.work", "Work", null);
		Category meetings = new Category("CDT.meetings", "Meetings", work);
		// The parent work is not yet in the depository, so the parent ids are not all known. After
		// both adds they are, and a null list counts as contained.
		assertFalse(CategoryDepository.containsCategories(meetings.getParentIDs()));
		CategoryDepository.addBrokedCategory(work, this, 3);
		CategoryDepository.addBrokedCategory(meetings, this, 3);
		assertTrue(CategoryDepository.containsCategories(meetings.getParentIDs()));
		assertTrue(CategoryDepository.containsCategories(null));

		// work has no parent, so it is under the root, while meetings hangs only under work.
		List<Category> rootChildren = Arrays.asList(CategoryDepository.getRoot().getChildren());
		assertTrue(rootChildren.contains(work) && !rootChildren.contains(meetings));
		assertEquals(List.of(meetings), Arrays.asList(work.getChildren()));

		PropertyConsumerMap map = new PropertyConsumerMap(4);
		map.setPropertySilent(AbstractActivity.PROP_CATEGORY_IDS, new Object[] {"CDT.meetings"}, null);
		DefaultActivity act = new DefaultActivity(map);
		// act is only in CDT.meetings. With work it is accepted by flags (false, true) and (true,
		// false) but not by (false, false).
		assertTrue(new CategoryFilter(work, false, true).accept(act));
		assertFalse(new CategoryFilter(work, false, false).accept(act));
		assertTrue(new CategoryFilter(work, true, false).accept(act));

		CategoryDepository.removeBrokedCategoryById("CDT.meetings", this, 4);
		assertEquals(0, work.getChildren().length);
		CategoryStructureEvent last = events.get(events.size() - 1);
		assertSame(this, last.getSource());
		assertEquals(4, last.getType());
		assertSame(meetings, last.getCategory());
		// The depository is static and outlives this test, so the listener is removed to keep
		// later events out of this test's list.
		CategoryDepository.removeCategoryStructureListener(l);
	}
}
