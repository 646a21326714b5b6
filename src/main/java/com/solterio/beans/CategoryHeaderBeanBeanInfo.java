/*
 * Describes CategoryHeaderBean to JavaBeans tooling by overriding only getPropertyDescriptors of
 * SimpleBeanInfo, so the display name, icons and the rest keep the SimpleBeanInfo defaults. Each
 * call runs IOUtil.registerDelegatesGlobally, then builds descriptors for sizing, images, image
 * alignment, cursors and folding behaviour, each paired with a custom editor class or with null.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.CursorPropertyEditor;
import com.solterio.themeeditor.editors.beans.AtNumberBeanEditorStEnFrac;
import com.solterio.themeeditor.editors.beans.IndexedPropertyEditor;
import com.solterio.themeeditor.editors.beans.TextAAHintEditor;
import com.solterio.themeeditor.editors.beans.XtdImageBeanEditor;
import com.solterio.util.io.IOUtil;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;

public class CategoryHeaderBeanBeanInfo extends SimpleBeanInfo {

	private static final Class beanClass = CategoryHeaderBean.class;

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Runs on every call before the descriptors are built, as in AbstractHeaderBeanBeanInfo.
		IOUtil.registerDelegatesGlobally();

		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();

		try {
			list.add(EditorUtil.createDescriptor(beanClass, "forcedHeaderSize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "textAntiAlias", TextAAHintEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "folderOverlapChildren", null, true, false, false, false));
			// headerLevels is the only entry whose last flag is true, and it is edited through
			// IndexedPropertyEditor.
			list.add(EditorUtil.createDescriptor(beanClass, "headerLevels", IndexedPropertyEditor.class, true, false, false, true));
			// The expanded and folded knob images, and further down the folder and leaf row
			// images, all use XtdImageBeanEditor.
			list.add(EditorUtil.createDescriptor(beanClass, "knobExpandedImage", XtdImageBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "knobFoldedImage", XtdImageBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "knobImageAlignX", AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "knobImageAlignY", AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "rowImageAlignX", AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "rowImageAlignY", AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "cellBorder", null, true, false, false, false));
			// Label, cell and knob each get their own cursor property, all edited through
			// CursorPropertyEditor.
			list.add(EditorUtil.createDescriptor(beanClass, "labelCursor", CursorPropertyEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "cellCursor", CursorPropertyEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "knobCursor", CursorPropertyEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "rowFolderImage", XtdImageBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "rowLeafImage", XtdImageBeanEditor.class, true, false, false, false));
			// The flag pattern here differs from the rest of the list: the first flag is false and
			// the third is true.
			list.add(EditorUtil.createDescriptor(beanClass, "noExpandedFolderGridLine", null, false, false, true, false));
			list.add(EditorUtil.createDescriptor(beanClass, "labelFoldOnPress", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass, "knobFoldOnPress", null, true, false, false, false));
		} catch(Exception ex) {
			ex.printStackTrace();
			// On any failure the stack trace is printed and null is returned, which the java.beans
			// Introspector reads as a request to find the properties by reflection instead.
			return null;
		}

		return list.toArray(new PropertyDescriptor[list.size()]);
	}
}
