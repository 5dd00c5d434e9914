/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.android.marketing.messaging.FCM;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Enabled and disabled together with FlurryMessageListenerService; it does no work of its own. */
public class FlurryInstanceIDListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
