/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk;

/** A Runnable whose work is in a(). */
public abstract class eo implements Runnable {
    public abstract void a();

    @Override
    public final void run() {
        a();
    }
}
