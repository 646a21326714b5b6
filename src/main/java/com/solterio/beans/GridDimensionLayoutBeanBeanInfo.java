/*
 * Lists nine descriptors for GridDimensionLayoutBean, and every one sets the first flag.
 * compressRowsFormat alone has a custom editor, CompressFormatTypeBeanEditor. compressRowsRanges
 * alone also sets the second flag. Unlike the spinner and demo-data lists, a failure here is
 * printed and the descriptors built before it are still returned.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.CompressFormatTypeBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * BeanInfo for the GridDimensionLayoutBean.
 */
public class GridDimensionLayoutBeanBeanInfo extends CachingBeanInfo {

    private final static Class beanClass = GridDimensionLayoutBean.class;

    public Class getBeanClass() {
        return beanClass;
    }

    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/dim_layout";
    }

    public String getDisplayName() {
        return "GridDimensionLayout";
    }

    protected String getDescription() {
        return "Configures the sizes of grid rows in a DateAreaBean in one dimension. A propety on DateAreaBean.";
    }

    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        ArrayList<PropertyDescriptor> ret = new ArrayList<PropertyDescriptor>();

        try {
            ret.add(EditorUtil.createDescriptor(beanClass, "compressRowsFormat", CompressFormatTypeBeanEditor.class, true, false, false, false));
            // Only entry whose second flag is true as well as the first.
            ret.add(EditorUtil.createDescriptor(beanClass, "compressRowsRanges", null, true, true, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "rowSizeNormal", null, true, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "rowSizeCompressed", null, true, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "subRowSizeLeaf", null, true, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "subRowSizeExpandedFolder", null, true, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "subRowSizeFoldedFolder", null, true, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "expandRowsToFit", null, true, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "expandSubRowsToFit", null, true, false, false, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception this array holds only the entries added before the failing one, for
        // example just compressRowsFormat if the second call throws.
        return ret.toArray(new PropertyDescriptor[ret.size()]);
    }
}
