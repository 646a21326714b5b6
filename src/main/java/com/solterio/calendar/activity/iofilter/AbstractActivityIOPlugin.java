package com.solterio.calendar.activity.iofilter;

/**
 * Base of plug-ins that read and write the activities of a depository from and to somewhere else,
 * such as a database.
 */
public abstract class AbstractActivityIOPlugin
{
}
