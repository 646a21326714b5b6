package com.solterio.dbconnect;

import com.solterio.util.PropertyConsumer;

/**
 * Adjusts the properties read from one record before the object is built from them.
 * @see PropertyMappingList#addReadResolver(Resolver)
 */
public interface Resolver
{
	/**
	 * Resolves the properties read from one record.
	 * @param pc The properties read from the record. May be changed.
	 */
	public void resolve(PropertyConsumer pc);
}
