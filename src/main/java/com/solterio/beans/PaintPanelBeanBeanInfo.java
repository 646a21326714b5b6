/*
 * Describes PaintPanelBean and marks it as a container, which CachingBeanInfo writes into the bean
 * descriptor's "isContainer" attribute. Two properties are listed. If one fails, the descriptors
 * built before it are still returned.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * BeanInfo for the PaintPanelBean.
 */
public class PaintPanelBeanBeanInfo extends CachingBeanInfo {

    private final static Class beanClass = PaintPanelBean.class;

    public Class getBeanClass() {
        return beanClass;
    }

    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/paint_panel";
    }

    public String getDisplayName() {
        return "PaintPanel";
    }

    @Override
    protected boolean isContainer() {
        // Read once, when getBeanDescriptor first builds and caches the descriptor.
        return true;
    }

    protected String getDescription() {
        return "A normal JPanel with a backgroudPaint property that can be a gradient paint for instance.";
    }

    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        ArrayList<PropertyDescriptor> ret = new ArrayList<PropertyDescriptor>();

        try {
            // Sets the fourth flag and uses PaintBeanEditor.
            ret.add(EditorUtil.createDescriptor(beanClass, "backgroundPaint", PaintBeanEditor.class, false, false, false, true));
            // Calls a createDescriptor overload that takes a fifth flag, passed true here with the
            // other four false.
            ret.add(EditorUtil.createDescriptor(beanClass, "background", null, false, false, false, false, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toArray(new PropertyDescriptor[ret.size()]);
    }
}
