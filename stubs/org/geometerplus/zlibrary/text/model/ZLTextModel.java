/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The text of a book: paragraphs of words. */
public final class ZLTextModel {
    private final List<List<String>> myParagraphs = new ArrayList<>();

    public void addParagraph(List<String> words) {
        myParagraphs.add(Collections.unmodifiableList(new ArrayList<>(words)));
    }

    public int getParagraphsNumber() {
        return myParagraphs.size();
    }

    public List<String> getWords(int paragraphIndex) {
        return myParagraphs.get(paragraphIndex);
    }
}
