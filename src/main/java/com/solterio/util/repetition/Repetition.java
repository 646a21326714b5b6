package com.solterio.util.repetition;

/**
 * Picks items out of a sequence, such as the grid lines or cells a decoration applies to.
 */
public interface Repetition
{
}
