/*
 * Describes the category tree bean to builder tools: it reports the bean class, an icon name
 * prefix, a display name and a description, and it builds a list of property descriptors that
 * pairs each property with an editor class or null. The methods are overrides for its base class.
 * None of them calls another, and the only state they share is the static beanClass constant. The
 * descriptor list is built in getPropertyDescriptorsImpl by one EditorUtil.createDescriptor call
 * per property, in source order. If a call throws, that method still returns whatever was built
 * before the failure.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;
import com.solterio.themeeditor.editors.beans.PlaceRectBeanEditor;
import com.solterio.themeeditor.editors.beans.PropertyKeyBeanEditor;
import com.solterio.themeeditor.editors.beans.TextAAHintEditor;
import com.solterio.themeeditor.editors.beans.XtdImageBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Most properties come in leaf and folder pairs, so adding or changing one side usually needs the
 * matching entry for the other.
 */
public class CategoryTreeBeanBeanInfo extends CachingBeanInfo {

	/**
	 * The same constant is the first argument of every createDescriptor call and the value
	 * getBeanClass returns, so the reported class and the class the descriptors target cannot
	 * drift apart.
	 */
	private static final Class beanClass = CategoryTreeBean.class;

	/**
	 * Returns the constant that every descriptor below was created against.
	 */
	public Class getBeanClass() {
		return beanClass;
	}

	/**
	 * A bare prefix with no file extension, under the same beans icon folder as the ashape bean
	 * info's prefix.
	 */
	protected String getIconResourceNameStart() {
		return "/resources/icons/beans/category_tree";
	}

	/**
	 * A fixed label, equal to the bean class name without its Bean suffix.
	 */
	public String getDisplayName() {
		return "CategoryTree";
	}

	/**
	 * Fixed text; no part of it is computed from the bean or its properties.
	 */
	protected String getDescription() {
		return "A visual Bean that shows the Categories from the CategoryDepository.";
	}

	/**
	 * Every entry passes false as its first flag, unlike the other bean infos in this package,
	 * which mostly pass true.
	 */
	public PropertyDescriptor[] getPropertyDescriptorsImpl() {

		// Nothing sorts this list, so the returned array keeps the order of the add calls, with
		// each leaf entry directly ahead of its folder twin.
		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();

		// One try covers every add, so the first exception from createDescriptor skips all the
		// entries after it.
		try {
            // Fonts, plain foregrounds and underlines pass a null editor. Only the backgrounds and
            // the check foreground and background paints use PaintBeanEditor.
            list.add(EditorUtil.createDescriptor(beanClass,"leafFont", null, false, false, false, false));
            // The fonts come in three states, plain, selected and mouse-over, each given leaf
            // first and then folder; the foregrounds, backgrounds and underlines below follow the
            // same order.
            list.add(EditorUtil.createDescriptor(beanClass,"folderFont", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafSelectedFont", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderSelectedFont", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafMouseOverFont", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderMouseOverFont", null, false, false, false, false));
            // Plain, selected and mouse-over foregrounds, with no editor of their own.
            list.add(EditorUtil.createDescriptor(beanClass,"leafForeground", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderForeground", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafSelectedForeground", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderSelectedForeground", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafMouseOverForeground", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderMouseOverForeground", null, false, false, false, false));
            // The six state backgrounds, the first group in this list with PaintBeanEditor.
            list.add(EditorUtil.createDescriptor(beanClass,"leafBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafSelectedBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderSelectedBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafMouseOverBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderMouseOverBackground", PaintBeanEditor.class, false, false, false, false));
            // Underlines repeat the three-state, leaf-then-folder pattern with a null editor.
            list.add(EditorUtil.createDescriptor(beanClass,"leafUnderline", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderUnderline", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafSelectedUnderline", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderSelectedUnderline", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafMouseOverUnderline", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderMouseOverUnderline", null, false, false, false, false));
            // Both the selected and the half-selected check icons exist for leaves and for
            // folders, and each uses the image editor.
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckSelectedIcon", XtdImageBeanEditor.class, false, false, false, false));
            // Leaf and folder each have a selected and a half-selected check icon, so this group
            // holds four entries.
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckHalfSelectedIcon", XtdImageBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckSelectedIcon", XtdImageBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckHalfSelectedIcon", XtdImageBeanEditor.class, false, false, false, false));
            // Check paints come in plain and mouse-over variants of foreground and background,
            // each given for leaf and then folder, making eight PaintBeanEditor entries.
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckForeground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckForeground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckMouseOverForeground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckMouseOverForeground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckMouseOverBackground", PaintBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckMouseOverBackground", PaintBeanEditor.class, false, false, false, false));
            // Widths and the two kinds of selectable flag take no editor and keep the
            // leaf-then-folder pairing.
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckWidth", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckWidth", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckSelectable", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckSelectable", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafLabelSelectable", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderLabelSelectable", null, false, false, false, false));
            // The cursor properties pass a null editor here, while other bean infos in this
            // package give cursors CursorPropertyEditor.
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckCursor", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckCursor", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafLabelCursor", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderLabelCursor", null, false, false, false, false));
            // Place rects for the check and for the check icon both use PlaceRectBeanEditor, the
            // same editor the activity shape bean info uses for its place rects.
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckPlaceRect", PlaceRectBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckPlaceRect", PlaceRectBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckIconPlaceRect", PlaceRectBeanEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckIconPlaceRect", PlaceRectBeanEditor.class, false, false, false, false));
            // These two flags end the long run of strict leaf and folder pairs; after them, single
            // and paired entries mix.
            list.add(EditorUtil.createDescriptor(beanClass,"leafRouteLabelClickToCheck", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderRouteLabelClickToCheck", null, false, false, false, false));
            // In this list the last flag is set only on showsRootHandles, rootVisible,
            // demoDataBean, rootCategoryId and categoryViewFilter.
            list.add(EditorUtil.createDescriptor(beanClass,"showsRootHandles", null, false, false, false, true));
            // The only hint property in this list, with the same TextAAHintEditor that other bean
            // infos here use for textAntiAlias.
            list.add(EditorUtil.createDescriptor(beanClass,"antiAliasHint", TextAAHintEditor.class, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderIconTextGap", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafIconTextGap", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"categoryAutoRevalidate", null, false, false, false, false));
            // Row heights are set separately for leaf and folder rows.
            list.add(EditorUtil.createDescriptor(beanClass,"leafRowHeight", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderRowHeight", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"leafCheckVisible", null, false, false, false, false));
            list.add(EditorUtil.createDescriptor(beanClass,"folderCheckVisible", null, false, false, false, false));
            // Turns the last flag back on, after eight entries without it.
            list.add(EditorUtil.createDescriptor(beanClass,"rootVisible", null, false, false, false, true));
            list.add(EditorUtil.createDescriptor(beanClass,"demoDataBean", null, false, false, false, true));
            // The only paint property here that is not split into leaf and folder variants.
            list.add(EditorUtil.createDescriptor(beanClass,"backgroundPaint", PaintBeanEditor.class, false, false, false, false));
            // The last two entries that set the last flag follow one after the other.
            list.add(EditorUtil.createDescriptor(beanClass,"rootCategoryId", null, false, false, false, true));
            list.add(EditorUtil.createDescriptor(beanClass,"categoryViewFilter", null, false, false, false, true));
            // Both selection keys use the property-key editor.
            list.add(EditorUtil.createDescriptor(beanClass,"labelSelectedKey", PropertyKeyBeanEditor.class, false, false, false, false));
            // Together with labelSelectedKey, the only pair not split by leaf and folder; the pair
            // is instead labels versus checks.
            list.add(EditorUtil.createDescriptor(beanClass,"checkSelectedKey", PropertyKeyBeanEditor.class, false, false, false, false));
        } catch(Exception ex) {
			// No null is returned here. The descriptors added before the failing call are still
			// returned. A failure on the first entry gives an empty array, which the Introspector
			// takes as no properties instead of falling back to reflection.
			ex.printStackTrace();
		}

		// The array is sized to the list, so toArray fills it in place; it holds 68 descriptors
		// when every call succeeds.
		return list.toArray(new PropertyDescriptor[list.size()]);
	}
}
