/*
 * Base BeanInfo that subclasses fill in with the bean class, display name, description, icon
 * resource stem and a raw property list, and that turns these into the descriptors builder tools
 * ask for. The bean descriptor, the property descriptors and the superclass BeanInfo array are
 * each built on first request and then reused by that instance. Icons are cached in one static map
 * shared by every subclass. getAdditionalBeanInfo walks the bean's superclass chain, so the
 * ancestors' BeanInfos are reported alongside this one.
 */
package com.solterio.beans;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caches bean info and icons.
 */
abstract class CachingBeanInfo extends SimpleBeanInfo {
    /**
     * Keyed by full resource path; a value is either a loaded Image or the marker string stored
     * after a failed load.
     */
    private static final HashMap imageCache = new HashMap();

    public abstract Class getBeanClass();

    public abstract String getDisplayName();

    protected abstract String getIconResourceNameStart();

    protected abstract String getDescription();

    private BeanDescriptor beanDescriptor = null;
    private BeanInfo[] additionalBeanInfos = null;
    private PropertyDescriptor[] propertyDescriptors = null;

    public BeanDescriptor getBeanDescriptor() {
        if (beanDescriptor == null) {
            beanDescriptor = new BeanDescriptor(getBeanClass());
            beanDescriptor.setDisplayName(getDisplayName());
            beanDescriptor.setShortDescription(getDescription());
            // Exposes isContainer() as a named descriptor attribute, so a subclass only overrides
            // that method to change it.
            beanDescriptor.setValue("isContainer", isContainer());
        }
        return beanDescriptor;
    }

    protected boolean isContainer() {
        return false;
    }

    /**
     * A null result from the impl is not cached, so the impl runs again on the next call.
     */
    public final PropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            propertyDescriptors = getPropertyDescriptorsImpl();
        }
        return propertyDescriptors;
    }

    public abstract PropertyDescriptor[] getPropertyDescriptorsImpl();

    public BeanInfo[] getAdditionalBeanInfo() {
        if (additionalBeanInfos == null) {
            ArrayList<BeanInfo> ar = new ArrayList<BeanInfo>();
            try {
                Class c = getBeanClass().getSuperclass();
                while (!c.equals(Object.class)) {
                    // Inserting at index 0 puts the farthest ancestor first: for C extends B
                    // extends A, the result is [A, B].
                    ar.add(0, Introspector.getBeanInfo(c));
                    c = c.getSuperclass();
                }
            } catch (Exception e) {
                // Any failure keeps whatever ancestors were gathered before it, so the array may
                // be partial or empty.
                e.printStackTrace();
            }
            additionalBeanInfos = ar.toArray(new BeanInfo[ar.size()]);
        }

        return additionalBeanInfos;
    }

    public Image getIcon(int iconKind) {
        String resource = getIconResourceNameStart();
        if (resource == null) return null;
        if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {
            // Colour and mono kinds share one file, for example stem
            // "/resources/icons/beans/paint_panel" with ICON_COLOR_32x32 gives
            // ".../paint_panel_32.png"; any other kind leaves the bare stem.
            resource += "_16.png";
        } else if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32) {
            resource += "_32.png";
        }

        Object ret = imageCache.get(resource);
        if (ret == null) {
            ret = loadImage(resource);
            if (ret == null) {
                // Caching the failure marker stops later calls from retrying the load, and they
                // return null through the instanceof check.
                imageCache.put(resource, "load failed!");
            } else {
                imageCache.put(resource, ret);
            }
        }
        return ret instanceof Image ? (Image) ret : null;
    }
}
