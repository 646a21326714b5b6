/*
 * Describes DateHeaderBean through the CachingBeanInfo hooks: the bean class, an icon prefix, a
 * display name, a description and twelve property descriptors built fresh on each call of
 * getPropertyDescriptorsImpl. Every row sets the first flag and leaves the second and third clear.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.IndexedPropertyEditor;
import com.solterio.themeeditor.editors.beans.LabelRotationBeanEditor;
import com.solterio.themeeditor.editors.beans.TextAAHintEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class DateHeaderBeanBeanInfo extends CachingBeanInfo {

    private static final Class beanClass = DateHeaderBean.class;
    @Override
    public  Class getBeanClass() { return beanClass; }

    @Override
    protected String getIconResourceNameStart() { return "/resources/icons/beans/header_date"; }
    @Override
    public String getDisplayName() { return "DateHeader"; }
    @Override
    protected String getDescription() { return "Configures a Date Header that can be shown around a DateAreaBean, of which it is a property"; }

    @Override
    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        List<PropertyDescriptor> atts = new ArrayList<PropertyDescriptor>();
        try {
            // The grid colour and the two border rows pass no editor class.
            atts.add(EditorUtil.createDescriptor(beanClass, "gridColor", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "innerBorder", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "outerBorder", null, true, false, false, false));
            // headerRows is the only row that sets the last flag, and it shares
            // IndexedPropertyEditor with gridLineExceptions.
            atts.add(EditorUtil.createDescriptor(beanClass, "headerRows", IndexedPropertyEditor.class, true, false, false, true));
            // labelRotation and textAntiAlias are each followed directly by a companion Rows
            // property that passes a null editor.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelRotation", LabelRotationBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelRotationRows", null, true, false, false, false));
            // DateAreaBeanBeanInfo uses this same TextAAHintEditor for labelAntiAlias.
            atts.add(EditorUtil.createDescriptor(beanClass, "textAntiAlias", TextAAHintEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "textAntiAliasRows", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "mouseEffectsEnabled", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "rowGap", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "useStartDateTime", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "gridLineExceptions", IndexedPropertyEditor.class, true, false, false, false));
        } catch (Exception ex) { ex.printStackTrace(); return null; }
        return atts.toArray(new PropertyDescriptor[atts.size()]);
    }
}
