/*
 * Stand-in for the component's licence validator. It accepts no key: setLicenseKey always refuses,
 * no product is licensed and no licence property is set. The theme editor therefore runs unlicensed
 * and dbconnect in its evaluation mode.
 */
package com.solterio.util;

public final class LicenseValidator
{
	private static final String VERSION = "6.0.0";

	private LicenseValidator()
	{
	}

	/** Refuses every key.
	 * @param key The licence key.
	 * @throws IllegalAccessError Always: no key is valid.
	 */
	public static void setLicenseKey(String key)
	{
		throw new IllegalAccessError("License key not valid.");
	}

	/** @param product The product code.
	 * @return Always <code>false</code>.
	 */
	public static boolean isLicenseValid(String product)
	{
		return false;
	}

	/** @param product The product code.
	 * @return Always <code>false</code>: the product is not licensed.
	 */
	public static boolean a(String product)
	{
		return false;
	}

	/** @param product The product code.
	 * @param key The licence property.
	 * @param def The value to return when the property is not set.
	 * @return Always <code>def</code>.
	 */
	public static String getProperty(String product, String key, String def)
	{
		return def;
	}

	public static String getComponentVersion()
	{
		return VERSION;
	}

	/** @return The component version as an int, e.g. 600 for 6.0.0. */
	public static int getComponentVersionInt()
	{
		return Integer.parseInt(VERSION.replace(".", ""));
	}
}
