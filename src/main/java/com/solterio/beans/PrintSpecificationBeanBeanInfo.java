/*
 * Lists nine descriptors for PrintSpecificationBean, each with all four flags false. The two
 * rectangle properties use PlaceRectBeanEditor and the two alignment properties use
 * AtNumberBeanEditorStEnFrac. If any descriptor fails, the method returns null, dropping those
 * already built, and CachingBeanInfo retries on the next request.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.AtNumberBeanEditorStEnFrac;
import com.solterio.themeeditor.editors.beans.PlaceRectBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * BeanInfo for the PrintSpecificationBean.
 */
public class PrintSpecificationBeanBeanInfo extends CachingBeanInfo {

    private final static Class beanClass = PrintSpecificationBean.class;

    public Class getBeanClass() {
        return beanClass;
    }

    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/print_spec";
    }

    public String getDisplayName() {
        return "PrintSpecification";
    }

    protected String getDescription() {
        return "A property holder object for printing. Can be set on both a DateAreaBean for printing and on a PrintPreviewBean for preview.";
    }

    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        ArrayList<PropertyDescriptor> ret = new ArrayList<PropertyDescriptor>();

        try {
            ret.add(EditorUtil.createDescriptor(beanClass, "pageCountX", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "pageCountY", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "printableAspectRatio", null, false, false, false, false));
            // placeRectangle and pagePlaceRectangle share PlaceRectBeanEditor.
            ret.add(EditorUtil.createDescriptor(beanClass, "placeRectangle", PlaceRectBeanEditor.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "pagePlaceRectangle", PlaceRectBeanEditor.class, false, false, false, false));
            // alignX and alignY share AtNumberBeanEditorStEnFrac.
            ret.add(EditorUtil.createDescriptor(beanClass, "alignX", AtNumberBeanEditorStEnFrac.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "alignY", AtNumberBeanEditorStEnFrac.class, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "printPainters", null, false, false, false, false));
            ret.add(EditorUtil.createDescriptor(beanClass, "stretchToFit", null, false, false, false, false));
        } catch (Exception e) {
            e.printStackTrace();
            // Null here drops the whole list rather than returning the entries already built.
            return null;
        }
        return ret.toArray(new PropertyDescriptor[ret.size()]);
    }
}
