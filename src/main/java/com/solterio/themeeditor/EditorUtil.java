/*
 * Builds Java source expressions that would recreate theme objects (colours, paints, fonts,
 * strokes, header rows, repetitions, layouts, rounders, geometry numbers and place rectangles) by
 * nesting calls to the getInitString overloads, one per type. Each overload resolves its nested
 * calls at compile time from the getter's declared type, while the Object and Object[] overloads
 * pick an overload reflectively from the runtime class. The class also holds Swing helpers for
 * checkerboard painting, combo boxes and recursive enabling. File open and save fall back from
 * direct file access to the JNLP services when a SecurityException is thrown. User Preferences
 * store strings and rectangles, and the "defaultDir" key is shared by both file dialogs.
 */
package com.solterio.themeeditor;

import com.solterio.calendar.grid.DateBoundaryException;
import com.solterio.calendar.grid.GridLineException;
import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.calendar.grid.OffsetException;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.header.DefaultSubRowLevel;
import com.solterio.calendar.layout.ActivityLayout;
import com.solterio.calendar.layout.FlexGridLayout;
import com.solterio.calendar.layout.HideLayout;
import com.solterio.calendar.layout.TimeBoundsLayout;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.BoundaryRounder;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.dates.MillisRounder;
import com.solterio.util.dates.RangeCount;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.UIColor;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.XtdTexturePaint;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.AspectRatioRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.filters.OperFilter;
import com.solterio.util.gfx.geometry.filters.RefOperFilter;
import com.solterio.util.gfx.geometry.filters.RefRangeOperFilter;
import com.solterio.util.gfx.geometry.filters.SizeConstraint;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFollow;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.repetition.DefaultRepetition;
import com.solterio.util.repetition.Repetition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.jnlp.FileContents;
import javax.jnlp.FileOpenService;
import javax.jnlp.FileSaveService;
import javax.jnlp.ServiceManager;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;

public class EditorUtil
{
    /**
     * Range type codes consumed by getRangeTypeInitString, which turns each one into the fully
     * qualified name of the same-named constant on DateRangeI so generated source refers to the
     * constant rather than to the number.
     */
    public static final int RANGE_TYPE_YEAR_WEEKS  = 40;
    public static final int RANGE_TYPE_YEAR_MONTHS = 41;
    public static final int RANGE_TYPE_MONTH = 42;
    public static final int RANGE_TYPE_WEEK = 43;
    public static final int RANGE_TYPE_DAY = 44;
    public static final int RANGE_TYPE_HOUR = 45;
    public static final int RANGE_TYPE_MINUTE = 46;
    public static final int RANGE_TYPE_SECOND = 47;
    public static final int RANGE_TYPE_CUSTOM = 48;


    /**
     * Same as the full overload with hidden set to false.
     */
    public static PropertyDescriptor createDescriptor(Class cls, String propertyName, Class propertyEditor, boolean bound, boolean constrained, boolean expert, boolean preferred) throws IntrospectionException
    {
        return createDescriptor(cls, propertyName, propertyEditor, bound, constrained, expert, preferred, false);
    }

    /**
     * The PropertyDescriptor constructor looks up the bean getter and setter for propertyName on
     * cls and throws IntrospectionException when they cannot be found, so a misspelled property
     * fails here and not later.
     */
    public static PropertyDescriptor createDescriptor(Class cls, String propertyName, Class propertyEditor, boolean bound, boolean constrained, boolean expert, boolean preferred, boolean hidden) throws IntrospectionException
    {
        PropertyDescriptor pDescr = new PropertyDescriptor(propertyName, cls);

        // With a null editor class no editor is set on the descriptor, and the property keeps
        // whatever editor the bean machinery finds for its type.
        if (propertyEditor != null)
            pDescr.setPropertyEditorClass(propertyEditor);

        pDescr.setHidden(hidden);
        pDescr.setBound(bound);
        pDescr.setConstrained(constrained);
        pDescr.setExpert(expert);
        pDescr.setPreferred(preferred);
        pDescr.setName(propertyName);
        pDescr.setValue("visualUpdate", Boolean.TRUE); // For automatic visual update


        return pDescr;
    }

    /**
     * Turns text into the body of a Java string literal; src must not be null. Backslashes are
     * doubled first, because doing it after the quote step would double the backslashes just added
     * before quotes. Each "\n" or "\r\n" becomes an escaped \n that closes the literal, followed
     * by " + ", a real line break, three tabs and a new opening quote, so multi-line text is
     * written as a concatenation across source lines. Example: a"b, newline, c becomes a\"b\n" +
     * (line break, tabs) "c.
     */
    public static String escapeText(String src)
    {
        return src.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"").replaceAll("\r?\n", "\\\\n\" + \n\t\t\t\"");
    }

    public static String getInitString(Color col)
    {
        // A null colour becomes the literal null, so the generated argument stays null.
        if (col == null) return "null";

        // UIColor instances are written with their colour name, tint and forced alpha rather than
        // their current RGB value, so the generated object keeps its named, derived form.
        if (col instanceof UIColor) {
            UIColor uiCol = (UIColor) col;
            return "new " + col.getClass().getName() + "(" + "\"" + uiCol.getColorName() + "\", "
                        + EditorUtil.getInitString(uiCol.getTint()) + ", " + EditorUtil.getInitString(uiCol.getForcedAlpha()) + ")";

        } else {
            // The runtime class name is emitted, so a Color subclass other than UIColor is written
            // as a call to its own constructor with RGB arguments.
            String iString = "new " + col.getClass().getName() + "(" + col.getRed() + ", " + col.getGreen() + ", " + col.getBlue();
            // Alpha is appended only when the colour is not fully opaque: (255, 0, 0, 128) gives
            // "new java.awt.Color(255, 0, 0, 128)", while an alpha of 255 gives the three-argument
            // form.
            return col.getAlpha() != 255 ? iString + ", " + col.getAlpha() + ")" : iString + ")";
        }
    }

    public static String getInitString(final XtdTexturePaint paint)
    {
        if (paint == null)
            return "null";

        StringBuffer sb = new StringBuffer(128);
        // The class name comes from XtdTexturePaint.class, not from the runtime class, so
        // subclasses are written as the base type.
        sb.append("new ").append(XtdTexturePaint.class.getName()).append('(');
        sb.append(getInitString(paint.getXtdImage())).append(", ");
        sb.append(getInitString(paint.getOffset())).append(')');
        return sb.toString();
    }

    public static String getInitString(DefaultSubRowLevel srl)
    {
        if (srl == null)
            return "null";

        StringBuffer sb = new StringBuffer(256);
        // Each constructor argument goes on its own line, indented by three tabs, matching the
        // layout used by the array and XtdImage overloads.
        sb.append("new ").append(srl.getClass().getName()).append("(\n");
        sb.append("\t\t\t").append(getInitString(srl.getText()));
        sb.append(",\n\t\t\t").append(getInitString(srl.getSize()));
        sb.append(",\n\t\t\t").append(getInitString(srl.getCellLabelBounds()));
        // The (java.awt.Paint[]) cast fixes the static type of this argument in the generated
        // call, including when the array is written as the literal null.
        sb.append(",\n\t\t\t").append("(java.awt.Paint[]) ").append(getInitString(srl.getCellBackground()));
        sb.append(",\n\t\t\t").append(getInitString(srl.getLabelForeground()));
        sb.append(",\n\t\t\t").append(getInitString(srl.getLabelRepetition()));
        // Expand levels, text type and applies-to are appended through StringBuffer.append as
        // plain values, not through an overload.
        sb.append(",\n\t\t\t").append(srl.getExpandLevels());
        sb.append(",\n\t\t\t").append(getInitString(srl.getFont()));
        sb.append(",\n\t\t\t").append(getInitString(srl.getUnderlineWidth()));
        sb.append(",\n\t\t\t").append(getInitString(srl.getAlignX()));
        sb.append(",\n\t\t\t").append(getInitString(srl.getAlignY()));
        sb.append(",\n\t\t\t").append(srl.getTextType());
        sb.append(",\n\t\t\t").append(srl.getAppliesTo());
        sb.append(")");

        return sb.toString();
    }

    public static String getInitString(CellDecorationRow cdr)
    {
        if (cdr == null)
            return "null";

        StringBuffer sb = new StringBuffer(256);
        sb.append("new ").append(cdr.getClass().getName()).append("(\n");
        // The merge boundary type is written symbolically through getRangeTypeInitString, so a
        // known code appears as its DateRangeI constant name.
        sb.append("\t\t\t").append(getRangeTypeInitString(cdr.getMergeBoundaryType()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getDateFormats()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getSize()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getCellLabelBounds()));
        sb.append(",\n\t\t\t").append("(java.awt.Paint[]) ").append(getInitString(cdr.getCellBackground()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getLabelForeground()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getLabelRepetition()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getFont()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getUnderlineWidth()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getAlignX()));
        sb.append(",\n\t\t\t").append(getInitString(cdr.getAlignY()));
        sb.append(")");

        return sb.toString();
    }

    public static String getRangeTypeInitString(int type)
    {
        // Only the nine RANGE_TYPE codes of this class are recognised.
        switch (type) {
            case RANGE_TYPE_CUSTOM:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_CUSTOM";
            case RANGE_TYPE_DAY:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_DAY";
            case RANGE_TYPE_HOUR:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_HOUR";
            case RANGE_TYPE_MINUTE:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_MINUTE";
            case RANGE_TYPE_MONTH:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_MONTH";
            case RANGE_TYPE_SECOND:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_SECOND";
            case RANGE_TYPE_WEEK:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_WEEK";
            case RANGE_TYPE_YEAR_MONTHS:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_YEAR_MONTHS";
            case RANGE_TYPE_YEAR_WEEKS:
                return "com.solterio.util.dates.DateRangeI.RANGE_TYPE_YEAR_WEEKS";
        }

        // Any other code is written as its decimal text; 99, for example, becomes "99".
        return type + "";
    }

    public static String getInitString(Repetition grlRepetition)
    {
        if (grlRepetition == null)
            return "null";

        StringBuffer sb = new StringBuffer(30);
        sb.append("new ").append(grlRepetition.getClass().getName()).append('(');

        // The branches are tested in order, so an object matching both types is written in the
        // longer GridLineRepetition form with line size, paint and line bounds.
        if (grlRepetition instanceof GridLineRepetition) {
            GridLineRepetition gRepet = (GridLineRepetition) grlRepetition;
            sb.append(gRepet.getOffset()).append(", ");
            sb.append(gRepet.getInterval()).append(", ");
            sb.append(getInitString(gRepet.getStartIndex())).append(", ");
            sb.append(getInitString(gRepet.getEndIndex())).append(", ");
            sb.append(gRepet.getGridLineSize()).append(", ");
            sb.append(getInitString(gRepet.getPaint())).append(", ");
            sb.append(getInitString(gRepet.getLineStart())).append(", ");
            sb.append(getInitString(gRepet.getLineEnd()));

        } else if (grlRepetition instanceof DefaultRepetition) {
            DefaultRepetition dRep = (DefaultRepetition) grlRepetition;
            sb.append(dRep.getOffset()).append(", ");
            sb.append(dRep.getInterval()).append(", ");
            sb.append(getInitString(dRep.getStartIndex())).append(", ");
            sb.append(getInitString(dRep.getEndIndex()));
        } else {
            // setLength(0) throws away the prefix already written with its open parenthesis, and a
            // call to the no-argument constructor is emitted instead.
            sb.setLength(0);
            sb.append("new ").append(grlRepetition.getClass().getName()).append("()");
            return sb.toString();
        }

        sb.append(")");

        return sb.toString();
    }

    public static String getInitString(com.solterio.calendar.grid.GridLineException exception)
    {
        if (exception == null)
            return "null";

        StringBuffer sb = new StringBuffer(30);
        sb.append("new ").append(exception.getClass().getName()).append('(');

        // A DateBoundaryException writes its boundary type symbolically before its repetition; an
        // OffsetException writes only its repetition, and both go through the Repetition overload.
        if (exception instanceof DateBoundaryException) {
            DateBoundaryException dbe = ((DateBoundaryException) exception);
            sb.append(getRangeTypeInitString(dbe.getBoundaryRangeType())).append(", ");
            sb.append(getInitString(dbe.getGridLineRepetition()));

        } else if (exception instanceof OffsetException) {
            OffsetException oe = ((OffsetException) exception);
            sb.append(getInitString(oe.getGridLineRepetition()));

        } else {
            // Unknown exception types lose their state and are written as a call to the
            // no-argument constructor.
            sb.setLength(0);
            sb.append("new ").append(exception.getClass().getName()).append("()");
            return sb.toString();
        }

        sb.append(")");

        return sb.toString();
    }



    public static String getInitString(String string)
    {
        // null is written bare, without quotes, so a null string and the text "null" stay distinct
        // in generated source.
        if (string == null)
            return "null";

        return "\"" + escapeText(string) + "\"";
    }

    public static String getInitString(SizeConstraint sc)
    {
        if (sc == null)
            return "null";

        StringBuffer sb = new StringBuffer(30);
        sb.append("new ").append(sc.getClass().getName()).append('(');
        sb.append(getInitString(sc.getConstraint())).append(", ");
        // The size alignment gets an "f" suffix so it compiles as a float literal, e.g. 0.5
        // becomes "0.5f".
        sb.append(sc.getSizeAlign()).append("f)");

        return sb.toString();
    }


    public static String getInitString(BasicStroke stroke)
    {
        if (stroke == null)
            return "null";

        StringBuffer sb = new StringBuffer(100);
        sb.append("new ").append(stroke.getClass().getName()).append('(');
        // Arguments follow the order of the six-argument BasicStroke constructor; the default
        // stroke, for example, gives "new java.awt.BasicStroke(1.0f, 2, 0, 10.0f, null, 0.0f)",
        // because a missing dash array is written through the float[] overload as null.
        sb.append(stroke.getLineWidth()).append("f, ");
        sb.append(stroke.getEndCap()).append(", ");
        sb.append(stroke.getLineJoin()).append(", ");
        sb.append(stroke.getMiterLimit()).append("f, ");
        sb.append(getInitString(stroke.getDashArray())).append(", ");
        sb.append(stroke.getDashPhase()).append("f)");

        return sb.toString();
    }

    public static String getInitString(SizeSpec sizeSpec)
    {
        if (sizeSpec == null)
            return "null";

        StringBuffer sb = new StringBuffer(100);

        sb.append("new ").append(sizeSpec.getClass().getName()).append('(');
        // Minimum, preferred and maximum size are written in that order as three constructor
        // arguments.
        sb.append(getInitString(sizeSpec.getMinimumSize())).append(", ");
        sb.append(getInitString(sizeSpec.getPreferredSize())).append(", ");
        sb.append(getInitString(sizeSpec.getMaximumSize())).append(")");

        return sb.toString();
    }


    /**
     * This is the master method for String representation of all sorts of objects.
     * All methods on the format "public String getInitString(Type1 param1 [, Type2 parem2 [, ...]])" that is defined in
     * this class will be accessable by the call "getInitString(someObject)" on the format "public String getInitString(Object methodParameter)".
     * If no method exists for the exact class of the object, "type: " followed by the class name is returned.
     */
    public static String getInitString(Object param)
    {
        // null gives the literal null without any reflective lookup.
        if (param == null)
            return "null";

        try {
            // getMethod matches the exact runtime class only: a java.awt.Color finds
            // getInitString(Color), but a UIColor, which has no overload of its own here, falls
            // through to the "type: " text. Any exception thrown by the chosen overload is
            // swallowed and also ends in that text.
            Method m = EditorUtil.class.getMethod("getInitString", new Class[] {param.getClass()});
            return (String) m.invoke(null, new Object[] {param});
        } catch (Exception e) {
        }

        return "type: " + param.getClass().getName();
    }


    public static String getInitString(PropertyKey pKey)
    {
       if (pKey == null)
           return "null";

       StringBuffer sb = new StringBuffer(32);
       // The generated text calls the static getKey factory on the key's runtime class with the
       // key name, not a constructor.
       sb.append(pKey.getClass().getName()).append(".getKey(\"").append(pKey.getName()).append("\"");

       // The value class argument is added as a class literal only when the key has one, so the
       // generated call has one or two arguments.
       if (pKey.getValueClass() != null)
           sb.append(", ").append(pKey.getValueClass().getName()).append(".class");

       return sb.append(')').toString();
    }

    /**
     * Generates String representation of an array, calling getInitString() on
     * all objects in that array. If index i of the array is null the string "null"
     * will be added to the result string.
     *
     * @param arr The array to generate a String representation from
     * @return the array initialization Sring
     */
    public static String getInitString(Object[] arr)
    {
        // A null array is written as the literal null, not as an empty array.
        if (arr == null)
            return "null";

        StringBuffer sb = new StringBuffer(64);

        // The header uses the array's runtime component type, so a Color[] gives "new
        // java.awt.Color[] {" even when the field is declared with a wider type.
        sb.append("new ").append(arr.getClass().getComponentType().getName()).append("[] {\n");

        for (int i = 0; i < arr.length; i++) {
            sb.append("\t\t\t");

            Object obj = arr[i];
            if (obj != null) {

                // Candidate parameter types come from getClassHierarchy, and getDeclaredMethod is
                // tried for each in turn. A UIColor element, for example, finds no UIColor
                // overload and then uses getInitString(Color).
                ArrayList hierarchyList = getClassHierarchy(obj.getClass());
                for (int j = 0; j < hierarchyList.size(); j++) {
                    try {
                        Method m = EditorUtil.class.getDeclaredMethod("getInitString", new Class[]{(Class) hierarchyList.get(j)});
                        // The first candidate whose overload runs without throwing wins, and the
                        // break stops the search.
                        sb.append(m.invoke(null, new Object[]{arr[i]}));
                        break;
                    } catch (Throwable e) {
                        // Only after the last candidate fails is the placeholder text written, so
                        // the element still has a place in the array.
                        if (j == hierarchyList.size() - 1)
                            sb.append("new ").append(obj.getClass().getName()).append("(unknown parameters)");
                    }
                }

            } else {
                sb.append("null");
            }

            if (i < arr.length - 1)
                sb.append(", \n");
        }

        sb.append("}");

        String retString = sb.toString();

        // A result of at most 100 characters has every tab and line break removed and is returned
        // on a single line; longer arrays keep one element per indented line.
        if (sb.length() <= 100)
            retString = retString.replaceAll("\\t", "").replaceAll("\\n", "");

        return retString;
    }

    /**
     * Returns a collection of parent classes or interfaces by collecting them in the following order:
     * <ol>
     * <li>The class and its super classes, the most specific first, so the most specific method is called first
     * <li>All interfaces that the class - or any of it's parents - implement are added (so we don't have to cast the arguments to the getInitString() method).
     * </ol>
     * @param cls the class to get plausible methods started with 'getInitString' for.
     * @return an Collection with classes and interfaces
     */
    private static ArrayList getClassHierarchy(Class cls)
    {
        // Starts with the class itself and walks up the superclasses, stopping before Object, so
        // getInitString(Object) is never a candidate. cls must be a class, not an interface.
        ArrayList classArray = new ArrayList(4);

        do {
            classArray.add(cls);
            cls = cls.getSuperclass();
        } while (cls != Object.class);

        // Collect interfaces
        ArrayList interfaceArr = new ArrayList(4);

        // Interfaces are collected from every level of the class chain and appended after all
        // classes, so a class-specific overload is always tried before an interface one. For Color
        // the list is Color, Paint, Transparency, Serializable.
        for (int j = 0; j < classArray.size(); j++)
            collectInterfaces((Class) classArray.get(j), interfaceArr);

        if (interfaceArr.size() > 0)
            classArray.addAll(interfaceArr);

        return classArray;
    }

    /**
     * Depth-first walk that adds only interfaces: the starting class is skipped unless it is
     * itself an interface. An interface reached through several paths is added each time, which
     * only causes repeated attempts by the caller.
     */
    private static void collectInterfaces(Class cls, ArrayList interfaceArr)
    {
        if (cls.isInterface())
            interfaceArr.add(cls);

        Class[] iArr = cls.getInterfaces();

        for (int i = 0; i < iArr.length; i++)
            collectInterfaces(iArr[i], interfaceArr);
    }

    public static String getInitString(String[] param)
    {
        if (param == null)
            return "null";

        // The elements are joined by MigUtil.toCSString, with a double quote passed as both
        // leading and trailing text, inside a String array initializer.
        return "new String[] {" + MigUtil.toCSString(param, "\"", "\"") + "}";
    }

    public static String getInitString(Paint param)
    {
        if (param == null)
            return "null";

        // The UIColor cast still resolves to getInitString(Color), because no UIColor overload
        // exists, so the first two branches end in the same method.
        if (param instanceof UIColor) {
            return getInitString((UIColor) param);
        } else if (param instanceof Color) {
            return getInitString((Color) param);
        } else if (param instanceof ShapeGradientPaint) {
            return getInitString((ShapeGradientPaint) param);
        } else if (param instanceof XtdTexturePaint) {
            return getInitString((XtdTexturePaint) param);
        } else {
            // Paint types without an overload lose their state and are written as a call to the
            // no-argument constructor.
            return "new " + param.getClass().getName() + "()";
        }
    }

    public static String getInitString(ActivityLayout param)
    {
        if (param == null)
            return "null";

        // Dispatches on the runtime type so the nested layout overloads get their specific
        // argument; other layouts are written as a call to a no-argument constructor.
        if (param instanceof TimeBoundsLayout) {
            return getInitString((TimeBoundsLayout) param);

        } else if (param instanceof FlexGridLayout) {
            return getInitString((FlexGridLayout) param);

        } else if (param instanceof HideLayout) {
            return getInitString((HideLayout) param);

        } else {
            return "new " + param.getClass().getName() + "()";
        }
    }

    public static String getInitString(TimeBoundsLayout tbl)
    {
        if (tbl == null)
            return "null";

        StringBuffer sb = new StringBuffer(64);
        sb.append("new ").append(tbl.getClass().getName()).append('(');
        // The arguments follow the layout's constructor order: shape gap, primary cell start and
        // end, start and end, category gap, the preferred, minimum and maximum rectangle sizes,
        // layout contexts and the visual rounder. Reordering them would change which parameter
        // each value is bound to in generated code.
        sb.append(getInitString(tbl.getShapeGap())).append(", ");

        sb.append(getInitString(tbl.getPrimaryDimCellStart())).append(", ");
        sb.append(getInitString(tbl.getPrimaryDimCellEnd())).append(", ");

        sb.append(getInitString(tbl.getStart())).append(", ");
        sb.append(getInitString(tbl.getEnd())).append(", ");
        // The category gap is appended as a raw value without any overload.
        sb.append(tbl.getCategoryGap()).append(", ");

        sb.append(getInitString(tbl.getPreferredRectangleSize())).append(", ");
        sb.append(getInitString(tbl.getMinimumRectangleSize())).append(", ");
        sb.append(getInitString(tbl.getMaximumRectangleSize())).append(", ");

        sb.append(getInitString(tbl.getLayoutContexts())).append(", ");

        sb.append(getInitString(tbl.getVisualDateRangeRounder()));
        sb.append(')');

        return sb.toString();
    }

    public static String getInitString(DateRangeRounder drr)
    {
        if (drr == null)
            return "null";

        StringBuffer sb = new StringBuffer(64);
        sb.append("new ").append(drr.getClass().getName()).append('(');

        // Unlike most overloads here, each branch closes its own parenthesis, so a new branch must
        // append ")" itself.
        if (drr instanceof BoundaryRounder) {
            BoundaryRounder br = ((BoundaryRounder) drr);
            sb.append(getRangeTypeInitString(br.getBoundaryType())).append(", ");
            sb.append(br.getRoundStart()).append(", ");
            sb.append(br.getRoundEnd()).append(", ");
            sb.append(br.getKeepSameLength()).append(", ");
            // Minimum sizes at or below -1073741814 and maximum sizes at or above 1073741813 are
            // written as null; sizes inside those limits become Integer arguments, e.g. a minimum
            // of 2 becomes "new Integer(2)".
            sb.append(br.getMinimumSize() > -1073741814 ? getInitString(new Integer(br.getMinimumSize())) : "null").append(", ");
            sb.append(br.getMaximumSize() < 1073741813 ? getInitString(new Integer(br.getMaximumSize())) : "null").append(", ");
            // The cut alignment is always boxed as an Integer, never written as null.
            sb.append(getInitString(new Integer(br.getCutAlignment())));
            sb.append(")");

        } else if (drr instanceof MillisRounder) {
            MillisRounder mr = (MillisRounder) drr;
            // Millisecond rounders write their length and the three rounding flags as plain
            // values.
            sb.append(mr.getMillis()).append(", ");
            sb.append(mr.getRoundStart()).append(", ");
            sb.append(mr.getRoundEnd()).append(", ");
            sb.append(mr.getKeepSameLength());
            sb.append(")");
        } else {
            sb.setLength(0);
            sb.append("new ").append(drr.getClass().getName()).append("()");
            return sb.toString();
        }

        return sb.toString();
    }

    public static String getInitString(FlexGridLayout fgl)
    {
        if (fgl == null)
            return "null";

        StringBuffer sb = new StringBuffer(128);
        sb.append("new ").append(fgl.getClass().getName()).append('(');
        // Start positions and cell sizes go through overloads, while the direction flags and gaps
        // are appended as raw values, all in constructor order.
        sb.append(getInitString(fgl.getStartX())).append(", ");
        sb.append(getInitString(fgl.getStartY())).append(", ");
        sb.append(fgl.isGoRight()).append(", ");
        sb.append(fgl.isGoDown()).append(", ");
        sb.append(getInitString(fgl.getWrapGeometry())).append(", ");
        sb.append(getInitString(fgl.getCellWidth())).append(", ");
        sb.append(getInitString(fgl.getCellHeight())).append(", ");
        sb.append(fgl.getVerticalGap()).append(", ");
        sb.append(fgl.getHorizontalGap()).append(", ");
        // The place rectangle is nested through the PlaceRect overload, which may recurse further
        // for AspectRatioRect.
        sb.append(getInitString(fgl.getPlaceRect())).append(", ");
        sb.append(getInitString(fgl.getLayoutContexts()));

        sb.append(')');

        return sb.toString();
    }


    public static String getInitString(HideLayout hl)
    {
        if (hl == null)
            return "null";

        StringBuffer sb = new StringBuffer(64);
        sb.append("new ").append(hl.getClass().getName()).append('(');
        // The hide thresholds go through the overloads picked by their getters' declared types,
        // followed by the layout contexts.
        sb.append(getInitString(hl.getHideBelow())).append(", ");
        sb.append(getInitString(hl.getHideAbove())).append(", ");
        sb.append(getInitString(hl.getLayoutContexts()));
        sb.append(')');

        return sb.toString();
    }

    public static String getInitString(RangeCount rc)
    {
        if (rc == null)
            return "null";

        // Count and type are written as raw values; the type is not turned into a symbolic
        // constant here.
        return "new " + rc.getClass().getName() + "(" + rc.getCount() + ", " + rc.getType() + ")";
    }

    public static String getInitString(Font font)
    {
        if (font == null)
            return "null";

        // The font name is quoted but not passed through escapeText.
        String fName = "\"" + font.getName() + "\"";

        // Only name, style and integer size are written, so other font attributes are not carried
        // over; bold italic, for example, is style 3 (BOLD 1 plus ITALIC 2).
        return "new " + font.getClass().getName() + "(" + fName + ", " + font.getStyle() + ", " + font.getSize() + ")";
    }

    public static String getInitString(Locale loc)
    {
        if (loc == null)
            return "null";

        // All three locale parts are always written, with empty strings for missing ones, e.g.
        // Locale.US gives ("en", "US", "").
        return "new " + loc.getClass().getName() + "(\"" + loc.getLanguage() + "\", \"" + loc.getCountry() + "\", \"" + loc.getVariant() + "\")";
    }

    public static String getInitString(DateFormatList dfl)
    {
        if (dfl == null)
            return "null";

        // The pattern is quoted as it stands, and the locale is nested through the Locale
        // overload.
        String pattern = "\"" + dfl.getPattern() + "\"";

        return "new " + dfl.getClass().getName() + "(" + pattern + ", " + getInitString(dfl.getLocale()) + ")";
    }

    public static String getInitString(ShapeGradientPaint sgp)
    {
        if (sgp == null)
            return "null";

        Color col = sgp.getColor1();
        Color col2 = sgp.getColor2();

        StringBuffer sb = new StringBuffer(100);

        // The class name comes from ShapeGradientPaint.class, so subclasses are written as the
        // base type.
        sb.append("new ").append(ShapeGradientPaint.class.getName()).append('(');

        // Mode 0 selects the constructor with two colours, angle, length, alignment and cyclic
        // flag; any other mode writes two endpoint positions, each followed by or paired with its
        // colour, and then the cyclic flag.
        if (sgp.getMode() == 0) {
            sb.append(getInitString(col)).append(", ");
            sb.append(getInitString(col2)).append(", ");
            sb.append(sgp.getAngle()).append("f, ");
            sb.append(sgp.getLength()).append("f, ");
            // The alignment gets an "f" suffix, and the cyclic flag closes the argument list in
            // the same append.
            sb.append(sgp.getAlignment()).append((sgp.isCyclic() ? "f, true)" : "f, false)"));
        } else {
            sb.append(getInitString(sgp.getX1())).append(", ");
            sb.append(getInitString(sgp.getY1())).append(", ");
            sb.append(getInitString(col)).append(", ");
            sb.append(getInitString(sgp.getX2())).append(", ");
            sb.append(getInitString(sgp.getY2())).append(", ");
            sb.append(getInitString(col2)).append((sgp.isCyclic() ? ", true)" : ", false)"));
        }

        return sb.toString();
    }


    public static String getInitString(AtRefRangeNumber atNum)
    {
        if (atNum == null)
            return "null";

        Class cls = atNum.getClass();

        // AtFollow is written as a reference to its shared instance field, not as a constructor
        // call, and unlike the other branches no package name is written.
        if (cls == AtFollow.class) {
            return "AtFollow.instance";
        }

        StringBuffer sb = new StringBuffer(30);

        sb.append("new ").append(cls.getName()).append('(');


        // The checks compare exact classes, not instanceof, so a subclass of any of these types
        // takes the no-argument fallback at the end.
        if (cls == AtFixed.class) {
            sb.append(((AtFixed) atNum).getValue()).append("f)");
        } else if (cls == AtFraction.class) {
            sb.append(((AtFraction) atNum).getFraction()).append("f)");
        } else if (cls == AtOffset.class) {
            sb.append(((AtOffset) atNum).getOffset()).append("f)");
        } else if (cls == AtStart.class) {
            sb.append(((AtStart) atNum).getOffset()).append("f)");
        } else if (cls == AtEnd.class) {
            sb.append(((AtEnd) atNum).getOffset()).append("f)");

        } else if (cls == OperFilter.class) {
            // Filters wrap another number; the wrapped number and the constraint are written
            // recursively through their overloads before the operation code and value.
            OperFilter opf = (OperFilter) atNum;
            sb.append(getInitString(opf.getWrapped())).append(", ");
            sb.append(opf.getOperation()).append(", ");
            sb.append(getInitString(opf.getConstraint())).append(", ");
            sb.append(opf.getValue()).append("f)");

        } else if (cls == RefOperFilter.class) {
            RefOperFilter rof = (RefOperFilter) atNum;
            sb.append(getInitString(rof.getRefWrapped())).append(", ");
            sb.append(rof.getOperation()).append(", ");
            sb.append(getInitString(rof.getRefConstraint())).append(", ");
            sb.append(rof.getAuxValue()).append("f)");

        } else if (cls == RefRangeOperFilter.class) {
            RefRangeOperFilter rof = (RefRangeOperFilter) atNum;
            sb.append(getInitString(rof.getRefRangeWrapped())).append(", ");
            sb.append(rof.getOperation()).append(", ");
            sb.append(getInitString(rof.getRefRangeConstraint())).append(", ");
            sb.append(rof.getAuxValue()).append("f)");
        } else {
            // The buffer is cleared so the prefix with its open parenthesis is replaced by a call
            // to the no-argument constructor.
            sb.setLength(0);
            sb.append("new ").append(atNum.getClass().getName()).append("()");
        }

        return sb.toString();
    }


    public static String getInitString(PlaceRect pr)
    {
        if (pr == null)
            return "null";

        StringBuffer sb = new StringBuffer(100);
        sb.append("new ").append(pr.getClass().getName()).append('(');

        // Each supported rectangle writes its own arguments; AspectRatioRect nests another
        // PlaceRect, so this method recurses for the wrapped rectangle.
        if (pr instanceof AbsRect) {
            AbsRect ar = (AbsRect) pr;
            sb.append(getInitString(ar.getX1())).append(", ");
            sb.append(getInitString(ar.getY1())).append(", ");
            sb.append(getInitString(ar.getX2())).append(", ");
            sb.append(getInitString(ar.getY2())).append(", ");
            sb.append(getInitString(ar.getHorizontalSizeConstraint())).append(", ");
            sb.append(getInitString(ar.getVerticalSizeConstraint())).append(", ");
            sb.append(getInitString(ar.getResize())).append(")");

        } else if (pr instanceof AlignRect) {
            AlignRect ar = (AlignRect) pr;
            sb.append(getInitString(ar.getXAlign())).append(", ");
            sb.append(getInitString(ar.getYAlign())).append(", ");
            sb.append(getInitString(ar.getResize())).append(")");

        } else if (pr instanceof AspectRatioRect) {
            AspectRatioRect ar = (AspectRatioRect) pr;
            sb.append(getInitString(ar.getPlaceRect())).append(", ");
            sb.append(ar.getMinAspectRatio()).append("f, ");
            sb.append(ar.getMaxAspectRatio()).append("f, ");
            sb.append(ar.getPercent()).append("f, ");
            sb.append(ar.getMode()).append(", ");
            sb.append(getInitString(ar.getAlignmentX())).append(", ");
            sb.append(getInitString(ar.getAlignmentY())).append(")");

        } else  {
            // Unsupported rectangles lose their state and are written as a call to the no-argument
            // constructor.
            sb.setLength(0);
            sb.append("new ").append(pr.getClass().getName()).append("()");
        }

        return sb.toString();
    }

    public static String getInitString(float[] arr)
    {
        if (arr == null)
            return "null";

        // The capacity is only a size hint; an empty array gives "new float[] {}".
        StringBuffer sb = new StringBuffer(arr.length * 6);
        sb.append("new float[] {");

        for (int i = 0; i < arr.length; i++) {
            // Every element gets an "f" suffix so it compiles as a float: {1.5, 2} gives "new
            // float[] {1.5f, 2.0f}".
            sb.append(arr[i]).append('f');
            if (i < arr.length - 1)
                sb.append(", ");
        }

        sb.append("}");

        return sb.toString();
    }


    public static String getInitString(boolean[] arr)
    {
        if (arr == null)
            return "null";

        StringBuffer sb = new StringBuffer(arr.length * 6);
        sb.append("new boolean[] {");

        for (int i = 0; i < arr.length; i++) {
            // The booleans are appended as true or false, separated by a comma and a space.
            sb.append(arr[i]);
            if (i < arr.length - 1)
                sb.append(", ");
        }

        sb.append("}");

        return sb.toString();
    }


    public static String getInitString(Integer pInteger)
    {
        // The boxed overloads write their type's literal suffix ("d", "f" or "L", none for
        // Integer, Short and Byte) and give null for null.
        return pInteger != null ? "new Integer(" + pInteger.intValue() + ")" : "null";
    }

    public static String getInitString(Double pDouble)
    {
        return pDouble != null ? "new Double(" + pDouble.doubleValue() + "d)" : "null";
    }

    public static String getInitString(Float pFloat)
    {
        return pFloat != null ? "new Float(" + pFloat.floatValue() + "f)" : "null";
    }

    public static String getInitString(Long pLong)
    {
        return pLong != null ? "new Long(" + pLong.longValue() + "L)" : "null";
    }

    public static String getInitString(Short pShort)
    {
        return pShort != null ? "new Short(" + pShort.shortValue() + ")" : "null";
    }

    public static String getInitString(Byte pByte)
    {
        return pByte != null ? "new Byte(" + pByte.byteValue() + ")" : "null";
    }

    public static String getInitString(Number num)
    {
        if (num == null)
            return "null";

        // Known boxed types go to their own overloads. Any other Number is written with its double
        // value, e.g. a BigDecimal of 2 gives "new java.math.BigDecimal(2.0d)".
        if (num instanceof Integer)
            return getInitString((Integer) num);
        else if (num instanceof Float)
            return getInitString((Float) num);
        else if (num instanceof Double)
            return getInitString((Double) num);
        else if (num instanceof Long)
            return getInitString((Long) num);
        else if (num instanceof Short)
            return getInitString((Short) num);
        else if (num instanceof Byte)
            return getInitString((Byte) num);
        else
            return "new " + num.getClass().getName() + "(" + num.doubleValue() + "d)";
    }

    public static String getInitString(Insets insets)
    {
        // The argument order top, left, bottom, right matches the java.awt.Insets constructor.
        return insets != null ? "new java.awt.Insets(" + insets.top + ", " + insets.left + ", " + insets.bottom + ", " + insets.right + ")" : "null";
    }

    public static String getInitString(XtdImage xImage)
    {
        if (xImage == null)
            return "null";

        // The image context must not be null, since its length is used to size the buffer; it is
        // escaped before being quoted.
        String context = xImage.getImageContext();

        StringBuffer buf = new StringBuffer(context.length() + 50);
        buf.append("new ").append(XtdImage.class.getName()).append("(\n");
        buf.append("\t\t\t\"").append(escapeText(context)).append("\",\n");
        // The cache flag is appended raw, while the force-transparency and scale-quality values go
        // through the overloads picked by their getters' declared types.
        buf.append("\t\t\t").append(xImage.getCacheScaledImages()).append(",\n");
        buf.append("\t\t\t").append(getInitString(xImage.getForceTransparency())).append(",\n");
        buf.append("\t\t\t").append(getInitString(xImage.getScaleQuality())).append(')');

        return buf.toString();
    }

    public static String getInitString(Point pt)
    {
        return pt != null ? "new java.awt.Point(" + pt.x + ", " + pt.y + ")" : "null";
    }


    public static void fillSquares(Graphics2D g2D, Rectangle bounds, int squareSize, Color col1, Color col2)
    {
        // Draws on a copy of the graphics context, so the clip and colour set here never leak back
        // to the caller; the copy is disposed at the end.
        g2D = (Graphics2D) g2D.create();

        g2D.setColor(col1);
        // The clip keeps squares that overhang the right or bottom edge inside bounds.
        g2D.clip(bounds);
        g2D.fill(bounds);

        g2D.setColor(col2);

        int bottomY = 0;

        // squareSize must be positive, or the loops never advance. bottomY switches between
        // squareSize and 0 for each column, so columns alternate. With bounds (0,0,20,20) and size
        // 5, col2 squares start at y=5 and y=15 for x=0, at y=0 and y=10 for x=5, and so on.
        for (int x = bounds.x; x < bounds.x + bounds.width; x += squareSize) {
            if (bottomY != 0)
                bottomY = 0;
            else
                bottomY = squareSize;

            // The step is two squares, so each column gets every second square in col2 and keeps
            // col1 between them.
            for (int y = bounds.y; y < bounds.y + bounds.height; y += squareSize * 2) {
                g2D.fillRect(x, y + bottomY, squareSize, squareSize);
            }
        }

        g2D.dispose();
    }


    public static boolean addItemExclusive(JComboBox jcb, Object obj)
    {
        // Adds only when no equal item is present; returns whether it was added.
        if (!hasItem(jcb, obj)) {
            jcb.addItem(obj);
            return true;
        }

        return false;
    }

    public static boolean selectAddItem(JComboBox jcb, Object obj)
    {
        // The item is selected whether or not it had to be added; true is returned only when it
        // was new.
        if (hasItem(jcb, obj)) {
            jcb.setSelectedItem(obj);
            return false;
        }

        jcb.addItem(obj);
        jcb.setSelectedItem(obj);
        return true;
    }

    public static void enableDeep(Component comp, boolean enable)
    {
        // Enables or disables the component and then recurses into every child of a Container, so
        // a whole panel subtree changes state together.
        comp.setEnabled(enable);

        if (comp instanceof Container) {
            Component[] compArr = ((Container) comp).getComponents();

            for (int i = 0; i < compArr.length; i++)
                enableDeep(compArr[i], enable);
        }
    }

    public static boolean hasItem(JComboBox jcb, Object obj)
    {
        // The combo box model must be a DefaultComboBoxModel, or the cast throws
        // ClassCastException; getIndexOf matches items by equals.
        return ((DefaultComboBoxModel) jcb.getModel()).getIndexOf(obj) != -1;
    }


    /**
     * Will get an InputStream via the FileOpenService or from FileInputStream, depending on whether
     * direct file access is permitted.
     *
     * @param parent The parent component for showing the file chooser dialog
     * @param fileName an string in which the file name will be appended to
     * @return an InputStream or null is the action was cancelled.
     */
    public static InputStream getInputStreamSafe(Component parent, StringBuffer fileName)
    {
        // The last remembered path is the starting point for both the Swing chooser and the JNLP
        // dialog.
        String lastDir = getPreference("defaultDir", (String) null);

        try {
            // Check for security
            if (fileName.length() == 0) {
                JFileChooser fc = new JFileChooser(lastDir);
                ThemeEditor.DemoFileFilter demoFilter = new ThemeEditor.DemoFileFilter("tme");
                fc.setFileFilter(demoFilter);

                int ret = fc.showOpenDialog(parent);
                if (ret != JFileChooser.APPROVE_OPTION)
                    return null;

                // The absolute path of the chosen file itself is stored as "defaultDir", not its
                // parent directory.
                setPreference("defaultDir", fc.getSelectedFile().getAbsolutePath());
                fileName.append(fc.getSelectedFile().getAbsolutePath());
            }

            try {
                // The caller owns the returned stream and must close it; a missing file is printed
                // and ends in null.
                return new FileInputStream(fileName.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (SecurityException se) {
            // A SecurityException from anywhere in the direct-access block lands here and switches
            // to the JNLP FileOpenService, which shows its own dialog limited to the "tme"
            // extension.
            FileOpenService service = null;
            FileContents fc = null;

            try {
                service = (FileOpenService) ServiceManager.lookup("javax.jnlp.FileOpenService");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                fc = service.openFileDialog(lastDir, new String[]{"tme"});
                if (fc == null)
                    return null;

                // For JNLP files only the name reported by FileContents is known, and that name is
                // what gets appended and stored.
                fileName.append(fc.getName());
                setPreference("defaultDir", fc.getName());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            try {
                return fc.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached after a failed open on either path.
        return null;
    }

    /**
     * Will save a text file with the given content. Will use either FileSaveService or FileOutputStream,
     * depending on whether direct file access is permitted.
     *
     * @param parent The parent Component to use when displaying the file selection.
     * @param fName Initial file name. If null then file selection dialog will be displayed.
     * @param bytes content of file to save
     * @return the name chosen, or null if no save action was chosen.
     */
    public static String saveContentSafe(Component parent, String fName, byte[] bytes)
    {
        // Uses the same "defaultDir" preference as getInputStreamSafe, so both dialogs start at
        // the last chosen location.
        String lastDir = getPreference("defaultDir", (String) null);

        try {
            // Check for security
            if (fName == null) {
                JFileChooser fc = new JFileChooser(lastDir);
                ThemeEditor.DemoFileFilter demoFilter = new ThemeEditor.DemoFileFilter("tme");
                fc.setFileFilter(demoFilter);

                int ret = fc.showSaveDialog(parent);
                if (ret != JFileChooser.APPROVE_OPTION)
                    return null;

                setPreference("defaultDir", fc.getSelectedFile().getAbsolutePath());
                fName = fc.getSelectedFile().getAbsolutePath();
                // ".tme" is appended only when no dot appears in the last eight characters, e.g.
                // "/work/theme" becomes "/work/theme.tme" while "/work/x.tme" stays as it is.
                if (fName.indexOf('.', Math.max(0, fName.length() - 8)) == -1)
                    fName += ".tme";
            }

            try {
                FileOutputStream fos = new FileOutputStream(fName);
                // The finally block closes the stream even when the write fails; any IOException
                // ends in null.
                try {
                    fos.write(bytes);
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        } catch (SecurityException se) {
            // Under a security manager the save goes through the JNLP FileSaveService, with fName,
            // which may still be null, passed as the suggested name and the bytes streamed from
            // memory.
            FileSaveService service = null;

            try {
                service = (FileSaveService) ServiceManager.lookup("javax.jnlp.FileSaveService");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                FileContents fc = service.saveFileDialog(lastDir,
                        new String[]{"tme"},
                        new ByteArrayInputStream(bytes),
                        fName);
                // Returns the name the service reports, or null when the user cancelled.
                return fc != null ? fc.getName() : null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        // On the direct path the full path written to is returned, including any added ".tme".
        return fName;
    }


    public static Rectangle getPreference(String prefix, Rectangle defaultBounds)
    {
        try {
            Preferences pref = Preferences.userRoot();

            // Each side is read from its own key made of the prefix plus x, y, w or h: prefix
            // "main" uses "mainx", "mainy", "mainw" and "mainh". A missing key falls back to that
            // side of defaultBounds.
            return new Rectangle(pref.getInt(prefix + "x", defaultBounds.x),
                pref.getInt(prefix + "y", defaultBounds.y),
                pref.getInt(prefix + "w", defaultBounds.width),
                pref.getInt(prefix + "h", defaultBounds.height));
        } catch (Exception e) {
        }

        // Any exception, including a SecurityException or a null defaultBounds, returns
        // defaultBounds unchanged.
        return defaultBounds;
    }

    public static boolean setPreference(String prefix, Rectangle bounds)
    {
        try {
            Preferences pref = Preferences.userRoot();
            // Uses the same four key names that getPreference reads; returns false if storing
            // fails for any reason.
            pref.putInt(prefix + "x", bounds.x);
            pref.putInt(prefix + "y", bounds.y);
            pref.putInt(prefix + "w", bounds.width);
            pref.putInt(prefix + "h", bounds.height);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Attempts to return preference string with the given key. If a <code>SecurityException</code> is caught then <code>defaultValue</code> will
     * be returned, as will also be the case if any other exception is caught.
     *
     * @param key the key for the preference to return
     * @param defaultValue the default value, returned if getting the preference results in an exception
     * @return the preference string, or <code>defaultValue</code> if an exception occurs.
     */
    public static String getPreference(String key, String defaultValue)
    {
        try {
            // Reads from the user root node, the same node that both setPreference overloads write
            // to.
            return Preferences.userRoot().get(key, defaultValue);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public static boolean setPreference(String key, String value)
    {
        try {
            // A null value removes the key instead of storing it, so a later getPreference returns
            // its default again.
            if (value != null)
                Preferences.userRoot().put(key, value);
            else
                Preferences.userRoot().remove(key);
            return true;
        } catch (Exception e) {
        }

        return false;
    }
}
