/*
 * Stand-in for the JNLP file open service (absent from JDK 17); ServiceManager never hands one out.
 */
package javax.jnlp;

import java.io.IOException;

public interface FileOpenService
{
	FileContents openFileDialog(String pathHint, String[] extensions) throws IOException;
}
