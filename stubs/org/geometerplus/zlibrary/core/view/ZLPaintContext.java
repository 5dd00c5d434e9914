/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.view;

import org.geometerplus.zlibrary.core.image.ZLImageData;
import org.geometerplus.zlibrary.core.util.ZLColor;

/** Drawing operations of the reader on a surface of a given size. */
public abstract class ZLPaintContext {
    private final ZLColor myBackgroundColor;

    protected ZLPaintContext(ZLColor backgroundColor) {
        myBackgroundColor = backgroundColor;
    }

    public final ZLColor getBackgroundColor() {
        return myBackgroundColor;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public final void setFillColor(ZLColor color) {
        setFillColor(color, 0xFF);
    }

    public abstract void setFillColor(ZLColor color, int alpha);

    public abstract void setTextColor(ZLColor color);

    public abstract void clear();

    public abstract void fillRectangle(int x0, int y0, int x1, int y1);

    public abstract void drawString(int x, int y, String text);

    /** Draws the image with its bottom left corner at (x, y). */
    public abstract void drawImage(int x, int y, ZLImageData image, Size maxSize, ScalingType scaling, ColorAdjustingMode adjustingMode);

    public static final class Size {
        public final int Width;
        public final int Height;

        public Size(int width, int height) {
            Width = width;
            Height = height;
        }
    }

    public enum ScalingType {
        FitMaximum
    }

    public enum ColorAdjustingMode {
        NONE
    }
}
