/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

/**
 * Lays the text out in pages of words (a word is as wide as its letters at half the font size, a line
 * is 1.5 font sizes high), keeps the current page, the selection and the highlightings, and paints
 * the current page.
 */
public abstract class ZLTextView extends ZLView {
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;

    private ZLTextModel myModel;
    private List<ZLTextPage> myPages;
    private int myLayoutKey;
    private ZLTextPosition myCurrent = new ZLTextFixedPosition(0, 0, 0);
    private ZLTextPosition mySelectionStart;
    private ZLTextPosition mySelectionEnd;
    private final List<ZLTextHighlighting> myHighlightings = new ArrayList<>();

    protected ZLTextView(ZLApplication application) {
        super(application);
    }

    protected abstract int getFontSize();

    protected abstract int getTopMargin();

    public abstract int getLeftMargin();

    public abstract int getRightMargin();

    public abstract int getBottomMargin();

    /** The share of the book (0-100) that may be shown. */
    protected abstract double getMaxProgress();

    public abstract ZLColor getBackgroundColor();

    public abstract ZLColor getTextColor();

    public abstract ZLColor getHighlightingForegroundColor();

    public abstract ZLColor getHighlightingBackgroundColor();

    public synchronized void setModel(ZLTextModel model) {
        myModel = model;
        myPages = null;
        myCurrent = new ZLTextFixedPosition(0, 0, 0);
        mySelectionStart = mySelectionEnd = null;
    }

    public ZLTextModel getModel() {
        return myModel;
    }

    public int getContextWidth() {
        return getContext() != null ? getContext().getWidth() : DEFAULT_WIDTH;
    }

    public int getContextHeight() {
        return getContext() != null ? getContext().getHeight() : DEFAULT_HEIGHT;
    }

    public int getWordHeight() {
        return Math.max(1, getFontSize());
    }

    public synchronized void clearTextCaches() {
        myPages = null;
    }

    private synchronized List<ZLTextPage> pages() {
        int key = Objects.hash(System.identityHashCode(myModel), getFontSize(), getTopMargin(), getContextWidth(), getContextHeight());
        if (myPages == null || key != myLayoutKey) {
            myPages = layout();
            myLayoutKey = key;
        }
        return myPages;
    }

    private List<ZLTextPage> layout() {
        List<ZLTextPage> pages = new ArrayList<>();
        if (myModel == null) {
            return pages;
        }
        int font = getWordHeight();
        int lineHeight = font * 3 / 2;
        int charWidth = Math.max(1, font / 2);
        int left = getLeftMargin();
        int right = Math.max(left + charWidth, getContextWidth() - getRightMargin());
        int top = getTopMargin();
        int bottom = getContextHeight() - getBottomMargin();
        ZLTextPage page = new ZLTextPage();
        int x = left;
        int y = top;
        for (int p = 0; p < myModel.getParagraphsNumber(); ++p) {
            List<String> words = myModel.getWords(p);
            boolean newLine = true;
            for (int e = 0; e < words.size(); ++e) {
                String word = words.get(e);
                int width = word.length() * charWidth;
                if (!newLine && x + width > right) {
                    newLine = true;
                }
                if (newLine) {
                    boolean empty = page.TextElementMap.areas().isEmpty();
                    y = empty ? top : y + lineHeight;
                    if (!empty && y + font > bottom) {
                        pages.add(page);
                        page = new ZLTextPage();
                        y = top;
                    }
                    x = left;
                    newLine = false;
                }
                page.TextElementMap.add(new ZLTextElementArea(p, e, word, x, x + width, y, y + font));
                x += width + charWidth;
            }
        }
        if (!page.TextElementMap.areas().isEmpty()) {
            pages.add(page);
        }
        return pages;
    }

    /** The index of the page that holds the position. */
    private int pageIndexOf(List<ZLTextPage> pages, ZLTextPosition position) {
        int index = 0;
        for (int i = 0; i < pages.size() && pages.get(i).start().compareTo(position) <= 0; ++i) {
            index = i;
        }
        return index;
    }

    /** The number (from 1) of the last page that may be shown. */
    private int lastAllowedPage(int total) {
        return Math.min(total, Math.max(1, (int) Math.floor(total * getMaxProgress() / 100)));
    }

    private synchronized ZLTextPage currentPage() {
        List<ZLTextPage> pages = pages();
        return pages.isEmpty() ? null : pages.get(pageIndexOf(pages, myCurrent));
    }

    public final synchronized PagePosition pagePosition() {
        List<ZLTextPage> pages = pages();
        return new PagePosition(pages.isEmpty() ? 0 : pageIndexOf(pages, myCurrent) + 1, pages.size());
    }

    /** The start of the current page. */
    public synchronized ZLTextPosition getStartCursor() {
        ZLTextPage page = currentPage();
        return page == null ? new ZLTextFixedPosition(0, 0, 0) : new ZLTextFixedPosition(
                page.start().getParagraphIndex(), page.start().getElementIndex(), 0);
    }

    /**
     * Shows the page (from 1) unless it lies past the last page allowed; then the reader stays and
     * runs actionPageScrollEnd with the number of that last page. The position given, else the page's
     * start, becomes the current one. Answers whether the page changed.
     */
    private boolean showPage(int number, ZLTextPosition position) {
        int current;
        int last;
        synchronized (this) {
            List<ZLTextPage> pages = pages();
            if (pages.isEmpty() || number < 1) {
                return false;
            }
            current = pageIndexOf(pages, myCurrent) + 1;
            last = lastAllowedPage(pages.size());
            if (number <= last) {
                myCurrent = position != null ? position : pages.get(number - 1).start();
            }
        }
        if (number > last) {
            Application.runAction("actionPageScrollEnd", last);
            return false;
        }
        return number != current;
    }

    public void gotoPage(int number) {
        showPage(number, null);
    }

    public void gotoPosition(int paragraph, int element, int character) {
        ZLTextPosition position = new ZLTextFixedPosition(paragraph, element, character);
        showPage(pageIndexOf(pages(), position) + 1, position);
    }

    /** Opens at the page of the position, or at the last page allowed when it lies past it. */
    public void openAt(ZLTextPosition position) {
        List<ZLTextPage> pages = pages();
        int number = pageIndexOf(pages, position) + 1;
        int last = lastAllowedPage(pages.size());
        showPage(Math.min(number, last), number <= last ? position : null);
    }

    /** A page turn; one that moves runs actionPageScroll. */
    public void turnPage(boolean forward) {
        if (showPage(pagePosition().Current + (forward ? 1 : -1), null)) {
            Application.runAction("actionPageScroll");
        }
    }

    /** The engine's long-press selection (the host's gesture): selects the words and shows the panel. */
    public void selectText(ZLTextPosition start, ZLTextPosition end) {
        synchronized (this) {
            mySelectionStart = start;
            mySelectionEnd = end;
        }
        Application.runAction("selectionShowPanel");
    }

    public synchronized void clearSelection() {
        mySelectionStart = mySelectionEnd = null;
    }

    public synchronized ZLTextPosition getSelectionStartPosition() {
        return mySelectionStart;
    }

    public synchronized ZLTextPosition getSelectionEndPosition() {
        return mySelectionEnd;
    }

    /** The words from start to end, joined by spaces; null with no selection. */
    protected synchronized String getSelectedText() {
        if (mySelectionStart == null || myModel == null) {
            return null;
        }
        ZLTextPosition firstWord = new ZLTextFixedPosition(mySelectionStart.getParagraphIndex(), mySelectionStart.getElementIndex(), 0);
        StringBuilder text = new StringBuilder();
        for (int p = mySelectionStart.getParagraphIndex(); p <= mySelectionEnd.getParagraphIndex() && p < myModel.getParagraphsNumber(); ++p) {
            List<String> words = myModel.getWords(p);
            for (int e = 0; e < words.size(); ++e) {
                ZLTextPosition word = new ZLTextFixedPosition(p, e, 0);
                if (word.compareTo(firstWord) >= 0 && word.compareTo(mySelectionEnd) <= 0) {
                    text.append(text.length() > 0 ? " " : "").append(words.get(e));
                }
            }
        }
        return text.toString();
    }

    private synchronized ZLTextElementArea selectionArea(boolean start) {
        ZLTextPage page = currentPage();
        if (page == null || mySelectionStart == null) {
            return null;
        }
        List<ZLTextElementArea> areas = page.TextElementMap.areas();
        ZLTextPosition target = start ? mySelectionStart : mySelectionEnd;
        ZLTextElementArea found = areas.get(start ? 0 : areas.size() - 1);
        for (ZLTextElementArea area : areas) {
            if (area.getParagraphIndex() == target.getParagraphIndex() && area.getElementIndex() == target.getElementIndex()) {
                found = area;
            }
        }
        return found;
    }

    public int getSelectionStartX() {
        ZLTextElementArea area = selectionArea(true);
        return area == null ? 0 : area.XStart;
    }

    public int getSelectionStartY() {
        ZLTextElementArea area = selectionArea(true);
        return area == null ? 0 : area.YStart;
    }

    public int getSelectionEndX() {
        ZLTextElementArea area = selectionArea(false);
        return area == null ? 0 : area.XEnd;
    }

    public int getSelectionEndY() {
        ZLTextElementArea area = selectionArea(false);
        return area == null ? 0 : area.YEnd;
    }

    public synchronized void addHighlightings(Collection<? extends ZLTextHighlighting> highlightings) {
        myHighlightings.addAll(highlightings);
    }

    public synchronized void removeHighlightings(Class<? extends ZLTextHighlighting> type) {
        myHighlightings.removeIf(type::isInstance);
    }

    /** The highlightings that overlap the current page. */
    public synchronized List<ZLTextHighlighting> getCurrentPageHighlighting() {
        List<ZLTextHighlighting> found = new ArrayList<>();
        ZLTextPage page = currentPage();
        if (page != null) {
            for (ZLTextHighlighting highlighting : myHighlightings) {
                if (highlighting.intersects(page)) {
                    found.add(highlighting);
                }
            }
        }
        return found;
    }

    /** Paints the current page: background, the hull of each highlighting on it, then the words. */
    @Override
    public synchronized void paint(ZLPaintContext context) {
        setContext(context);
        context.clear();
        ZLTextPage page = currentPage();
        if (page == null) {
            return;
        }
        // Unlike the engine, which also draws a highlighting's outline in its outline colour and
        // paints the words it covers in its foreground colour, this stub only fills each hull, and
        // every word is then drawn in the plain text colour.
        for (ZLTextHighlighting highlighting : getCurrentPageHighlighting()) {
            ZLColor background = highlighting.getBackgroundColor();
            context.setFillColor(background != null ? background : getHighlightingBackgroundColor(), 77);
            highlighting.hull(page).fill(context);
        }
        context.setTextColor(getTextColor());
        for (ZLTextElementArea area : page.TextElementMap.areas()) {
            context.drawString(area.XStart, area.YEnd, area.Word);
        }
    }

    public static final class PagePosition {
        public final int Current;
        public final int Total;

        PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }
}
