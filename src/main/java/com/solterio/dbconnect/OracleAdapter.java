/*
 * Converts values read from a JDBC result set into the Java types that the property mapping types
 * expect. Like NullSQLType, it serializes through IOUtil's XML form, with readObject storing the
 * decoded object and readResolve returning it.
 */
package com.solterio.dbconnect;

import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleAdapter extends DBTypeAdapter implements Serializable {

    private static final long serialVersionUID = 1L;

    public OracleAdapter() {
    }

    public Object convertFromDatabase(Integer colNum, String columnName, int propertyType, ResultSet rs) throws SQLException {
        Object value;
        // A column index, when given, wins over the column name.
        if(colNum != null)
            value = rs.getObject(colNum.intValue());
        else
            value = rs.getObject(columnName);
        if(value == null || value instanceof String)
            return value;

        // Convert the value to the Java type expected for the property type.
        switch(propertyType) {
            case PropertyMapping.INTEGER:
            case PropertyMapping.INTEGER_NOT_NULL:
            case PropertyMapping.INTEGER_AUTO_ID:
            case PropertyMapping.PRE_DEF_VERSION:
            case PropertyMapping.PRE_DEF_STATUS:
                return (value instanceof Integer) ? value : new Integer(value.toString());
            case PropertyMapping.LONG:
            case PropertyMapping.LONG_NOT_NULL:
            case PropertyMapping.LONG_AUTO_ID:
            case PropertyMapping.PRE_DEF_LAST_MODIFIED:
            case PropertyMapping.PRE_DEF_AFFECTED_START:
            case PropertyMapping.PRE_DEF_AFFECTED_END:
                return (value instanceof Long) ? value : new Long(value.toString());
            case PropertyMapping.STRING:
            case PropertyMapping.STRING_NOT_NULL:
            case PropertyMapping.PRE_DEF_DATE_RANGE:
            case PropertyMapping.PRE_DEF_ARRAY:
            case PropertyMapping.PRE_DEF_XML:
                // Text-like types that did not come back as a String are read in full as a Clob;
                // JDBC Clob positions start at 1, so getSubString(1, length) covers the whole
                // content.
                Clob c = (Clob) value;
                return c.getSubString(1, (int) c.length());
        }
        // Any other property type gets the driver's object unchanged.
        return value;
    }


    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if(getClass() == OracleAdapter.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
