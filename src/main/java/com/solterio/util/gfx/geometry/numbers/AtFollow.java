package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.io.IOUtil;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * Follows on where the previous item ended, which the start of the reference range stands for.
 * There is one shared instance.
 */
public class AtFollow extends AtRefRangeNumber
{
	/**
	 * The shared instance. Java code that EditorUtil generates refers to it by this name.
	 */
	public static final AtFollow instance = new AtFollow();

	static
	{
		// Written as AtFollow.getInstance(), so reading it back gives the shared instance.
		IOUtil.setDelegate(AtFollow.class, new PersistenceDelegate()
		{
			protected Expression instantiate(Object oldInstance, Encoder out)
			{
				return new Expression(oldInstance, AtFollow.class, "getInstance", null);
			}
		});
	}

	private AtFollow()
	{
	}

	/**
	 * Returns the shared instance.
	 * @return The shared instance. Never null.
	 */
	public static AtFollow getInstance()
	{
		return instance;
	}

	public float getValue(float start, float end)
	{
		return start;
	}
}
