/*
 * Pairs an array of row maps with an optional change marker; both are set once in the constructor,
 * and only the array is required to be non-null.
 */
package com.solterio.dbconnect;

import java.util.Map;

public class RecordSet
{
	private final Map[] data; // Must not be null
	private final Number changedMarker; // May be null

//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------
	public RecordSet(Map[] data, Number changedMarker)
	{
		if (data == null)
			throw new IllegalArgumentException("'data' may not be null.");

		// The array is kept as passed, so getData returns the caller's own array.
		this.data = data;
		this.changedMarker = changedMarker;
	}

//-------------------------------------------------------------------------------------------
//	Getters & setters
//-------------------------------------------------------------------------------------------

	public Map[] getData()
	{
		return data;
	}

	public Number getChangedMarker()
	{
		return changedMarker;
	}
}
