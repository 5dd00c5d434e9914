/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.ui.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.image.ZLImageData;

/** An image decoded from its file's stream. */
public class InputStreamImageData extends ZLImageData {
    private final ZLFileImage myImage;

    public InputStreamImageData(ZLFileImage image) {
        myImage = image;
    }

    /** The decoded bitmap, or null when the file cannot be read. */
    public Bitmap getBitmap() {
        try (InputStream in = myImage.inputStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
