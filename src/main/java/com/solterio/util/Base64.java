package com.solterio.util;

/**
 * Base64 encoding, handed on to <code>java.util.Base64</code>.
 */
public final class Base64
{
	private Base64()
	{
	}

	/**
	 * @param bytes The bytes to encode.
	 * @param lineSeparators If <code>true</code>, the text is broken into lines of 76 characters.
	 * @return The Base64 text.
	 */
	public static String encodeToString(byte[] bytes, boolean lineSeparators)
	{
		java.util.Base64.Encoder encoder = lineSeparators ? java.util.Base64.getMimeEncoder(76, new byte[] {'\n'}) : java.util.Base64.getEncoder();
		return encoder.encodeToString(bytes);
	}
}
