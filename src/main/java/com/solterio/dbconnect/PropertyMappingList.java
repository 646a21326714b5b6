/*
 * Holds a named set of column mappings, optional ID-to-many mappings, an optional update mapping
 * and a list of read resolvers. Setting the column mappings also caches the first mapping of the
 * ID type. Every change to either mapping array reruns checkNames, which rejects an ID-to-many
 * table name that equals, ignoring case, any column mapping name. All instance fields are
 * transient, so Java serialization carries the object only as XML through IOUtil.
 */
package com.solterio.dbconnect;

import com.solterio.dbconnect.mappings.IDToManyPropertyMapping;
import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.dbconnect.mappings.UpdateMapping;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A class that knows how to use a set of PropertyMappings
 */
public class PropertyMappingList implements Serializable
{
	private transient String                  name = null;
	private transient PropertyMapping[]       propertyMappings = null;
	private transient IDToManyPropertyMapping[] idToManyPropertyMappings = null;
	private transient UpdateMapping           updateMapping = null;
	private transient Resolver[]              resolvers = new Resolver[0];
	private transient PropertyMapping         idMapping = null;
	private transient boolean                 canHaveNullProperties = true;

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------

//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------
	public PropertyMappingList()
	{
		// The no-arg form uses empty arrays and the string "null" as name, so both array fields
		// are non-null from the start.
		this("null", new PropertyMapping[0], new IDToManyPropertyMapping[0], null);
	}

	public PropertyMappingList(String name,
							   PropertyMapping[] mappings)
	{
		// The null array is turned into an empty array by setIDToManyPropertyMappings.
		this(name, mappings, (IDToManyPropertyMapping[])null, null);
	}

	public PropertyMappingList(String name,
							   PropertyMapping[] mappings,
							   IDToManyPropertyMapping    idToManyPropertyMapping,
							   UpdateMapping     updateMapping)
	{
		// A single mapping is wrapped in a one-element array; a null one becomes null here and
		// then an empty array.
		this(name, mappings, idToManyPropertyMapping != null ? new IDToManyPropertyMapping[]{idToManyPropertyMapping} : null, updateMapping);
	}

	private PropertyMappingList(String name,
							   PropertyMapping[] mappings,
							   IDToManyPropertyMapping[] idToManyPropertyMappings,
							   UpdateMapping     updateMapping)
	{
		setName(name);
		// While this runs the ID-to-many field is still null, so its checkNames call returns
		// early; the check first really runs inside setIDToManyPropertyMappings.
		setPropertyMappings(mappings);
		setIDToManyPropertyMappings(idToManyPropertyMappings);
		setUpdateMapping(updateMapping);
		checkNames();
	}

//-------------------------------------------------------------------------------------------
//	Getters, setters etc
//-------------------------------------------------------------------------------------------

	public String getName()
	{
		return name;
	}

	public void setName(String s)
	{
		// A null name is stored as the text "null", so getName never returns null.
		name = s != null ? s : "null";
	}

	public boolean isCanHaveNullProperties()
	{
		return canHaveNullProperties;
	}

	public void setCanHaveNullProperties(boolean b)
	{
		canHaveNullProperties = b;
	}

	public PropertyMapping[] getPropertyMappings()
	{
		return propertyMappings;
	}

	public void setPropertyMappings(PropertyMapping[] mappings)
	{
		// Rejecting null lets getMappingOfType, getIndexOfType and checkNames loop over the array
		// without null checks.
		if (mappings == null)
			throw new NullPointerException();

		propertyMappings = mappings;
		// Recomputed on every set, so getIDMapping follows the current array; it is null when no
		// mapping has the ID type.
		idMapping = getMappingOfType(PropertyMapping.MTYPE_ID); // the ID mapping type
		checkNames();
	}

	public IDToManyPropertyMapping[] getIDToManyPropertyMappings()
	{
		return idToManyPropertyMappings;
	}

	public void setIDToManyPropertyMappings(IDToManyPropertyMapping[] mappings)
	{
		idToManyPropertyMappings = mappings != null ? mappings : new IDToManyPropertyMapping[0];
		checkNames();
	}

	public UpdateMapping getUpdateMapping()
	{
		return updateMapping;
	}

	public void setUpdateMapping(UpdateMapping m)
	{
		updateMapping = m;
	}

	public void readResolve(PropertyConsumer pc)
	{
		// Resolvers run in array order, each given the same consumer; with none registered this
		// does nothing.
		for (int i = 0; i < resolvers.length; i++)
		{
			resolvers[i].resolve(pc);
		}
	}

	public void addReadResolver(Resolver r)
	{
		resolvers = (Resolver[])MigUtil.addToArray(resolvers, r, Integer.MAX_VALUE);
	}

	/**
	 * Removes all instances of the specified read resolver.
	 * @param r the resolver to remove
	 * @return true if changed
	 */
	public boolean removeReadResolver(Resolver r)
	{
		// Comparing lengths before and after the removal tells whether at least one entry was
		// removed.
		int s = resolvers.length;
		resolvers = (Resolver[])MigUtil.removeFromArray(resolvers, r, true);
		return s != resolvers.length;
	}


	public void setReadResolvers(Resolver[] resolvers)
	{
		this.resolvers = resolvers != null ? resolvers : new Resolver[0];
	}

	public Resolver[] getReadResolvers()
	{
		return resolvers;
	}

	public PropertyMapping getIDMapping()
	{
		return idMapping;
	}

	public PropertyMapping getMappingOfType(int mappingType)
	{
		// Linear scan; the first mapping with a matching type wins, so a duplicate type later in
		// the array is never returned.
		for (int i = 0; i < propertyMappings.length; i++)
		{
			PropertyMapping cm = propertyMappings[i];
			if (cm.getMappingType() == mappingType)
				return cm;
		}

		return null;
	}

	public int getIndexOfType(int mappingType)
	{
		for (int i = 0; i < propertyMappings.length; i++)
		{
			if (propertyMappings[i].getMappingType() == mappingType)
				return i;
		}
		// -1 means no mapping has the type; otherwise the index of the first match is returned
		// above.
		return -1;
	}

	private void checkNames()
	{
		if (propertyMappings == null || idToManyPropertyMappings == null)
			return;


		for (int i = 0; i < idToManyPropertyMappings.length; i++)
		{
			String idToManyTableName = idToManyPropertyMappings[i].getTableName();

			// Example: an ID-to-many table named "Orders" next to a column mapping named "orders"
			// throws, since the comparison ignores case.
			for (int j = 0; j < propertyMappings.length; j++)
				if (idToManyTableName.equalsIgnoreCase(propertyMappings[j].getName()))
					throw new IllegalArgumentException("A table name for an IDToManyMapping can not be same as a column name. Name: " +
								propertyMappings[j].getName());
		}


	}

//-------------------------------------------------------------------------------------------
//	Serialization
//-------------------------------------------------------------------------------------------

	private Object readResolve() throws ObjectStreamException
	{
		// Replaces the deserialized instance, whose fields are all transient and so empty, with
		// the object IOUtil holds for it after readObject.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Only an exact PropertyMappingList writes its XML here; for a subclass this method writes
		// nothing.
		if (getClass() == PropertyMappingList.class)
			IOUtil.writeAsXML(s, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
	}



}
