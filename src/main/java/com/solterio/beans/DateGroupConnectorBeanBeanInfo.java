/*
 * Describes DateGroupConnectorBean through the CachingBeanInfo hooks, returning its class, icon
 * prefix, display name, description and seven property descriptors rebuilt on each call. Every row
 * passes false for both the first and the last of the four flags.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.CalendarFieldIntBeanEditor;
import com.solterio.themeeditor.editors.beans.RangeAlignIntBeanEditor;
import com.solterio.themeeditor.editors.beans.RangeBoundaryIntBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class DateGroupConnectorBeanBeanInfo extends CachingBeanInfo {

    private static final Class beanClass = DateGroupConnectorBean.class;
    @Override
    public  Class getBeanClass() { return beanClass; }

    @Override
    protected String getIconResourceNameStart() { return "/resources/icons/beans/spinner_group"; }
    @Override
    public String getDisplayName() { return "DateGroupConnector"; }
    @Override
    protected String getDescription() { return "A non-visual bean that can connect many date spinners/combos to show the same date/time."; }

    @Override
    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        List<PropertyDescriptor> atts = new ArrayList<PropertyDescriptor>();
        try {
            // The three boundary rows form one group: two range editors around a count row with a
            // null editor. The expandField and expandCount rows then repeat the field-plus-count
            // shape.
            atts.add(EditorUtil.createDescriptor(beanClass, "boundaryType", RangeBoundaryIntBeanEditor.class, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "boundaryCount", null, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "boundaryAlignment", RangeAlignIntBeanEditor.class, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "expandField", CalendarFieldIntBeanEditor.class, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "expandCount", null, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "connectedDateArea", null, false, false, false, false));
            // date is the only row with the third flag set, matching the date row in
            // DateComboBeanBeanInfo.
            atts.add(EditorUtil.createDescriptor(beanClass, "date", null, false, false, true, false));
        } catch (Exception ex) { ex.printStackTrace(); return null; }
        return atts.toArray(new PropertyDescriptor[atts.size()]);
    }
}
