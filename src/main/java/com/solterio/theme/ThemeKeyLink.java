package com.solterio.theme;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * Stored as the value of a theme key, it links that key to another key: the linked key then reads
 * the value of the key it links to.
 */
public class ThemeKeyLink
{
	static
	{
		IOUtil.setDelegate(ThemeKeyLink.class, new DefaultPersistenceDelegate(new String[] {"key"}));
	}

	private final String key;

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * @param key The key that is linked to.
	 */
	public ThemeKeyLink(String key)
	{
		this.key = key;
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Returns the key that is linked to.
	 */
	public String getKey()
	{
		return key;
	}
}
