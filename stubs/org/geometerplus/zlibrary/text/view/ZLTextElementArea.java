/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.view;

/** A word laid out on a page: its position in the text and its box in pixels. */
public final class ZLTextElementArea extends ZLTextFixedPosition {
    public final String Word;
    public final int XStart;
    public final int XEnd;
    public final int YStart;
    public final int YEnd;

    ZLTextElementArea(int paragraph, int element, String word, int xStart, int xEnd, int yStart, int yEnd) {
        super(paragraph, element, 0);
        Word = word;
        XStart = xStart;
        XEnd = xEnd;
        YStart = yStart;
        YEnd = yEnd;
    }
}
