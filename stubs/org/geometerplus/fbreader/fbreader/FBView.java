/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/** The book's text view, laid out with the reader's options. */
public final class FBView extends ZLTextView {
    private final FBReaderApp myReader;

    FBView(FBReaderApp reader) {
        super(reader);
        myReader = reader;
    }

    private ViewOptions options() {
        return myReader.ViewOptions;
    }

    private boolean night() {
        return "night".equals(options().ColorProfileName.getValue());
    }

    @Override
    protected int getFontSize() {
        return options().getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
    }

    @Override
    protected int getTopMargin() {
        return options().TopMargin.getValue();
    }

    @Override
    public int getLeftMargin() {
        return options().LeftMargin.getValue();
    }

    @Override
    public int getRightMargin() {
        return options().RightMargin.getValue();
    }

    @Override
    public int getBottomMargin() {
        return options().BottomMargin.getValue();
    }

    @Override
    protected double getMaxProgress() {
        return myReader.maxProgress;
    }

    /**
     * Colours are fixed per profile, not read from profile options as in FBReader.
     */
    @Override
    public ZLColor getBackgroundColor() {
        return new ZLColor(night() ? 0x1E1E1E : 0xFFFFFF);
    }

    @Override
    public ZLColor getTextColor() {
        return new ZLColor(night() ? 0xB4B4B4 : 0x000000);
    }

    @Override
    public ZLColor getHighlightingForegroundColor() {
        return getTextColor();
    }

    @Override
    public ZLColor getHighlightingBackgroundColor() {
        return new ZLColor(0xFFD54F);
    }

    /** The selected text, or null when nothing is selected. */
    public TextSnippet getSelectedSnippet() {
        final String text = getSelectedText();
        return text == null ? null : () -> text;
    }
}
