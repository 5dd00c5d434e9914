/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.image;

/** Image pixels in the platform's form. */
public abstract class ZLImageData {
}
