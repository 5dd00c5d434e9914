/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Canvas;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

/** The Android view that shows the reader's current page. */
public class ZLAndroidWidget extends android.view.View implements ZLViewWidget {
    private volatile boolean myPopupShown;

    public ZLAndroidWidget(Context context) {
        super(context);
    }

    /** Whether a popup (the menu) is over the page. */
    public void setPopupWindowStatus(boolean shown) {
        myPopupShown = shown;
    }

    public boolean isPopupWindowShown() {
        return myPopupShown;
    }

    @Override
    public void reset() {
        ZLApplication reader = ZLApplication.Instance();
        if (reader instanceof FBReaderApp) {
            ((FBReaderApp) reader).clearTextCaches();
        }
    }

    @Override
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ZLApplication reader = ZLApplication.Instance();
        if (!(reader instanceof FBReaderApp)) {
            return;
        }
        FBView view = ((FBReaderApp) reader).getTextView();
        view.paint(new ZLAndroidPaintContext(canvas, getWidth(), getHeight(), view.getBackgroundColor(), view.getWordHeight()));
    }
}
