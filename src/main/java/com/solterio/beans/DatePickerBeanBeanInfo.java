/*
 * Describes DatePickerBean through the CachingBeanInfo hooks, giving its class, icon prefix,
 * display name, description and seven property descriptors rebuilt on each call. Every row sets
 * the first flag, and only dateAreaContainer sets the last one.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.CalendarFieldIntBeanEditor;
import com.solterio.themeeditor.editors.beans.CalendarFieldIntegerBeanEditor;
import com.solterio.themeeditor.editors.beans.DateStyleIntegerBeanEditor;
import com.solterio.themeeditor.editors.beans.RangeBoundaryIntBeanEditor;
import com.solterio.themeeditor.editors.beans.TextAAHintEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class DatePickerBeanBeanInfo extends CachingBeanInfo {

    private static final Class beanClass = DatePickerBean.class;
    @Override
    public  Class getBeanClass() { return beanClass; }

    @Override
    protected String getIconResourceNameStart() { return "/resources/icons/beans/date_picker"; }
    @Override
    public String getDisplayName() { return "DatePicker"; }
    @Override
    protected String getDescription() { return "A drop down to select a date, range or activites. Needs a DateAreaBean connected."; }

    @Override
    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        List<PropertyDescriptor> atts = new ArrayList<PropertyDescriptor>();
        try {
            atts.add(EditorUtil.createDescriptor(beanClass, "customRangeAddField", CalendarFieldIntBeanEditor.class, true, false, false, false));
            // customRangeMinType uses RangeBoundaryIntBeanEditor, the Int variant that
            // DateAreaBeanBeanInfo also uses for selectionBoundaryType.
            atts.add(EditorUtil.createDescriptor(beanClass, "customRangeMinType", RangeBoundaryIntBeanEditor.class, true, false, false, false));
            // defaultDateStyle and defaultTimeStyle share DateStyleIntegerBeanEditor.
            atts.add(EditorUtil.createDescriptor(beanClass, "defaultDateStyle", DateStyleIntegerBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "defaultTimeStyle", DateStyleIntegerBeanEditor.class, true, false, false, false));
            // rangeAddField uses CalendarFieldIntegerBeanEditor while customRangeAddField above
            // uses CalendarFieldIntBeanEditor, so the two add-field rows are handled by different
            // editor classes.
            atts.add(EditorUtil.createDescriptor(beanClass, "rangeAddField", CalendarFieldIntegerBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "editorTextAntiAliasHint", TextAAHintEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "dateAreaContainer", null, true, false, false, true));
        } catch (Exception ex) { ex.printStackTrace(); return null; }
        return atts.toArray(new PropertyDescriptor[atts.size()]);
    }
}
