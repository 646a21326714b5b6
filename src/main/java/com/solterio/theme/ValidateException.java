package com.solterio.theme;

/**
 * Thrown when theme values are not accepted by the capabilities of their keys. The message names
 * the faulty keys. It is unchecked, so callers may validate anywhere.
 */
public class ValidateException extends RuntimeException
{
	public ValidateException(String message)
	{
		super(message);
	}
}
