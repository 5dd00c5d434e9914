/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.ui.android.image;

import org.geometerplus.zlibrary.core.image.ZLFileImage;

/** Turns images into Android image data; the one created at start is the instance. */
public class ZLAndroidImageManager {
    private static volatile ZLAndroidImageManager ourInstance;

    public ZLAndroidImageManager() {
        ourInstance = this;
    }

    public static ZLAndroidImageManager Instance() {
        return ourInstance;
    }

    public InputStreamImageData getImageData(ZLFileImage image) {
        return new InputStreamImageData(image);
    }
}
