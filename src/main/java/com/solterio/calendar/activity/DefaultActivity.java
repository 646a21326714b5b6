package com.solterio.calendar.activity;

import com.solterio.util.PropertyConsumerMap;

/**
 * An activity whose data are the properties it is built from.
 */
public class DefaultActivity extends AbstractActivity
{
	/**
	 * @param properties The properties of the activity, e.g. {@link #PROP_ID} and
	 * {@link #BASE_DATE_RANGE}. They are copied.
	 */
	public DefaultActivity(PropertyConsumerMap properties)
	{
		super(properties);
	}
}
