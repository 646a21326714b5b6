/*
 * Describes DateComboBean through the CachingBeanInfo hooks: the bean class, an icon prefix, a
 * display name, a description and six property descriptors built afresh on each call.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.CalendarFieldIntBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class DateComboBeanBeanInfo extends CachingBeanInfo {

    private static final Class beanClass = DateComboBean.class;
    @Override
    public  Class getBeanClass() { return beanClass; }

    @Override
    protected String getIconResourceNameStart() { return "/resources/icons/beans/date_combo"; }
    @Override
    public String getDisplayName() { return "DateCombo"; }
    @Override
    protected String getDescription() { return "A combo box that shows, and makes it possible to select, a date and/or time."; }

    @Override
    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        List<PropertyDescriptor> atts = new ArrayList<PropertyDescriptor>();
        // Every row passes false as the first flag, unlike most DateAreaBean rows, and only the
        // date row sets the third flag, as the date row in DateGroupConnectorBeanBeanInfo also
        // does.
        try {
            atts.add(EditorUtil.createDescriptor(beanClass, "calendarField", CalendarFieldIntBeanEditor.class, false, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "dateFormatString", null, false, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "comboWidth", null, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "comboHeight", null, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "dateGroupConnector", null, false, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "date", null, false, false, true, false));
        } catch (Exception ex) { ex.printStackTrace(); return null; }
        return atts.toArray(new PropertyDescriptor[atts.size()]);
    }
}
