/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.ui.android.image;

/** The platform's image manager, created at start; images are decoded by InputStreamImageData. */
public class ZLAndroidImageManager {
}
