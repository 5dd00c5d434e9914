/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk;

/** Thrown when a module cannot be initialised. */
public class dd extends Exception {
}
