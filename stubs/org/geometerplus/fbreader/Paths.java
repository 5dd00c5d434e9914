/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader;

import android.content.Context;

/** Where the reader keeps its files. */
public final class Paths {
    private Paths() {
    }

    public static SystemInfo systemInfo(Context context) {
        return new SystemInfo(context.getCacheDir().getPath());
    }

    public static final class SystemInfo {
        public final String TempDirectory;

        SystemInfo(String tempDirectory) {
            TempDirectory = tempDirectory;
        }
    }
}
