/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

/** A listener of the marketing registries. */
public interface f<T> {
    /** The integration type: auto or manual. */
    void a(boolean autoIntegration);

    /** Whether notifications are enabled. */
    void b(boolean notificationEnabled);

    /** The token was refreshed. */
    void a();

    /** A message for this listener. */
    void a(T message);
}
