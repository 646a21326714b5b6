/*
 * Describes ActivityAShapeBean to JavaBeans tooling through the CachingBeanInfo base. The small
 * overrides supply the bean class, an icon resource prefix, a display name and a description, and
 * getPropertyDescriptorsImpl builds the property list. Each property is paired with a custom
 * editor class, or with null when it gets none. The list is built in a fixed order inside one try
 * block, and if any single descriptor cannot be created the method gives up on all of them and
 * returns null.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.CursorPropertyEditor;
import com.solterio.themeeditor.editors.beans.AAHintEditor;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;
import com.solterio.themeeditor.editors.beans.PlaceRectBeanEditor;
import com.solterio.themeeditor.editors.beans.SliceSpecOptBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class ActivityAShapeBeanBeanInfo extends CachingBeanInfo {

	/**
	 * Single class reference shared by getBeanClass and every createDescriptor call, so all
	 * descriptors are resolved against ActivityAShapeBean.
	 */
	private static final Class beanClass = ActivityAShapeBean.class;

	public Class getBeanClass() {
		return beanClass;
	}

	/**
	 * Returned as a path prefix rather than a full file name; no extension or size suffix is added
	 * in this class.
	 */
	protected String getIconResourceNameStart() {
		return "/resources/icons/beans/ashape";
	}

	public String getDisplayName() {
		return "ActivityAShape";
	}

	protected String getDescription() {
		return "A non-visual Bean that can configure the default AShape used for decorating Activities.";
	}

	/**
	 * Builds a fresh list on each call; nothing in this method keeps the result between calls.
	 */
	public PropertyDescriptor[] getPropertyDescriptorsImpl() {

		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();

		try {
			// Some editors are referenced by fully qualified name because they are not among the
			// imports; the same holds for the text anti-alias and alignment editors further down.
			list.add(EditorUtil.createDescriptor(beanClass,"resizeHandles", com.solterio.themeeditor.editors.beans.VerHorNoneBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"endResizePlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"startResizePlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
			// A null editor class means no custom editor is passed for this property; what
			// createDescriptor does with that is decided inside EditorUtil.
			list.add(EditorUtil.createDescriptor(beanClass,"paintContext", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textFont", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textForeground", PaintBeanEditor.class,true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"outlineStrokeWidth", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"cornerRadius", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"background", PaintBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"backgroundPlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"mouseOverCursor", CursorPropertyEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"mouseOverSummaryUnderline", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"draggable", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"repaintPadding", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"titleFont", null, true, false, false, false));
			// Shape and text anti-aliasing use separate editor classes, so each of the two
			// properties is offered through its own editor.
			list.add(EditorUtil.createDescriptor(beanClass,"antiAlias", AAHintEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textAntiAlias", com.solterio.themeeditor.editors.beans.TextAAHintEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"titleForeground", PaintBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"outlinePaint", PaintBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textPlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"titlePlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"placeRect", PlaceRectBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"titleCrop", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textCrop", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"titleTemplate", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textTemplate", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"shadowPaint", PaintBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"shadowPlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"shadowCornerRadius", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"shadowPaintOptimization", SliceSpecOptBeanEditor.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"shadowSliceSize", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"shadowBlurRadius", null, true, false, false, false));
			// All four alignment properties, covering title and text on each axis, share the one
			// AtNumberBeanEditorStEnFrac editor.
			list.add(EditorUtil.createDescriptor(beanClass,"titleAlignX", com.solterio.themeeditor.editors.beans.AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"titleAlignY", com.solterio.themeeditor.editors.beans.AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textAlignX", com.solterio.themeeditor.editors.beans.AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textAlignY", com.solterio.themeeditor.editors.beans.AtNumberBeanEditorStEnFrac.class, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"shapeNamePrefix", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"titleKeepVisible", null, true, false, false, false));
			list.add(EditorUtil.createDescriptor(beanClass,"textKeepVisible", null, true, false, false, false));
			// The first flag here is false, where every other property in this list passes true.
			list.add(EditorUtil.createDescriptor(beanClass,"primaryDimension", null, false, false, true, false, false));
		} catch(Exception ex) {
			// One bad property name or editor makes the whole method return null instead of a
			// shortened array, after printing the stack trace.
			ex.printStackTrace();
			return null;
		}

		// Sized from the list, so the returned array holds exactly the descriptors added, in the
		// order they were added.
		return list.toArray(new PropertyDescriptor[list.size()]);
	}
}
