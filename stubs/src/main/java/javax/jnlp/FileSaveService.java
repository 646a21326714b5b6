/*
 * Stand-in for the JNLP file save service (absent from JDK 17); ServiceManager never hands one out.
 */
package javax.jnlp;

import java.io.IOException;
import java.io.InputStream;

public interface FileSaveService
{
	FileContents saveFileDialog(String pathHint, String[] extensions, InputStream stream, String name) throws IOException;
}
