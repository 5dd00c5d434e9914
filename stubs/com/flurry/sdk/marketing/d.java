/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

import java.util.List;

/** A message filter: the JSON keys that lead to a value, and the value to match (null: any). */
public class d<T> {
    final List<String> a;
    final String b;

    public d(List<String> keys, String value) {
        a = keys;
        b = value;
    }
}
