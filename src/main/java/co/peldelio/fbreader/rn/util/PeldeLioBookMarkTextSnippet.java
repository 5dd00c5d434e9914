/*
 * Builds a bookmark preview when it is constructed. It walks the text model of the reader's
 * current view, one paragraph after another, from the start position, and stores the text once so
 * that getText only returns it.
 */
package co.peldelio.fbreader.rn.util;

import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

/**
 * The open book's text from a position on, at most maxChars characters: words joined by spaces,
 * paragraphs by line breaks.
 */
public class PeldeLioBookMarkTextSnippet implements TextSnippet {
    private final String mText;

    public PeldeLioBookMarkTextSnippet(ZLTextPosition start, int maxChars) {
        StringBuilder text = new StringBuilder();
        ZLTextModel model = ((FBReaderApp) FBReaderApp.Instance()).getTextView().getModel();
        // The loop stops at the last paragraph, once the limit is reached, or at once when the
        // view has no model, which gives an empty text.
        for (int p = start.getParagraphIndex(); model != null && p < model.getParagraphsNumber() && text.length() < maxChars; p++) {
            List<String> words = model.getWords(p);
            // Only the start paragraph begins at the element index. Each later paragraph begins at
            // its first word.
            int first = p == start.getParagraphIndex() ? start.getElementIndex() : 0;
            for (int e = first; e < words.size() && text.length() < maxChars; e++) {
                String word = words.get(e);
                if (p == start.getParagraphIndex() && e == first) {
                    // The start word is cut at the char index, clamped to the word's length, so an
                    // index past its end gives "" rather than throwing.
                    word = word.substring(Math.min(start.getCharIndex(), word.length()));
                } else {
                    // Each word after the start word is preceded by a separator: a line break
                    // where a new paragraph begins, and a space otherwise.
                    text.append(e == first ? '\n' : ' ');
                }
                text.append(word);
            }
        }
        // The limit is only checked before each word, so the last word can run past it. For
        // example, maxChars 10 with "Hello" then "world!" builds "Hello world!" (12 characters),
        // which is cut to "Hello worl".
        mText = text.length() > maxChars ? text.substring(0, maxChars) : text.toString();
    }

    @Override
    public String getText() {
        return mText;
    }
}
