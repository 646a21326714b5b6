package com.solterio.util;

import java.util.EventListener;

/**
 * Listens for exceptions that are reported rather than thrown.
 */
public interface ExceptionListener extends EventListener
{
	/**
	 * @param e The event with the source, a message and the exception.
	 */
	public void exceptionOccurred(ExceptionEvent e);
}
