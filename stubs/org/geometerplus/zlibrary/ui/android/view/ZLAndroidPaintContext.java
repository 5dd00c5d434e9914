/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.geometerplus.zlibrary.core.image.ZLImageData;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.ui.android.image.InputStreamImageData;

/** Paints on an Android Canvas. */
public final class ZLAndroidPaintContext extends ZLPaintContext {
    private static final int DEFAULT_FILL = 0xFFD54F;
    private final Canvas myCanvas;
    private final int myWidth;
    private final int myHeight;
    private final Paint myFillPaint = new Paint();
    private final Paint myTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZLAndroidPaintContext(Canvas canvas, int width, int height, ZLColor background, int textSize) {
        super(background);
        myCanvas = canvas;
        myWidth = width;
        myHeight = height;
        myTextPaint.setTextSize(textSize);
    }

    private static int argb(ZLColor color, int alpha) {
        return (alpha << 24) | (color != null ? color.intValue() : DEFAULT_FILL);
    }

    @Override
    public int getWidth() {
        return myWidth;
    }

    @Override
    public int getHeight() {
        return myHeight;
    }

    /** A null colour fills with the default highlighting colour. */
    @Override
    public void setFillColor(ZLColor color, int alpha) {
        myFillPaint.setColor(argb(color, alpha));
    }

    @Override
    public void setTextColor(ZLColor color) {
        myTextPaint.setColor(argb(color, 0xFF));
    }

    @Override
    public void clear() {
        myCanvas.drawColor(argb(getBackgroundColor(), 0xFF));
    }

    @Override
    public void fillRectangle(int x0, int y0, int x1, int y1) {
        myCanvas.drawRect(x0, y0, x1, y1, myFillPaint);
    }

    @Override
    public void drawString(int x, int y, String text) {
        myCanvas.drawText(text, x, y, myTextPaint);
    }

    @Override
    public void drawImage(int x, int y, ZLImageData imageData, Size maxSize, ScalingType scaling, ColorAdjustingMode adjustingMode) {
        Bitmap bitmap = imageData instanceof InputStreamImageData ? ((InputStreamImageData) imageData).getBitmap() : null;
        if (bitmap == null) {
            return;
        }
        // fits the image into the size, keeping its proportions
        float scale = Math.min((float) maxSize.Width / bitmap.getWidth(), (float) maxSize.Height / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        myCanvas.drawBitmap(bitmap, null, new Rect(x, y - height, x + width, y), myFillPaint);
    }
}
