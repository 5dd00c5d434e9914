/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.bookmodel;

import java.io.IOException;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

/** An opened book: its text and table of contents. */
public final class BookModel {
    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();
    private final ZLTextModel myTextModel = new ZLTextModel();

    private BookModel(Book book) {
        Book = book;
    }

    /** Reads the book's file as an EPUB. */
    public static BookModel createModel(Book book) throws IOException {
        BookModel model = new BookModel(book);
        // Only EPUB opens here; FBReader also reads other formats.
        new EpubReader(model.myTextModel, model.TOCTree).read(book.getPath());
        return model;
    }

    public ZLTextModel getTextModel() {
        return myTextModel;
    }
}
