package com.solterio.util.dates;

/**
 * Something that takes up a span of time in a calendar, such as an activity.
 */
public interface TimeSpan
{
}
