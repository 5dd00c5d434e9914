/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of the laid out text: its words in reading order. */
public final class ZLTextPage {
    public final AreaMap TextElementMap = new AreaMap();

    ZLTextPosition start() {
        return TextElementMap.areas.get(0);
    }

    ZLTextPosition end() {
        return TextElementMap.areas.get(TextElementMap.areas.size() - 1);
    }

    public static final class AreaMap {
        private final List<ZLTextElementArea> areas = new ArrayList<>();

        void add(ZLTextElementArea area) {
            areas.add(area);
        }

        public List<ZLTextElementArea> areas() {
            return Collections.unmodifiableList(areas);
        }
    }
}
