/*
 * A text highlight that has an id, a background color and an optional note icon. When the view
 * asks hull for a page, it keeps the page's text areas that lie inside the highlight and builds
 * their hull. It records the corners of the first and last areas for the getters. If the icon flag
 * is set, it also paints a note icon beside the last covered line. The foreground color comes from
 * the view, not from the highlight.
 */
package org.geometerplus.zlibrary.text.view;

import java.util.List;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.filesystem.ZLResourceFile;
import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.Hull;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.ui.android.image.InputStreamImageData;

public class PeldeLioHighlight extends ZLTextSimpleHighlighting {

    private boolean isShowIcon = false;

    private String mHighlightId;

    private static final String NOTE_FILE_PATH = "highlight/note.png";

    private ZLColor mBackgroundColor;

    private int startX = 0;
    private int startY = 0;
    private int endX = 0;
    private int endY = 0;

    public PeldeLioHighlight(ZLTextView textView, ZLTextPosition startPosition, ZLTextPosition endPosition,String highlightId) {
        super(textView, startPosition, endPosition);
        mHighlightId = highlightId;
    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setBackgroundColor(ZLColor backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public String getId() {
        return mHighlightId;
    }

    @Override
    public ZLColor getForegroundColor() {
        return View.getHighlightingForegroundColor();
    }

    @Override
    public ZLColor getBackgroundColor() {
        // This is null until setBackgroundColor is called.
        return mBackgroundColor;
    }

    @Override
    Hull hull(ZLTextPage page) {
        final ZLTextPosition start = getStartPosition();
        final ZLTextPosition end = getEndPosition();
        // The loop moves startIndex past the areas before the start and stops at the first area
        // after the end. Example: the highlight spans areas 3 to 6. For i = 0, 1 and 2, startIndex
        // becomes 1, 2 and then 3. At i = 3 the start equals the area, so it stays. endIndex is i
        // + 1 on each pass, reaching 7 at i = 6. At i = 7 the end precedes the area and the loop
        // breaks, so subList(3, 7) keeps areas 3 to 6.
        List<ZLTextElementArea> areas = page.TextElementMap.areas();
        int startIndex = 0;
        int endIndex = 0;
        final int count = areas.size();
        // Narrow the page areas down to those covered by this highlight
        for (int i = 0; i < count; ++i) {
            final ZLTextElementArea area = areas.get(i);
            if ((i == startIndex) && (start.compareTo(area) > 0)) {
                startIndex = i + 1;
            } else if (end.compareTo(area) < 0) {
                break;
            }
            endIndex = i + 1;
        }
        areas = areas.subList(startIndex, endIndex);
        final Hull hull = HullUtil.hull(areas);

        if (areas.size() > 0) {
            ZLTextElementArea first = areas.get(0);
            ZLTextElementArea last = areas.get(Math.max(areas.size() - 1, 0));

            // These corners change only when the page has covered areas, so otherwise they keep
            // their zeros or the values from the last call.
            startX = first.XStart;
            startY = first.YStart;
            endX = last.XEnd;
            endY = last.YEnd;

            if (isShowIcon) {
                // Draw the note icon in the right margin next to the last line
                final ZLResourceFile file = ZLibrary.Instance().createResourceFile(NOTE_FILE_PATH);
                ZLFileImage image = new ZLFileImage(file);
                InputStreamImageData data = new InputStreamImageData(image);
                // The last line's height is used to center the icon vertically.
                final int height = last.YEnd - last.YStart;
                final int h = View.getWordHeight();
                // The icon side is the word height, capped by the right margin. Example: a word
                // height of 40 and a margin of 30 give a 30 by 30 icon.
                final int w = Math.min(h, ((FBView) View.Application.getCurrentView()).getRightMargin());
                final int length = Math.min(w, h);
                ZLPaintContext.Size size = new ZLPaintContext.Size(length, length);

                // The icon sits against the right edge of the drawing area.
                final int x = View.getContextWidth() - length;
                // Example: a last line from 50 to 90 (height 40) with a 30 icon gives y = 90 - 5 =
                // 85.
                final int y = last.YEnd - ((height - size.Height) / 2);

                // The fill is switched to the page background only while the icon is drawn.
                View.getContext().setFillColor(View.getContext().getBackgroundColor());
                View.getContext().drawImage(x, y, data, size,
                        ZLPaintContext.ScalingType.FitMaximum, ZLPaintContext.ColorAdjustingMode.NONE
                );
                // The fill is left at this highlight's background color, with 77 as the second
                // argument, so the caller's next fill uses it.
                View.getContext().setFillColor(getBackgroundColor(), 77);
            }
        }

        return hull;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    @Override
    public ZLColor getOutlineColor() {
        return null;
    }
}
