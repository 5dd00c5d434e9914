/*
 * Records what a native method does with the promise it is handed: the first resolve or reject
 * fills the public fields and releases a one-shot latch that tests can wait on, and any later
 * settle is ignored.
 */
package co.peldelio;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The JS side's Promise: records the first settle, as React Native keeps only the first. */
public class RecordingPromise implements Promise {
    /**
     * Count 1, so after the first settle isSettled is true and both resolve and fail return at
     * once, keeping the first outcome.
     */
    private final CountDownLatch settled = new CountDownLatch(1);
    public Object value;
    public String code;
    public String message;
    public Throwable error;
    public boolean resolved;
    public boolean rejected;

    public boolean isSettled() {
        return settled.getCount() == 0;
    }

    /** Waits for a settle made on another thread; true when it came. */
    public boolean await() throws InterruptedException {
        // Returns false after ten seconds without a settle; the fields then still hold their
        // defaults.
        return settled.await(10, TimeUnit.SECONDS);
    }

    @Override
    public synchronized void resolve(Object v) {
        if (isSettled()) return;
        resolved = true;
        value = v;
        settled.countDown();
    }

    private synchronized void fail(String c, String m, Throwable t) {
        if (isSettled()) return;
        rejected = true;
        code = c;
        // A missing message falls back to the throwable's: reject(new Exception("boom")) leaves
        // code null and message "boom", and with neither given the message stays null.
        message = m != null ? m : t != null ? t.getMessage() : null;
        error = t;
        settled.countDown();
    }

    @Override public void reject(String c, String m) { fail(c, m, null); }
    @Override public void reject(String c, Throwable t) { fail(c, null, t); }
    @Override public void reject(String c, String m, Throwable t) { fail(c, m, t); }
    @Override public void reject(Throwable t) { fail(null, null, t); }
    /**
     * The WritableMap passed to these overloads is not recorded.
     */
    @Override public void reject(Throwable t, WritableMap u) { fail(null, null, t); }
    @Override public void reject(String c, WritableMap u) { fail(c, null, null); }
    @Override public void reject(String c, Throwable t, WritableMap u) { fail(c, null, t); }
    @Override public void reject(String c, String m, WritableMap u) { fail(c, m, null); }
    @Override public void reject(String c, String m, Throwable t, WritableMap u) { fail(c, m, t); }
    @Override public void reject(String c) { fail(c, null, null); }
}
