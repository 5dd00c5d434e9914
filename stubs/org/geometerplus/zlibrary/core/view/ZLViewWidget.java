/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.view;

/** A widget that shows the current view. */
public interface ZLViewWidget {
    /** Forgets what was laid out for drawing. */
    void reset();

    /** Draws the current page again. */
    void repaint();
}
