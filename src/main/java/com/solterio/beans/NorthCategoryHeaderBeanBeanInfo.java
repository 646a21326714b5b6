/*
 * Gives NorthCategoryHeaderBean its name, description and icon stem, and declares no properties of
 * its own.
 */
package com.solterio.beans;

import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the NorthCategoryHeaderBean.
 */
public class NorthCategoryHeaderBeanBeanInfo extends CachingBeanInfo {

    private final static Class beanClass = NorthCategoryHeaderBean.class;

    public Class getBeanClass() {
        return beanClass;
    }

    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/north_header_category";
    }

    public String getDisplayName() {
        return "NorthCategoryHeader";
    }

    protected String getDescription() {
        return "A CategoryHeaderBean preconfigured to be north of a DateAreaBean. Actual placement is up to the DateAreaBean's primaryDimension.";
    }

    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        // Unlike null, an empty array does not request automatic analysis; properties come from
        // the superclass BeanInfos that CachingBeanInfo reports.
        return new PropertyDescriptor[0];
    }
}
