package com.solterio.theme;

import com.solterio.util.io.IOUtil;

import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The themes in use, each under a key (null is the program's theme), and the theme files (.tme).
 * A file is XML written by XMLEncoder. It holds the theme's class and the values set on it (lists
 * and links included), so it loads into a fresh theme of that class.
 */
public final class Themes
{
	private static final HashMap themes = new HashMap();

	static
	{
		// Locale and TimeZone values have no XML form of their own: they are written as a call of
		// their factory method.
		PersistenceDelegate factoryCall = new PersistenceDelegate()
		{
			protected Expression instantiate(Object old, Encoder out)
			{
				if (old instanceof Locale)
					return new Expression(old, Locale.class, "forLanguageTag", new Object[] {((Locale) old).toLanguageTag()});
				return new Expression(old, TimeZone.class, "getTimeZone", new Object[] {((TimeZone) old).getID()});
			}
		};
		IOUtil.setDelegate(Locale.class, factoryCall);
		IOUtil.setDelegate(TimeZone.getTimeZone("UTC").getClass(), factoryCall);
	}

	private Themes()
	{
	}

	/**
	 * Returns the theme under <code>key</code>, or null.
	 * @param key The key; null for the program's theme.
	 */
	public static Theme getTheme(Object key)
	{
		return (Theme) themes.get(key);
	}

	public static void setTheme(Object key, Theme theme)
	{
		themes.put(key, theme);
	}

	/**
	 * Loads a theme file and makes it the theme under <code>key</code>.
	 * @param validate If the values are checked; a faulty value gives an IOException here.
	 * @throws IOException If the file can not be read, is no theme, or does not validate.
	 */
	public static Theme loadTheme(String fileName, Object key, boolean validate) throws IOException
	{
		try {
			return loadTheme(new FileInputStream(fileName), key, validate, true);
		} catch (ValidateException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Reads a theme and makes it the theme under <code>key</code>.
	 * @param validate If the values are checked with Theme.validateTheme(false).
	 * @param close If the stream is closed afterwards.
	 * @throws IOException If the stream can not be read or holds no theme.
	 * @throws ValidateException If validating and a value is not accepted by its key.
	 */
	public static Theme loadTheme(InputStream in, Object key, boolean validate, boolean close) throws IOException
	{
		FirstError error = new FirstError();
		XMLDecoder dec = new XMLDecoder(in, null, error);

		Theme theme;
		try {
			Object[] content = (Object[]) dec.readObject();
			theme = (Theme) ((Class) content[0]).asSubclass(Theme.class).getDeclaredConstructor().newInstance();
			theme.values.putAll((Map) content[1]);
		} catch (Exception e) {
			throw new IOException("Not a theme file: " + (error.first != null ? error.first : e), e);
		} finally {
			if (close)
				dec.close();
		}
		if (error.first != null)
			throw new IOException("Not a theme file: " + error.first, error.first);

		if (validate)
			theme.validateTheme(false);
		setTheme(key, theme);
		return theme;
	}

	/**
	 * Writes <code>theme</code> as XML.
	 * @param close If the stream is closed afterwards.
	 * @throws IOException If a value can not be written, or the stream fails.
	 */
	public static void saveTheme(Theme theme, OutputStream out, boolean close) throws IOException
	{
		// Written to memory first: the encoder closes its stream and only reports a value it skips.
		FirstError error = new FirstError();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		IOUtil.writeXMLObject(bos, new Object[] {theme.getClass(), theme.values}, error);
		if (error.first != null)
			throw new IOException("The theme could not be written: " + error.first, error.first);
		out.write(bos.toByteArray());
		if (close)
			out.close();
	}

	/**
	 * Keeps the first problem that an XML encoder or decoder reports.
	 */
	private static class FirstError implements ExceptionListener
	{
		Exception first = null;

		public void exceptionThrown(Exception e)
		{
			if (first == null)
				first = e;
		}
	}
}
