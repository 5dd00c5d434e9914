/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.view;

/** A place in the text: paragraph, word (element) within it, character within the word. */
public abstract class ZLTextPosition implements Comparable<ZLTextPosition> {
    public abstract int getParagraphIndex();

    public abstract int getElementIndex();

    public abstract int getCharIndex();

    @Override
    public int compareTo(ZLTextPosition other) {
        int diff = Integer.compare(getParagraphIndex(), other.getParagraphIndex());
        if (diff == 0) {
            diff = Integer.compare(getElementIndex(), other.getElementIndex());
        }
        return diff != 0 ? diff : Integer.compare(getCharIndex(), other.getCharIndex());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZLTextPosition && compareTo((ZLTextPosition) o) == 0;
    }

    @Override
    public int hashCode() {
        return (getParagraphIndex() * 31 + getElementIndex()) * 31 + getCharIndex();
    }
}
