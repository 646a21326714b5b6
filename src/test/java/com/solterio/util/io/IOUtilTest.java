/*
 * Tests IOUtil's XML persistence, both directly and when it is reached through Java serialization.
 * The first test checks that registered delegates restore a NullSQLType and return the canonical
 * PropertyKey. The second sends objects through an object stream, where a class's writeObject,
 * readObject and readResolve route its state through XML. The nested SubType shows that pattern
 * for a subclass with its own delegate.
 */
package com.solterio.util.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solterio.dbconnect.NullSQLType;
import com.solterio.dbconnect.mappings.UpdateMapping;
import com.solterio.util.PropertyKey;

import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class IOUtilTest
{
	@Test
	void writeXMLObjectUsesTheRegisteredDelegates()
	{
		// The key is created with Long.class before writing, so decoding finds this same instance.
		PropertyKey key = PropertyKey.getKey("IOUtilTest.key", Long.class);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		IOUtil.writeXMLObject(bos, new Object[] {NullSQLType.wrap(12), key});

		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(bos.toByteArray()));
		Object[] back = (Object[]) decoder.readObject();
		decoder.close();
		assertEquals(12, ((NullSQLType) back[0]).getType());
		// assertSame checks that the decoder returns the existing key, not a new one.
		assertSame(key, back[1]);
	}

	@Test
	void objectStreamRoundTripReturnsTheObjectsDecodedFromXML() throws Exception
	{
		// Java serialization writes each element, and for these classes the state travels as XML.
		Object[] back = (Object[]) roundTrip(new Object[] {
				new UpdateMapping("t", "auto", "id"), NullSQLType.wrap(4), new SubType(7, "x")});

		UpdateMapping mapping = (UpdateMapping) back[0];
		assertArrayEquals(new String[] {"t", "auto", "id"}, new String[] {mapping.getTableName(), mapping.getAutoName(), mapping.getIDName()});
		assertEquals(4, ((NullSQLType) back[1]).getType());
		// NullSQLType's own level wrote no XML for the subclass; the subclass level's XML wins.
		assertEquals("x", ((SubType) back[2]).getLabel());
		assertEquals(7, ((SubType) back[2]).getType());
	}

	private static Object roundTrip(Object o) throws IOException, ClassNotFoundException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A plain ObjectOutputStream round trip runs each class's writeObject, readObject and
		// readResolve hooks.
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
	}

	/** A subclass that serializes itself as the dbconnect classes do. */
	public static class SubType extends NullSQLType
	{
		private static final long serialVersionUID = 1L;

		/**
		 * transient keeps the label out of default serialization, so it returns only through the
		 * XML.
		 */
		private final transient String label;

		static
		{
			// The delegate rebuilds a SubType by passing its type and label properties to the
			// two-argument constructor, in that order.
			IOUtil.setDelegate(SubType.class, new DefaultPersistenceDelegate(new String[] {"type", "label"}));
		}

		public SubType(int type, String label)
		{
			super(type);
			this.label = label;
		}

		public String getLabel()
		{
			return label;
		}

		/**
		 * The object stream calls readResolve after readObject, so it can swap this empty shell
		 * for the object decoded from the XML.
		 */
		private Object readResolve()
		{
			return IOUtil.getSerializedObject(this);
		}

		private void writeObject(ObjectOutputStream out) throws IOException
		{
			// The whole object is written as XML, label included.
			IOUtil.writeAsXML(out, this);
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{
			// The decoded object is stored against this shell, and readResolve looks it up there.
			IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
		}
	}
}
