package com.solterio.dbconnect.mappings;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Holds the table name, the auto increment column name and the id column name used for updates.
 */
public class UpdateMapping implements Serializable
{
	private final transient String tableName;
	private final transient String autoName;
	private final transient String idName;

	static
	{
		IOUtil.setDelegate(UpdateMapping.class, new DefaultPersistenceDelegate(new String[] {"tableName", "autoName", "IDName"}));
	}

	public UpdateMapping(String tableName, String autoName, String idName)
	{
		this.tableName = tableName;
		this.autoName = autoName;
		this.idName = idName;
	}

	/**
	 * Returns the name of the table that this mapping is part of.
	 *
	 * @return the name of the table that this mapping is part of.
	 */
	public String getTableName()
	{
		return tableName;
	}

	/**
	 * Returns the name of the id-column for this table.
	 *
	 * @return the name of the id-column for this table.
	 */
	public String getIDName()
	{
		return idName;
	}

	/**
	 * Returns the name of the auto increment column.
	 *
	 * @return the name of the auto increment column.
	 */
	public String getAutoName()
	{
		return autoName;
	}

	//--------------------------------- Serializable methods----------------------------------------------

	private static final long serialVersionUID = 1L;

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		if (getClass() == UpdateMapping.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
