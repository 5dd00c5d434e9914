/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.ui.android.library;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.zlibrary.core.filesystem.ZLResourceFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;

/** The Android platform: the display's density and the app's assets. */
public class ZLAndroidLibrary extends ZLibrary {
    private final Context myContext;

    public ZLAndroidLibrary(Context context) {
        myContext = context.getApplicationContext();
    }

    @Override
    public int getDisplayDPI() {
        return myContext.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public ZLResourceFile createResourceFile(String path) {
        return new ZLResourceFile(path) {
            @Override
            public InputStream getInputStream() throws IOException {
                return myContext.getAssets().open(getPath());
            }
        };
    }
}
