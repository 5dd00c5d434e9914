/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.view;

/** The region a highlighting covers on a page. */
public interface Hull {
    /** Fills the region with the context's fill colour. */
    void fill(ZLPaintContext context);
}
