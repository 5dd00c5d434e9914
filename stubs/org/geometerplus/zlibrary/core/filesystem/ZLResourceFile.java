/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.filesystem;

import java.io.IOException;
import java.io.InputStream;

/** A file the app ships with it. */
public abstract class ZLResourceFile {
    private final String myPath;

    protected ZLResourceFile(String path) {
        myPath = path;
    }

    public final String getPath() {
        return myPath;
    }

    public abstract InputStream getInputStream() throws IOException;
}
