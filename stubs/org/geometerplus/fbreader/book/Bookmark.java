/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

/** A position in a book. */
public class Bookmark extends ZLTextFixedPosition {
    public Bookmark(long bookId, String text, int paragraphIndex, int elementIndex, int charIndex) {
        // Book id and text are dropped, unlike FBReader's Bookmark.
        super(paragraphIndex, elementIndex, charIndex);
    }
}
