package com.solterio.util;

import java.util.EventObject;

/**
 * Reports an exception to {@link ExceptionListener}s.
 */
public class ExceptionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final String message;

	private final Exception exception;

	/**
	 * @param source The object that caught the exception.
	 * @param message A message about what failed.
	 * @param exception The exception.
	 */
	public ExceptionEvent(Object source, String message, Exception exception)
	{
		super(source);
		this.message = message;
		this.exception = exception;
	}

	public String getMessage()
	{
		return message;
	}

	public Exception getException()
	{
		return exception;
	}
}
