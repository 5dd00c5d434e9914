/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The table of contents: the root has no text and no reference; each entry points at a paragraph. */
public class TOCTree {
    private final String myText;
    private final Reference myReference;
    private final List<TOCTree> mySubtrees = new ArrayList<>();

    TOCTree() {
        this(null, null, -1);
    }

    TOCTree(TOCTree parent, String text, int paragraphIndex) {
        myText = text;
        myReference = paragraphIndex < 0 ? null : new Reference(paragraphIndex);
        if (parent != null) {
            parent.mySubtrees.add(this);
        }
    }

    public String getText() {
        return myText;
    }

    public Reference getReference() {
        return myReference;
    }

    public List<TOCTree> subtrees() {
        return Collections.unmodifiableList(mySubtrees);
    }

    public static final class Reference {
        public final int ParagraphIndex;

        Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }
}
