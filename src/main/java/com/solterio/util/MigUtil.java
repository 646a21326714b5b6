package com.solterio.util;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Small static helpers.
 */
public final class MigUtil
{
	private MigUtil()
	{
	}

	/**
	 * @return <code>true</code> if both are <code>null</code> or <code>a.equals(b)</code>.
	 */
	public static boolean equals(Object a, Object b)
	{
		return a == b || (a != null && a.equals(b));
	}

	/**
	 * @param o A <code>Boolean</code> or a <code>String</code>; anything else, <code>null</code> included, is false.
	 * @return If <code>o</code> is <code>Boolean.TRUE</code> or the string "true", case ignored.
	 */
	public static boolean isTrue(Object o)
	{
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		return o != null && "true".equalsIgnoreCase(o.toString().trim());
	}

	/**
	 * @return <code>true</code> if a security manager forbids writing files, as in a sandbox.
	 */
	@SuppressWarnings("removal")
	public static boolean isSandbox()
	{
		SecurityManager sm = System.getSecurityManager();
		if (sm == null)
			return false;
		try {
			sm.checkWrite(new File(System.getProperty("java.io.tmpdir"), "sandbox.tmp").getPath());
			return false;
		} catch (SecurityException ex) {
			return true;
		}
	}

	/**
	 * @return <code>true</code> if threads may be started and changed here.
	 */
	@SuppressWarnings("removal")
	public static boolean canHandleThreads()
	{
		SecurityManager sm = System.getSecurityManager();
		if (sm == null)
			return true;
		try {
			sm.checkAccess(Thread.currentThread().getThreadGroup());
			return true;
		} catch (SecurityException ex) {
			return false;
		}
	}

	/**
	 * Prints a trace message to <code>System.err</code>.
	 */
	public static void TRACE(Object msg)
	{
		System.err.println(msg);
	}

	/**
	 * Splits <code>s</code> at each <code>delim</code>. Empty tokens, also trailing ones, are kept
	 * and tokens are not trimmed, so "a,,b," gives "a", "", "b" and "".
	 * @return The tokens; an empty array for <code>null</code> or "". Never <code>null</code>.
	 */
	public static String[] toTokens(String s, char delim)
	{
		if (s == null || s.length() == 0)
			return new String[0];

		ArrayList tokens = new ArrayList();
		int start = 0;
		for (int i = s.indexOf(delim); i != -1; i = s.indexOf(delim, start)) {
			tokens.add(s.substring(start, i));
			start = i + 1;
		}
		tokens.add(s.substring(start));
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * @return The strings joined with commas, so {@link #toTokens(String, char)} with ',' splits
	 * them again; "" for <code>null</code>.
	 */
	public static String toCSString(String[] arr)
	{
		return toCSString(arr, "", "");
	}

	/**
	 * @param arr The strings. May be <code>null</code>.
	 * @param prefix Written before each string.
	 * @param suffix Written after each string.
	 * @return The wrapped strings joined with commas; "" for <code>null</code>.
	 */
	public static String toCSString(String[] arr, String prefix, String suffix)
	{
		StringBuffer sb = new StringBuffer(64);
		for (int i = 0; arr != null && i < arr.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(prefix).append(arr[i]).append(suffix);
		}
		return sb.toString();
	}

	/**
	 * @param arr The array. Not <code>null</code>.
	 * @param o The element to append.
	 * @param maxLen The longest the result may be; the first elements are dropped to keep within it.
	 * @return A new array of the same component type as <code>arr</code>, with <code>o</code> last.
	 */
	public static Object[] addToArray(Object[] arr, Object o, int maxLen)
	{
		int keep = Math.min(arr.length, maxLen - 1);
		Object[] ret = (Object[]) Array.newInstance(arr.getClass().getComponentType(), keep + 1);
		System.arraycopy(arr, arr.length - keep, ret, 0, keep);
		ret[keep] = o;
		return ret;
	}

	/**
	 * @param arr The array. Not <code>null</code>.
	 * @param o The element to remove; elements that equal it are removed.
	 * @param all If <code>true</code> every such element is removed, else only the first.
	 * @return A new array of the same component type as <code>arr</code>.
	 */
	public static Object[] removeFromArray(Object[] arr, Object o, boolean all)
	{
		ArrayList list = new ArrayList(arr.length);
		boolean removed = false;
		for (int i = 0; i < arr.length; i++) {
			if ((all || !removed) && equals(arr[i], o))
				removed = true;
			else
				list.add(arr[i]);
		}
		return list.toArray((Object[]) Array.newInstance(arr.getClass().getComponentType(), list.size()));
	}

	/**
	 * @return The class name without its package, e.g. "UpdateAction".
	 */
	public static String getSimpleClassName(Class c)
	{
		String name = c.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
