/*
 * Stores one property value in a column as XML text. getColumnValueToStorage encodes the value
 * under the property key with XMLEncoder, using IOUtil's delegates, and returns it as a UTF-8
 * string. setPropertyValueFromStorage decodes such text and sets the result silently on the
 * target. The buffer is reused across calls on one instance.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.nio.charset.StandardCharsets;

public class XMLDelegateMapping extends PropertyKeyMapping
{
	private final transient ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);

	public XMLDelegateMapping(String name, int mappingType, PropertyKey propKey) {
		super(name, mappingType, PropertyMapping.PRE_DEF_XML, propKey);
	}

	public Object getColumnValueToStorage(PropertyConsumer propSrc) {
		Object value = propSrc.getProperty(getPropertyKey());
		// Null is stored as "". On reading back, "" is 10 characters or fewer, so it is skipped
		// and the property is left unchanged.
		if (value == null) {
			return "";
		}

		// Discards the previous call's bytes so only this value's XML is returned.
		bos.reset();
        XMLEncoder e = new XMLEncoder(bos);
		IOUtil.addDelegates(e);
        e.writeObject(value);
        // Closing flushes the complete XML document into bos, so it must come before toByteArray.
        e.close();

		return new String(bos.toByteArray(), StandardCharsets.UTF_8);
	}

	public void setPropertyValueFromStorage(Object newDBValue, PropertyConsumer target)
	{
        if (newDBValue != null)
		{
			String s = "" + newDBValue;
			// Stored text of 10 characters or fewer after trimming is ignored, and the target is
			// not touched.
			if (s.trim().length() > 10)
			{
				XMLDecoder d = new XMLDecoder(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
				Object value = d.readObject();
				d.close();
				target.setPropertySilent(getPropertyKey(), value, Boolean.FALSE);
			}
		}
	}

	private static final long serialVersionUID = 1L;

	static {
		IOUtil.setDelegate(XMLDelegateMapping.class, new DefaultPersistenceDelegate(new String[] {"name", "mappingType", "propertyKey"}));
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		if (getClass() == XMLDelegateMapping.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
