/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.zlibrary.core.options;

/** A reader setting, kept in memory for the process. */
public class ZLOption<T> {
    /**
     * Kept in memory only; the engine stores options in its configuration, where they outlast a
     * restart.
     */
    private volatile T myValue;

    public ZLOption(T defaultValue) {
        myValue = defaultValue;
    }

    public T getValue() {
        return myValue;
    }

    public void setValue(T value) {
        myValue = value;
    }
}
