/*
 * Describes the editable properties of AbstractHeaderBean for JavaBeans tooling. Each property is
 * paired with a custom editor class, or with null when it gets none.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.ExpandToCornerBeanEditor;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;
import com.solterio.util.io.IOUtil;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;

public class AbstractHeaderBeanBeanInfo extends SimpleBeanInfo {

	private static final Class beanClass = AbstractHeaderBean.class;

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Called first on every request, before any descriptor is built; nothing in this class
		// records that it already ran.
		IOUtil.registerDelegatesGlobally();

		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();

		try {
			list.add(EditorUtil.createDescriptor(beanClass, "expandToCorner", ExpandToCornerBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "backgroundPaint", PaintBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "visible", null, true, false, false, false));
		} catch(Exception ex) {
			// One failing property drops all three, and returning null makes the java.beans
			// Introspector fall back to plain reflection for the bean.
			ex.printStackTrace();
			return null;
		}

		return list.toArray(new PropertyDescriptor[list.size()]);
	}
}
