/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.Hull;

/** A marked range of the text, drawn over the pages it covers. */
public abstract class ZLTextHighlighting {
    public abstract ZLTextPosition getStartPosition();

    public abstract ZLTextPosition getEndPosition();

    public abstract ZLColor getForegroundColor();

    public abstract ZLColor getBackgroundColor();

    public abstract ZLColor getOutlineColor();

    boolean intersects(ZLTextPage page) {
        return getStartPosition().compareTo(page.end()) <= 0 && getEndPosition().compareTo(page.start()) >= 0;
    }

    /** The page's words within the range. */
    Hull hull(ZLTextPage page) {
        List<ZLTextElementArea> covered = new ArrayList<>();
        for (ZLTextElementArea area : page.TextElementMap.areas()) {
            if (getStartPosition().compareTo(area) <= 0 && getEndPosition().compareTo(area) >= 0) {
                covered.add(area);
            }
        }
        return HullUtil.hull(covered);
    }
}
