/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.book;

/** A book file; two books are equal when their id and path are. */
public class Book {
    private final long myId;
    private final String myPath;

    /**
     * Title, encoding and language are dropped; FBReader's Book keeps them.
     */
    public Book(long id, String path, String title, String encoding, String language) {
        myId = id;
        myPath = path;
    }

    public long getId() {
        return myId;
    }

    public String getPath() {
        return myPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Book && ((Book) o).myId == myId && ((Book) o).myPath.equals(myPath);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(myId) * 31 + myPath.hashCode();
    }
}
