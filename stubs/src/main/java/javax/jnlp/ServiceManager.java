/*
 * Stand-in for the JNLP service manager, which JDK 17 no longer has. No JNLP client runs here, so
 * every lookup fails as it does outside Java Web Start.
 */
package javax.jnlp;

public final class ServiceManager
{
	private ServiceManager()
	{
	}

	public static Object lookup(String name) throws UnavailableServiceException
	{
		throw new UnavailableServiceException(name);
	}
}
