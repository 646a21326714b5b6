/*
 * Lists sixteen descriptors for PrintPreviewBean. The first fifteen use the four-flag
 * createDescriptor with only the fourth flag set. foreground, the last entry, uses the five-flag
 * overload with only the fifth flag set. paperPaint and backgroundPaint get PaintBeanEditor, and
 * every other property passes no editor class. If a descriptor fails, the exception is printed and
 * the entries added before it are still returned, so the array can be shorter than sixteen.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * BeanInfo for the PrintPreviewBean.
 */
public class PrintPreviewBeanBeanInfo extends CachingBeanInfo {

    private final static Class beanClass = PrintPreviewBean.class;

    public Class getBeanClass() {
        return beanClass;
    }

    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/printer_preview";
    }

    public String getDisplayName() {
        return "PrintPreview";
    }

    protected String getDescription() {
        return "A component to show a print preview. Connect a PrintSpecificationBean to set more properties.";
    }

    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        ArrayList<PropertyDescriptor> ret = new ArrayList<PropertyDescriptor>();

        try {
            // Entries 402 to 416 differ only in property name and editor class; each sets the
            // fourth flag alone.
            ret.add(EditorUtil.createDescriptor(beanClass, "pageFormat", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "printSpecification", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "dateAreaContainer", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "previewPanelsBorder", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "pageGapX", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "pageGapY", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "layoutAlignmentX", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "layoutAlignmentY", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "screenDpi", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "zoomMinimum", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "zoomPreferred", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "zoomMaximum", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "flowPages", null, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "paperPaint", PaintBeanEditor.class, false, false, false, true));
            ret.add(EditorUtil.createDescriptor(beanClass, "backgroundPaint", PaintBeanEditor.class, false, false, false, true));
            // Five-flag overload; only the last flag is true, matching the background entry in
            // PaintPanelBeanBeanInfo.
            ret.add(EditorUtil.createDescriptor(beanClass, "foreground", null, false, false, false, false, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure this holds only the entries added before it; an exception on the first
        // call gives an empty, non-null array.
        return ret.toArray(new PropertyDescriptor[ret.size()]);
    }
}
