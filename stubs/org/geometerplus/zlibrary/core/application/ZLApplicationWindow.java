/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

/** Where the reader draws. */
public interface ZLApplicationWindow {
    ZLViewWidget getViewWidget();
}
