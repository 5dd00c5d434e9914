/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader;

import android.content.Context;

/** Where the reader keeps its files. */
public final class Paths {
    private Paths() {
    }

    /**
     * Holds no directories, unlike FBReader's SystemInfo.
     */
    public static SystemInfo systemInfo(Context context) {
        return new SystemInfo();
    }

    public static final class SystemInfo {
    }
}
