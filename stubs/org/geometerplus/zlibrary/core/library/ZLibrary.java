/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.library;

import org.geometerplus.zlibrary.core.filesystem.ZLResourceFile;

/** The platform the reader runs on: display density and the files the app ships. */
public abstract class ZLibrary {
    private static volatile ZLibrary ourImplementation;

    protected ZLibrary() {
        ourImplementation = this;
    }

    public static ZLibrary Instance() {
        return ourImplementation;
    }

    public abstract int getDisplayDPI();

    public abstract ZLResourceFile createResourceFile(String path);
}
