/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.fbreader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

/** The reader: the open book, its view and options, the stored positions and the engine's own actions. */
public class FBReaderApp extends ZLApplication {
    public final ViewOptions ViewOptions = new ViewOptions();
    public volatile BookModel Model;
    /** A reading limit set by the app: the share of the book (0-100) that may be shown. */
    public volatile double maxProgress = 100;
    private final FBView myTextView;
    /**
     * In memory only and lost with the process; FBReader stores positions in its book database.
     */
    private final Map<Book, ZLTextPosition> myPositions = new ConcurrentHashMap<>();

    public FBReaderApp(Paths.SystemInfo systemInfo) {
        myTextView = new FBView(this);
        setView(myTextView);
        addAction("selectionClear", new FBAction(this) {
            @Override
            protected void run(Object... params) {
                Reader.getTextView().clearSelection();
                Reader.repaint();
            }
        });
        addAction("turnPageForward", new TurnPageAction(this, true));
        addAction("turnPageBack", new TurnPageAction(this, false));
    }

    public FBView getTextView() {
        return myTextView;
    }

    public void clearTextCaches() {
        myTextView.clearTextCaches();
    }

    private void repaint() {
        ZLViewWidget widget = getViewWidget();
        if (widget != null) {
            widget.repaint();
        }
    }

    /**
     * Reads the book, shows it at the bookmark (else where it was stored, else at its start), then
     * runs showOpenedStatus and the post action; a book that cannot be read runs showOpenErrorStatus.
     */
    public void openBook(Book book, Bookmark bookmark, Runnable postAction) {
        BookModel model;
        try {
            // Read on the calling thread; FBReader loads the book in the background.
            model = BookModel.createModel(book);
        } catch (Exception e) {
            runAction("showOpenErrorStatus", e.getMessage());
            return;
        }
        Model = model;
        myTextView.setModel(model.getTextModel());
        ZLTextPosition start = bookmark != null ? bookmark : myPositions.get(book);
        myTextView.openAt(start != null ? start : new ZLTextFixedPosition(0, 0, 0));
        repaint();
        runAction("showOpenedStatus");
        if (postAction != null) {
            postAction.run();
        }
    }

    /** Keeps the current position for the open book; it is shown when the book opens again. */
    public void storePosition() {
        BookModel model = Model;
        if (model != null) {
            myPositions.put(model.Book, myTextView.getStartCursor());
        }
    }

    /** The last table-of-contents entry at or before the start of the current page. */
    public TOCTree getCurrentTOCElement() {
        BookModel model = Model;
        return model == null ? null : find(model.TOCTree, myTextView.getStartCursor().getParagraphIndex(), null);
    }

    private static TOCTree find(TOCTree tree, int paragraph, TOCTree found) {
        if (tree.getReference() != null) {
            if (tree.getReference().ParagraphIndex > paragraph) {
                return found;
            }
            found = tree;
        }
        for (TOCTree subtree : tree.subtrees()) {
            found = find(subtree, paragraph, found);
        }
        return found;
    }

    private static final class TurnPageAction extends FBAction {
        private final boolean myForward;

        TurnPageAction(FBReaderApp reader, boolean forward) {
            super(reader);
            myForward = forward;
        }

        @Override
        protected void run(Object... params) {
            Reader.getTextView().turnPage(myForward);
            Reader.repaint();
        }
    }
}
