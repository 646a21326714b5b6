package com.solterio.dbconnect.mappings;

import com.solterio.util.MigUtil;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Pre-defined mapping for array columns.
 * The array elements are stored as a delimited <code>String</code>.
 * <br>NB: Array elements whose String form contains the delimiter can not be exported.
 * <br>NB2: Each element is restored using the String constructor of the element class.
 */

public class StringArrayMapping extends PropertyKeyMapping {

    /**
     * These fields are final and transient, so default serialization cannot restore them. A
     * deserialized instance is replaced through readResolve instead.
     */
    private final transient Class idClassType;
    private final transient char delimiter;
    private final transient Constructor constr;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param mappingName the column name where to store this property
     * @param idArrayKey  the array property key
     * @param idClassType the Class of each array element (required for back-conversion)
     * @param delimiter   a delimiter token  (normally ' ')
     */
    public StringArrayMapping(String mappingName, PropertyKey idArrayKey, Class idClassType, char delimiter) {
        super(mappingName, PropertyMapping.MTYPE_GENERIC, PropertyMapping.PRE_DEF_ARRAY, idArrayKey);
        this.idClassType = idClassType;
        this.delimiter = delimiter;
        // The constructor is looked up once here. A class without a public String constructor,
        // including a primitive class such as int, fails at construction with
        // IllegalArgumentException rather than at load time.
        constr = getStringConstructor(idClassType);
    }

    /**
     * Returns the Class type of each array element (required for back-conversion)
     *
     * @return the Class type
     */
    public Class getIDClassType() {
        return idClassType;
    }

    /**
     * Returns the delimiter token.
     *
     * @return the delimiter token.
     */
    public char getDelimiter() {
        return delimiter;
    }

    /**
     * Returns/creates a value that will be sent to the storage backed when exporting this object.
     * <br>This method returns a <code>String</code> of the array elements separated by the delimiter token.
     *
     * @param source the <code>PropertyConsumer</code> to export to DB
     * @return the object value to store in the DB.
     */
    public Object getColumnValueToStorage(PropertyConsumer source) {
        Object[] idArr = (Object[]) source.getProperty(getPropertyKey());
        // A null or empty array is stored as "". setPropertyValueFromStorage reads that back as a
        // null property, not as an empty array.
        if (idArr == null || idArr.length == 0)
            return "";

        // The initial capacity is a guess of 16 characters per element, so 4 elements start at 64.
        StringBuffer buf = new StringBuffer(idArr.length * 16);
        for (int i = 0; i < idArr.length; i++) {
            if (i != 0)
                buf.append(delimiter);
            // A null element becomes "null", which reads back as a null element. An element whose
            // text is exactly "null" also reads back as null.
            String s = String.valueOf(idArr[i]);
            // An element containing the delimiter would split on load. For example, "a b" with ' '
            // would come back as "a" and "b", so such an element throws instead.
            if (s.indexOf(delimiter) != -1)
                throw new IllegalArgumentException("Array object: '" + s + "' contains the delimiter: " + delimiter);
            buf.append(s);
        }

        return buf.toString();
    }

    /**
     * Splits the column value on the delimiter and sets the resulting array silently on the
     * <code>PropertyConsumer</code>. Tokens equal to "null" become <code>null</code> elements.
     *
     * @param columnValue the value that corresponds to the {@see #getName()} property in the DB <code>ResultSet</code>.
     * @param target      the <code>PropertyConsumer</code> that shold be set up with this value
     * @see #canConvertToStorage()
     */
    public void setPropertyValueFromStorage(Object columnValue, PropertyConsumer target) {
        String s = columnValue != null ? columnValue.toString() : "";
        String[] parts = s != null & s.length() > 0 ? MigUtil.toTokens(s, delimiter) : null;

        try {
            if (parts != null && parts.length > 0) {
                // The array is created with the element class as its runtime type, so the property
                // holds, e.g., an Integer[] rather than an Object[].
                Object[] arr = (Object[]) Array.newInstance(idClassType, parts.length);
                for (int i = 0; i < parts.length; i++) {
                    String value = parts[i];
                    // Each token goes through the element class's String constructor. For example,
                    // "42" becomes Integer 42 when the element class is Integer.
                    arr[i] = value.equals("null") ? null : constr.newInstance(new Object[] { value });
                }
                target.setPropertySilent(getPropertyKey(), arr, Boolean.FALSE);
            } else {
                target.setPropertySilent(getPropertyKey(), null, Boolean.FALSE);
            }
        } catch (Exception e) {
            // An element failure is printed and swallowed. The property is set only after the
            // loop, so it keeps its previous value.
            e.printStackTrace();
        }
    }

    private static Constructor getStringConstructor(Class cl) {
        try {
            return cl.getConstructor(new Class[] { String.class });
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(cl.toString() + " has no String constructor!");
        }
    }

    static {
        // The names follow the four-argument constructor's parameter order. The mapping type and
        // property type are fixed by that constructor and so are not listed.
        IOUtil.setDelegate(StringArrayMapping.class, new DefaultPersistenceDelegate(new String[] {
                "name", "propertyKey", "IDClassType", "delimiter"
        }));
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if (getClass() == StringArrayMapping.class) {
            IOUtil.writeAsXML(out, this);
        }
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
