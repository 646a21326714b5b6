/*
 * Maps a version column whose value is never converted in either direction. Both can-convert
 * checks return false, and the value accessors throw IllegalArgumentException through noAccess, so
 * callers must check canConvertToStorage or canConvertFromStorage first. The mapping depends on no
 * property key and never forces an update. Serialization goes through IOUtil as XML, and the
 * persistence delegate rebuilds an instance from its name.
 */
package com.solterio.dbconnect.mappings;

import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

public class VersionMapping extends PropertyMapping
{
	public VersionMapping(String name)
	{
		super(name, PropertyMapping.MTYPE_VERSION, PropertyMapping.PRE_DEF_VERSION);
	}

	public boolean canConvertToStorage()
	{
		return false;
	}

	public Object getColumnValueToStorage(PropertyConsumer propSrc)
	{
		noAccess();
		// Never reached, because noAccess always throws; it only satisfies the return type.
		return null;
	}

	public boolean canConvertFromStorage()
	{
		return false;
	}

	public void setPropertyValueFromStorage(Object newValue, PropertyConsumer propSrc)
	{
		noAccess();
	}

	public boolean isAffectedByProperty(PropertyKey key)
	{
		return false;
	}

	public boolean isAlwaysUpdate()
	{
		return false;
	}

	private static void noAccess()
	{
		throw new IllegalArgumentException("Should never be called.");
	}

	private static final long serialVersionUID = 1L;

	static
	{
		IOUtil.setDelegate(VersionMapping.class, new DefaultPersistenceDelegate(new String[]{"name"}));
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only an exact VersionMapping writes its XML form here; a subclass instance writes
		// nothing from this method.
		if (getClass() == VersionMapping.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
