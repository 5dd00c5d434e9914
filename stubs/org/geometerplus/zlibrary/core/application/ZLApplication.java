/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

/** The running reader: its actions by id, its current view and the window it draws into. */
public abstract class ZLApplication {
    private static volatile ZLApplication ourInstance;
    private final Map<String, ZLAction> myActions = new HashMap<>();
    private ZLApplicationWindow myWindow;
    private ZLView myView;

    protected ZLApplication() {
        ourInstance = this;
    }

    public static ZLApplication Instance() {
        return ourInstance;
    }

    public final synchronized void addAction(String actionId, ZLAction action) {
        myActions.put(actionId, action);
    }

    public final synchronized ZLAction getAction(String actionId) {
        return myActions.get(actionId);
    }

    /** Runs the action registered under the id; an unknown id does nothing. */
    public final void runAction(String actionId, Object... params) {
        ZLAction action = getAction(actionId);
        if (action != null) {
            // No enabled check, unlike FBReader's ZLAction, which runs only when enabled.
            action.run(params);
        }
    }

    protected final void setView(ZLView view) {
        myView = view;
    }

    public final ZLView getCurrentView() {
        return myView;
    }

    public final void setWindow(ZLApplicationWindow window) {
        myWindow = window;
    }

    /** The widget of the window, or null before a window is set. */
    public final ZLViewWidget getViewWidget() {
        return myWindow == null ? null : myWindow.getViewWidget();
    }

    public abstract static class ZLAction {
        protected abstract void run(Object... params);
    }
}
