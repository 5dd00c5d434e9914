/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.core.view.Hull;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;

/** Builds the hull of word areas: one rectangle for each line they cover. */
public final class HullUtil {
    private HullUtil() {
    }

    public static Hull hull(List<ZLTextElementArea> areas) {
        final List<int[]> rects = new ArrayList<>();
        for (ZLTextElementArea area : areas) {
            int[] last = rects.isEmpty() ? null : rects.get(rects.size() - 1);
            if (last != null && last[1] == area.YStart) {
                last[2] = Math.max(last[2], area.XEnd);
            } else {
                rects.add(new int[]{area.XStart, area.YStart, area.XEnd, area.YEnd});
            }
        }
        return new Hull() {
            @Override
            public void fill(ZLPaintContext context) {
                for (int[] r : rects) {
                    context.fillRectangle(r[0], r[1], r[2], r[3]);
                }
            }
        };
    }
}
