/*
 * Robolectric tests of the marketing module and its registries. Module init records the module
 * versions in em and tells the FCM registry b and the ADM registry a the integration type, then
 * the notification status. The integration type comes from the options, or from a shipped config
 * file that overrides them. FCM messages reach the listener of a matching filter, or else the
 * default listener, and new tokens are kept in b. Both registries are process-wide singletons
 * shared by all tests, so tearDown empties them after each test.
 */
package com.flurry.sdk.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.FlurryMarketingOptions;
import com.flurry.android.marketing.messaging.FCM.FlurryInstanceIDListenerService;
import com.flurry.android.marketing.messaging.FCM.FlurryMessageListenerService;
import com.flurry.sdk.em;
import com.flurry.sdk.eo;
import com.google.firebase.messaging.RemoteMessage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MarketingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what a listener is told, in order. */
    static class Recorder implements f<Object> {
        /**
         * Token refreshes are stored as the string "token", but messages are stored as objects, so
         * assertions can compare them by identity with the RemoteMessage that was sent.
         */
        final List<Object> events = new ArrayList<>();
        @Override public void a(boolean auto) { events.add("integration:" + auto); }
        @Override public void b(boolean enabled) { events.add("notifications:" + enabled); }
        @Override public void a() { events.add("token"); }
        @Override public void a(Object message) { events.add(message); }
    }

    /**
     * The raw cast lets a Recorder, which is an f<Object>, register where f<RemoteMessage> is
     * required. Because of erasure, a(Object) still receives each RemoteMessage.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static f<RemoteMessage> fcm(Recorder r) {
        return (f) r;
    }

    /**
     * The singletons outlive each test, so without this a Recorder from one test would keep
     * receiving events in the next. filterRules also relies on starting with no filters.
     */
    @After
    public void tearDown() {
        b.a().listeners.clear();
        b.a().filters.clear();
        a.a().removeListener("adm");
    }

    @Test
    public void moduleInitRunsTheCoreOnceAndTellsTheListeners() throws Exception {
        Recorder fcmListener = new Recorder();
        Recorder admListener = new Recorder();
        // The listeners are registered and "tok-1" is refreshed before any module exists, so b
        // already holds a token when a module is later created without options.
        b.a().addListener("app", fcm(fcmListener));
        a.a().addListener("adm", admListener);
        MarketingNotifier.onTokenRefreshed("tok-1");
        // idleMainLooper runs the work posted to the main looper. Events from the refresh are then
        // cleared so that only init's events are checked.
        ShadowLooper.idleMainLooper();
        fcmListener.events.clear();

        // With options set to false (manual integration), each registry expects integration:false
        // and then notifications:true. Notifications report true because Robolectric enables them
        // by default.
        FlurryMarketingOptions manual = new FlurryMarketingOptions(false);
        FlurryMarketingModule module = new FlurryMarketingModule(manual);
        module.init(app);
        ShadowLooper.idleMainLooper();
        assertEquals("11.6.0", em.versions().get("marketing"));
        assertEquals("11.6.0", em.versions().get("marketingCore"));
        // Init makes p.b() return the very options instance the module was built with.
        assertSame(manual, p.b());
        assertEquals(Arrays.asList("integration:false", "notifications:true"), fcmListener.events);
        assertEquals(Arrays.asList("integration:false", "notifications:true"), admListener.events);

        fcmListener.events.clear();
        // A second module initialised while the first is still live produces no events.
        new FlurryMarketingModule(new FlurryMarketingOptions(true)).init(app);
        ShadowLooper.idleMainLooper();
        assertTrue(fcmListener.events.isEmpty());

        // Destroy resets p.b() to null, so the next module starts with no options.
        module.destroy();
        assertNull(p.b());
        // no options and no config file: auto integration, and the kept token is forwarded
        module = new FlurryMarketingModule(null);
        module.init(app);
        ShadowLooper.idleMainLooper();
        // With no options and no file the integration is auto. The kept token is announced between
        // the integration type and the notification status.
        assertEquals(Arrays.asList("integration:true", "token", "notifications:true"), fcmListener.events);
        assertEquals("tok-1", m.b());
        module.destroy();

        // a config file the app ships wins over the options
        AssetManager assets = mock(AssetManager.class);
        // The ContextWrapper replaces only getAssets, so n.a reads this JSON while everything else
        // comes from the real app. Although the options say true, the first event is
        // integration:false.
        when(assets.open("flurryNotificationConfig.json")).thenReturn(new ByteArrayInputStream(
                "{\"FlurryNotificationSettings\":{\"FCM\":{\"autoIntegration\":false}}}".getBytes("UTF-8")));
        fcmListener.events.clear();
        module = new FlurryMarketingModule(new FlurryMarketingOptions(true));
        module.init(new ContextWrapper(app) {
            @Override public AssetManager getAssets() { return assets; }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("integration:false", fcmListener.events.get(0));
        module.destroy();
    }

    @Test
    public void messagesGoToMatchingFiltersListenersElseTheDefault() {
        Recorder matched = new Recorder();
        Recorder fallback = new Recorder();
        // addFilter returns the tag under which the listener is registered. The "flurry" data
        // value is a JSON string that b.toJson nests as an object, so the keys flurry then
        // campaign reach "spring".
        String tag = b.a().addFilter(new d<>(Arrays.asList("flurry", "campaign"), "spring"));
        b.a().addListener(tag, fcm(matched));
        b.a().defaultFcmListener = fcm(fallback);
        FlurryMessageListenerService service = Robolectric.setupService(FlurryMessageListenerService.class);

        RemoteMessage spring = new RemoteMessage.Builder("app@fcm").addData("flurry", "{\"campaign\":\"spring\"}").build();
        service.onMessageReceived(spring);
        // No filter matches "fall", so this message goes to defaultFcmListener.
        RemoteMessage other = new RemoteMessage.Builder("app@fcm").addData("flurry", "{\"campaign\":\"fall\"}").build();
        service.onMessageReceived(other);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(spring), matched.events);
        assertEquals(Arrays.asList(other), fallback.events);

        // onNewToken goes through MarketingNotifier.onTokenRefreshed. matched already holds the
        // spring message at index 0, so "token" lands at index 1.
        service.onNewToken("tok-2");
        ShadowLooper.idleMainLooper();
        assertEquals("tok-2", m.b());
        assertEquals("token", matched.events.get(1));
    }

    @Test
    public void filterRules() throws Exception {
        b registry = b.a();
        JSONObject json = new JSONObject("{\"a\":{\"b\":\"1\"},\"list\":[5,{\"c\":\"x\"},{\"c\":\"y\"}],\"n\":1}");
        // The final argument is 0 for every call, and the filter's keys are followed from the top
        // of the object.
        assertTrue(registry.matchesFilter(json, new d<>(Arrays.asList("a", "b"), "1"), 0));
        assertFalse(registry.matchesFilter(json, new d<>(Arrays.asList("a", "b"), "2"), 0));
        // A null filter value matches whatever value the keys reach.
        assertTrue(registry.matchesFilter(json, new d<>(Arrays.asList("a", "b"), null), 0));
        // Within an array, one matching element is enough: 5 is not an object, {"c":"x"} differs,
        // and {"c":"y"} matches.
        assertTrue(registry.matchesFilter(json, new d<>(Arrays.asList("list", "c"), "y"), 0));
        assertFalse(registry.matchesFilter(json, new d<>(Arrays.asList("list", "c"), "z"), 0));
        // The number 1 matches the string "1".
        assertTrue(registry.matchesFilter(json, new d<>(Arrays.asList("n"), "1"), 0));
        assertFalse(registry.matchesFilter(json, new d<>(Arrays.asList("a", "missing"), null), 0));
        assertFalse(registry.matchesFilter(json, new d<>(Arrays.asList("missing", "b"), null), 0));
        // An empty key list, a missing key at any depth, or a null JSON object never matches.
        assertFalse(registry.matchesFilter(json, new d<>(new ArrayList<>(), null), 0));
        assertFalse(registry.matchesFilter(null, new d<>(Arrays.asList("a"), null), 0));

        String first = registry.addFilter(new d<>(Arrays.asList("a"), null));
        String second = registry.addFilter(new d<>(Arrays.asList("a"), null));
        // Identical filters still receive distinct tags, and removing one tag leaves the other in
        // place.
        assertFalse(first.equals(second));
        registry.removeFilter(first);
        assertEquals(1, registry.filters.size());
        Recorder r = new Recorder();
        registry.addListener("x", fcm(r));
        // Adding a listener under an existing key replaces the old one rather than adding a
        // second.
        registry.addListener("x", fcm(new Recorder()));
        assertEquals(1, registry.listeners.size());
        registry.removeListener("x");
        assertTrue(registry.listeners.isEmpty());
    }

    @Test
    public void marketingUtils() {
        assertTrue(MarketingUtils.isNotificationEnabled(app));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(MarketingUtils.isNotificationEnabled(app));

        PackageManager pm = app.getPackageManager();
        // Disabling turns off both services, but re-enabling is checked on only one of them.
        MarketingUtils.setMessagingServicesEnabled(app, false);
        for (Class<?> service : Arrays.asList(FlurryMessageListenerService.class, FlurryInstanceIDListenerService.class)) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(new ComponentName(app, service)));
        }
        MarketingUtils.setMessagingServicesEnabled(app, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, FlurryMessageListenerService.class)));

        List<String> ran = new ArrayList<>();
        // With no handler on MarketingNotifier, the task is posted to the main looper.
        MarketingUtils.runOnMainThread(new eo() { @Override public void a() { ran.add("looper"); } });
        MarketingNotifier.getInstance().handler = new Handler(Looper.getMainLooper());
        MarketingUtils.runOnMainThread(new eo() { @Override public void a() { ran.add("handler"); } });
        // The handler is reset because MarketingNotifier is shared by later tests.
        MarketingNotifier.getInstance().handler = null;
        // Neither task has run yet: both are queued until the looper idles, and they then run in
        // posting order.
        assertTrue(ran.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("looper", "handler"), ran);
    }
}
