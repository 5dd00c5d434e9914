/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.image;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.zlibrary.core.filesystem.ZLResourceFile;

/** An image stored in a file. */
public class ZLFileImage {
    private final ZLResourceFile myFile;

    public ZLFileImage(ZLResourceFile file) {
        myFile = file;
    }

    public InputStream inputStream() throws IOException {
        return myFile.getInputStream();
    }
}
