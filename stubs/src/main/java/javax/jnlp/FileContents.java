/*
 * Stand-in for the JNLP file contents type (absent from JDK 17): a file that a JNLP service chose.
 */
package javax.jnlp;

import java.io.IOException;
import java.io.InputStream;

public interface FileContents
{
	String getName() throws IOException;

	InputStream getInputStream() throws IOException;
}
