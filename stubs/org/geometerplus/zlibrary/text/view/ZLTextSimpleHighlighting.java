/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.view;

/** A highlighting of a fixed range in a view. */
public abstract class ZLTextSimpleHighlighting extends ZLTextHighlighting {
    protected final ZLTextView View;
    private final ZLTextPosition myStartPosition;
    private final ZLTextPosition myEndPosition;

    protected ZLTextSimpleHighlighting(ZLTextView view, ZLTextPosition start, ZLTextPosition end) {
        View = view;
        myStartPosition = start;
        myEndPosition = end;
    }

    @Override
    public final ZLTextPosition getStartPosition() {
        return myStartPosition;
    }

    @Override
    public final ZLTextPosition getEndPosition() {
        return myEndPosition;
    }
}
