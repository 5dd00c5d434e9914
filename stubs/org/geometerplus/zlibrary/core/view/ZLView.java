/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.view;

import org.geometerplus.zlibrary.core.application.ZLApplication;

/** A view of the reader, painted through a ZLPaintContext of the given size. */
public abstract class ZLView {
    public final ZLApplication Application;
    private ZLPaintContext myContext;

    protected ZLView(ZLApplication application) {
        Application = application;
    }

    /** The context of the last paint, or null before the first. */
    public final ZLPaintContext getContext() {
        // Null before the first paint in this stub, where the engine starts with a placeholder
        // context.
        return myContext;
    }

    public abstract void paint(ZLPaintContext context);

    protected final void setContext(ZLPaintContext context) {
        myContext = context;
    }
}
