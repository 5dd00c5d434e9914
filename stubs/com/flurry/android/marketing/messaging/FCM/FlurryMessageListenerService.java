/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.android.marketing.messaging.FCM;

import com.flurry.sdk.marketing.MarketingNotifier;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Receives FCM messages and new tokens and hands them to the MarketingNotifier. */
public class FlurryMessageListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        MarketingNotifier.getInstance().onRemoteMessage(message);
    }

    @Override
    public void onNewToken(String token) {
        MarketingNotifier.onTokenRefreshed(token);
    }
}
