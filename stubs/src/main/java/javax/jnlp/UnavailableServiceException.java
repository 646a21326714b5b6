/*
 * Stand-in for the JNLP exception that ServiceManager.lookup throws when a service is not there.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception
{
	public UnavailableServiceException(String message)
	{
		super(message);
	}
}
