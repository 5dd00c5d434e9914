/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.util;

/** A piece of the book's text. */
public interface TextSnippet {
    String getText();
}
