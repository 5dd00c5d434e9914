/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLOption;

/** How the text is shown: colour profile ("light" or "night"), font size and page margins in pixels. */
public class ViewOptions {
    public final ZLOption<String> ColorProfileName = new ZLOption<>("light");
    public final ZLOption<Integer> TopMargin = new ZLOption<>(24);
    public final ZLOption<Integer> BottomMargin = new ZLOption<>(24);
    public final ZLOption<Integer> LeftMargin = new ZLOption<>(24);
    public final ZLOption<Integer> RightMargin = new ZLOption<>(24);
    private final TextStyleCollection myTextStyles;

    public ViewOptions() {
        // 16 px at 160 dpi, scaled to the display
        int dpi = ZLibrary.Instance() != null ? ZLibrary.Instance().getDisplayDPI() : 160;
        myTextStyles = new TextStyleCollection(new BaseStyle(dpi * 16 / 160));
    }

    public TextStyleCollection getTextStyleCollection() {
        return myTextStyles;
    }

    public static final class TextStyleCollection {
        private final BaseStyle myBaseStyle;

        TextStyleCollection(BaseStyle baseStyle) {
            myBaseStyle = baseStyle;
        }

        public BaseStyle getBaseStyle() {
            return myBaseStyle;
        }
    }

    public static final class BaseStyle {
        public final ZLOption<Integer> FontSizeOption;

        BaseStyle(int fontSize) {
            FontSizeOption = new ZLOption<>(fontSize);
        }
    }
}
