/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

/** Forgets the marketing options when the module is destroyed. */
final class q {
    private q() {
    }

    static void a() {
        p.a(null);
    }
}
