/*
 * Describes DateSpinnerBean to builder tools by supplying CachingBeanInfo with its class, display
 * name, description, icon stem and property list. Each property descriptor comes from
 * EditorUtil.createDescriptor, given the bean class, the property name, an optional editor class
 * and four positional flags. The order of the add calls is the order of the returned array. If any
 * descriptor fails, the whole list is dropped and null is returned. CachingBeanInfo does not cache
 * null, so the list is rebuilt on every later request until it succeeds.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.AlignTypeBeanEditor;
import com.solterio.themeeditor.editors.beans.CalendarFieldIntBeanEditor;
import com.solterio.themeeditor.editors.beans.DateSpinnerTypeBeanEditor;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;
import com.solterio.themeeditor.editors.beans.XtdImageBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * BeanInfo for the DateSpinnerBean.
 */
public class DateSpinnerBeanBeanInfo extends CachingBeanInfo {

    /**
     * Serves both as getBeanClass's result and as the target class of every descriptor built
     * below.
     */
    private final static Class beanClass = DateSpinnerBean.class;

    public Class getBeanClass() {
        return beanClass;
    }

    /**
     * CachingBeanInfo appends "_16.png" or "_32.png" to this stem to pick the icon file.
     */
    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/date_spinner";
    }

    public String getDisplayName() {
        return "DateSpinner";
    }

    protected String getDescription() {
        return "A date spinner that can spin dates/times in may different ways";
    }

    /**
     * Returning null discards descriptors already added; for the Introspector, a null property
     * array means falling back to automatic analysis of the class.
     */
    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        ArrayList<PropertyDescriptor> ret = new ArrayList<PropertyDescriptor>();

        try {
            // Entries with a custom editor class pass it here; entries with null pass no editor
            // class to createDescriptor.
            ret.add(EditorUtil.createDescriptor(beanClass, "backgroundPaint", PaintBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "calendarField", CalendarFieldIntBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "dateFormatString", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "buttonPlacement", DateSpinnerTypeBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "buttonSpacing", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "pressOffset", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "alignment", AlignTypeBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "dateGroupConnector", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "editorBackground", PaintBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "editorMargin", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "editorWidth", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "editorHeight", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "editorOpaque", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowSize", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowColor", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowMouseOverColor", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowPressedColor", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowDisabledColor", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowShadowColor", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowMouseOverShadowColor", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowPressedShadowColor", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "arrowDisabledShadowColor", null, false, false, false, false));
            // The eight icon properties, minus and plus each in normal, mouse-over, pressed and
            // disabled states, all share XtdImageBeanEditor.
            ret.add(EditorUtil.createDescriptor(beanClass, "minusIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "minusMouseOverIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "minusPressedIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "minusDisabledIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "plusIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "plusMouseOverIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "plusPressedIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "plusDisabledIcon", XtdImageBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "spinInitialDelay", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "spinInitialRepeatDelay", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "spinRepeatDelay", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "spinRampUpTime", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "spinStepCount", null, false, false, false, false));
            // Only date and background set the third flag; every other entry in this list passes
            // all four flags false.
            ret.add(EditorUtil.createDescriptor(beanClass, "date", null, false, false, true, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "background", null, false, false, true, false));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ret.toArray(new PropertyDescriptor[ret.size()]);
    }
}
