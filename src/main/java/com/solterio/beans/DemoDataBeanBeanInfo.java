/*
 * Lists the descriptors for DemoDataBean through EditorUtil.createDescriptor, with no custom
 * editor on any property. Fifteen properties are added; all but the first set only the fourth
 * flag, and activityDepositoryContext passes every flag false. If any descriptor fails, the method
 * returns null instead of a partial list. Because CachingBeanInfo leaves null uncached, the list
 * is rebuilt on each request until one succeeds.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * BeanInfo for the DemoDataBean.
 */
public class DemoDataBeanBeanInfo extends CachingBeanInfo {

    private final static Class beanClass = DemoDataBean.class;

    public Class getBeanClass() {
        return beanClass;
    }

    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/demo";
    }

    public String getDisplayName() {
        return "DemoData";
    }

    protected String getDescription() {
        return "A design time demo data injector. Set as property on DateAreaBean. Also a CategoryRoot.";
    }

    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        ArrayList<PropertyDescriptor> ret = new ArrayList<PropertyDescriptor>();

        try {
            // The only entry here with all four flags false.
            ret.add(EditorUtil.createDescriptor(beanClass, "activityDepositoryContext", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "categories", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "activityCategories", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "summaryTexts", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "descriptionTexts", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "timeZone", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "locale", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "gapMinutesMin", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "gapMinutesMax", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "roundToMinutes", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "lengthMinutesMin", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "lengthMinutesMax", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "maxActivityCount", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "onlyDesignTime", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "enabled", null, false, false, false, true));
        } catch (Exception e) {
            e.printStackTrace();
            // Drops any descriptors already built, so callers see either all fifteen or none.
            return null;
        }
        return ret.toArray(new PropertyDescriptor[ret.size()]);
    }
}
