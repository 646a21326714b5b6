/*
 * Supplies JavaBeans metadata for DateAreaBean: the bean class, an icon resource prefix, a display
 * name, a description and an ordered array of property descriptors. Each hook overrides one from
 * CachingBeanInfo. Most hooks return a constant. The property array is rebuilt on every call to
 * getPropertyDescriptorsImpl, with one EditorUtil.createDescriptor call per property. Every
 * descriptor is built against the same static beanClass, so the class reported by getBeanClass and
 * the class the descriptors are built against cannot drift apart.
 */
package com.solterio.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.beans.AtNumberBeanEditorStEnFrac;
import com.solterio.themeeditor.editors.beans.CalendarFieldIntBeanEditor;
import com.solterio.themeeditor.editors.beans.CellTypeBeanEditor;
import com.solterio.themeeditor.editors.beans.IndexedPropertyEditor;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;
import com.solterio.themeeditor.editors.beans.PlaceRectBeanEditor;
import com.solterio.themeeditor.editors.beans.RangeBoundaryIntBeanEditor;
import com.solterio.themeeditor.editors.beans.RangeBoundaryIntegerBeanEditor;
import com.solterio.themeeditor.editors.beans.SelectionTypeIntBeanEditor;
import com.solterio.themeeditor.editors.beans.TextAAHintEditor;
import com.solterio.themeeditor.editors.beans.VerHorBeanEditor;
import com.solterio.themeeditor.editors.beans.WrapBoundaryBeanEditor;
import com.solterio.themeeditor.editors.beans.XtdImageBeanEditor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class DateAreaBeanBeanInfo extends CachingBeanInfo {

    /**
     * getBeanClass and every createDescriptor row below share this field, so changing it retargets
     * all descriptors at once.
     */
    private static final Class beanClass = DateAreaBean.class;

    @Override
    public Class getBeanClass() {
        return beanClass;
    }

    /**
     * Only the start of a resource path is returned: it is absolute, beginning with a slash, and
     * carries no file extension.
     */
    @Override
    protected String getIconResourceNameStart() {
        return "/resources/icons/beans/date_container";
    }

    /**
     * The display name equals the bean class's simple name minus its Bean suffix.
     */
    @Override
    public String getDisplayName() {
        return "DateArea";
    }

    @Override
    protected String getDescription() {
        return "The main Calendar area that shows shows the date grid and Activities in the Activity Depository.";
    }

    /**
     * Each row names a DateAreaBean property and an editor class, or null where no editor class is
     * given. It then passes a run of boolean flags straight to EditorUtil.createDescriptor, which
     * defines what they mean. A new list is built on each call, and the returned array keeps the
     * order in which rows are added here.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptorsImpl() {
        List<PropertyDescriptor> atts = new ArrayList<PropertyDescriptor>();
        // One try block covers every row, so an exception on any row skips all rows after it,
        // while rows already added are still returned after the catch.
        try {
            // These two layout rows set the last of the four flags. So do
            // activityDepositoryContext, the five header rows, activityLayouts, the
            // primaryDimension and wrapBoundary rows, demoDataBean, categoryRoot,
            // visibleDateRangeString, printSpecification and activityPaintContext. Every other row
            // passes false there.
            atts.add(EditorUtil.createDescriptor(beanClass, "secondaryDimensionLayout", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "primaryDimensionLayout", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "backgroundPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "backgroundPaintViewport", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelFont", null, true, false, false, false));
            // DateHeaderBeanBeanInfo and DatePickerBeanBeanInfo use the same TextAAHintEditor for
            // their own text anti-alias rows.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelAntiAlias", TextAAHintEditor.class, true, false, false, false));
            // Neighbouring rows do not share an editor: labelBackground uses PaintBeanEditor while
            // labelForeground passes null, so each new property needs its editor chosen row by
            // row.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelBackground", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelForeground", null, true, false, false, false));
            // The two label alignment rows are the only ones in this file using
            // AtNumberBeanEditorStEnFrac.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelAlignX", AtNumberBeanEditorStEnFrac.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelAlignY", AtNumberBeanEditorStEnFrac.class, true, false, false, false));
            // Four rows use PlaceRectBeanEditor: labelPlaceRect, labelNowPlaceRect,
            // occupiedPlaceRect and imagePlaceRect.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelPlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelDateFormat", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelCellModulo", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelMinimumCellSize", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelBorder", null, true, false, false, false));
            // The labelNow rows mirror the plain label rows for foreground, background, font, date
            // format, border, place rect and shadow, with the same editor choice in each pair;
            // only labelNowRangeType has no plain counterpart.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowForeground", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowBackground", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowFont", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowDateFormat", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowBorder", null, true, false, false, false));
            // This row uses RangeBoundaryIntegerBeanEditor, as do occupiedRoundToRangeType and
            // layoutOptimizeBoundary, whereas selectionBoundaryType, evenRangeType and
            // dividerRangeType use RangeBoundaryIntBeanEditor.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowRangeType", RangeBoundaryIntegerBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowPlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelFirstDateFormat", null, true, false, false, false));
            // The calendar field rows in DateComboBeanBeanInfo, DateGroupConnectorBeanBeanInfo and
            // DatePickerBeanBeanInfo (customRangeAddField) use this same
            // CalendarFieldIntBeanEditor.
            atts.add(EditorUtil.createDescriptor(beanClass, "labelFirstInField", CalendarFieldIntBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelShadowForeground", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelShadowOffset", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowShadowForeground", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "labelNowShadowOffset", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "selectionMouseOverPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "selectionMousePressedPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "selectionPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "selectablePaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "selectionBoundaryType", RangeBoundaryIntBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "selectionType", SelectionTypeIntBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "oddRowPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "oddColumnPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "evenBoundaryPaint", PaintBeanEditor.class, true, false, false, false));
            // evenRangeType is followed by its Count row, as are primaryDimensionCellType and
            // wrapBoundary further down; each Count row passes a null editor.
            atts.add(EditorUtil.createDescriptor(beanClass, "evenRangeType", RangeBoundaryIntBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "evenRangeTypeCount", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "dividerPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "dividerRangeType", RangeBoundaryIntBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "activityDepositoryContext", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "showNoFitIcon", null, true, false, false, false));
            // The horizontal and vertical grid line sets each have the same four rows: even and
            // odd paint with PaintBeanEditor, and show-first and show-last with null. Their
            // exception lists come further down.
            atts.add(EditorUtil.createDescriptor(beanClass, "horizontalGridLinePaintEven", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "horizontalGridLinePaintOdd", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "horizontalGridLineShowFirst", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "horizontalGridLineShowLast", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "verticalGridLinePaintEven", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "verticalGridLinePaintOdd", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "verticalGridLineShowFirst", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "verticalGridLineShowLast", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "subRowGridLinePaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "categoryHeader", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "northDateHeader", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "westDateHeader", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "southDateHeader", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "eastDateHeader", null, true, false, false, true));
            // Only activityLayouts and the two grid line exception rows use IndexedPropertyEditor,
            // and of these only activityLayouts sets the last flag.
            atts.add(EditorUtil.createDescriptor(beanClass, "activityLayouts", IndexedPropertyEditor.class, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "horizontalGridLineExceptions", IndexedPropertyEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "verticalGridLineExceptions", IndexedPropertyEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "snapToMillis", null, true, false, false, false));
            // VerHorBeanEditor, CellTypeBeanEditor, WrapBoundaryBeanEditor and
            // SelectionTypeIntBeanEditor each serve exactly one row: primaryDimension,
            // primaryDimensionCellType, wrapBoundary and selectionType.
            atts.add(EditorUtil.createDescriptor(beanClass, "primaryDimension", VerHorBeanEditor.class, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "primaryDimensionCellType", CellTypeBeanEditor.class, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "primaryDimensionCellTypeCount", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "wrapBoundary", WrapBoundaryBeanEditor.class, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "wrapBoundaryCount", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "noExpandedFolderGridLine", null, true, false, false, false));
            // The occupied rows pair a plain and a Not variant for both background and outline
            // paint, and all four use PaintBeanEditor.
            atts.add(EditorUtil.createDescriptor(beanClass, "occupiedBackgroundPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "occupiedNotBackgroundPaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "occupiedOutlinePaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "occupiedNotOutlinePaint", PaintBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "occupiedPlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "occupiedMergeOverlapping", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "occupiedRoundToRangeType", RangeBoundaryIntegerBeanEditor.class, true, false, false, false));
            // image is the only row using XtdImageBeanEditor; its place rect and tiling rows
            // follow it directly.
            atts.add(EditorUtil.createDescriptor(beanClass, "image", XtdImageBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "imagePlaceRect", PlaceRectBeanEditor.class, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "imageTiling", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "demoDataBean", null, true, false, false, true));
            // The nine layerFor rows all pass a null editor and identical flags, so they differ
            // only in property name.
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForActivities", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForGridLines", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForDividers", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForSelections", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForLabels", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForEvenFieldFill", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForOccupied", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForImage", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layerForMultiSelectRectangle", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "categoryRoot", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "categoryAutoRevalidate", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "categoryShowRoot", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "visibleDateRangeString", null, true, false, false, true));
            atts.add(EditorUtil.createDescriptor(beanClass, "dateAreaInnerBorder", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "dateAreaOuterBorder", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "mouseOverActivitiesOntop", null, true, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "selectedActivitiesOntop", null, true, false, false, false));
            // From here on the rows call a createDescriptor overload with a fifth boolean, which
            // is false in every row. printSpecification, designTimeHelp and licenseKey are the
            // only rows in this file whose first flag is false.
            atts.add(EditorUtil.createDescriptor(beanClass, "printSpecification", null, false, false, false, true, false));
            // activityPaintContext is the only five-flag row with both its first and fourth flags
            // true.
            atts.add(EditorUtil.createDescriptor(beanClass, "activityPaintContext", null, true, false, false, true, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "designTimeHelp", null, false, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "licenseKey", null, false, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "layoutOptimizeBoundary", RangeBoundaryIntegerBeanEditor.class, true, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "activitiesSupported", null, true, false, false, false, false));
            atts.add(EditorUtil.createDescriptor(beanClass, "dragStartDistance", null, true, false, false, false, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array is sized to the list, so toArray fills and returns that array; if the very
        // first row fails, the result is an empty array, not null.
        return atts.toArray(new PropertyDescriptor[atts.size()]);
    }

}
