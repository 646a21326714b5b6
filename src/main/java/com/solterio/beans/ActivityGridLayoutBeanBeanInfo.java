/*
 * Describes ActivityGridLayoutBean to JavaBeans tooling via CachingBeanInfo, giving a display
 * name, a description and nine row and activity sizing properties; only roundActivityTo gets a
 * custom editor, RangeBoundaryIntegerBeanEditor.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.RangeBoundaryIntegerBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class ActivityGridLayoutBeanBeanInfo extends CachingBeanInfo {

	private static final Class beanClass = ActivityGridLayoutBean.class;

	public Class getBeanClass() {
		return beanClass;
	}

	/**
	 * No icon is supplied for this bean, unlike ActivityAShapeBeanBeanInfo, which returns a
	 * resource prefix.
	 */
	protected String getIconResourceNameStart() {
		return null;
	}

	public String getDisplayName() {
		return "ActivityGridLayout";
	}

	protected String getDescription() {
		// The description ties this bean to the secondaryDimensionLayout property of DateAreaBean;
		// that link is only stated here, not enforced.
		return "A non-visual bean that can be set as the secondaryDimensionLayout for a " +
				"DateAreaBean to make its size depend on the contained activities.";
	}

	/**
	 * Property order in the returned array follows these add calls.
	 */
	public PropertyDescriptor[] getPropertyDescriptorsImpl() {

		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();

		try {
			list.add(EditorUtil.createDescriptor(beanClass,"activitySizeFirst", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"activitySize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"rowPadding", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"minimumRowSize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"maximumRowSize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"perRowMinimumSize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"perRowPreferredSize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"perRowMaximumSize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"roundActivityTo", RangeBoundaryIntegerBeanEditor.class, true, false, false, false));
		} catch(Exception ex) {
			// Any failure among the nine descriptors prints the trace and returns null rather than
			// the ones already built.
			ex.printStackTrace();
			return null;
		}

		return list.toArray(new PropertyDescriptor[list.size()]);
	}
}
