/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records the name and version of each module that starts. */
public final class em {
    private static final Map<String, String> versions = new ConcurrentHashMap<>();

    private em() {
    }

    public static void a(String name, String version) {
        versions.put(name, version);
    }

    public static Map<String, String> versions() {
        return Collections.unmodifiableMap(versions);
    }
}
