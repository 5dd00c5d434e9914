/*
 * Drives the app's support module, created through its package, with an activity resumed in the
 * React context so the module can start screens from it. The first test follows the update check
 * before and after initialize, after the SDK's request provider records an update, and across an
 * identity change. The other tests read the started intent from the activity's shadow to check the
 * request and request-list screens.
 */
package co.peldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zendesk.commonui.UiConfig;
import zendesk.core.JwtIdentity;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;
import zendesk.support.Support;
import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestUiConfig;
import zendesk.support.requestlist.RequestListActivity;

@RunWith(RobolectricTestRunner.class)
public class ZendeskModuleTest {
    private Activity activity;
    private ZendeskModule module;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        // The package's first native module is expected to be this one; the cast fails otherwise.
        module = (ZendeskModule) new ZendeskPackage().createNativeModules(context).get(0);
        assertEquals("zendesk", module.getName());
    }

    @Test
    public void initializeThenCheckUpdatesAndReplaceTheIdentity() {
        RecordingPromise p = new RecordingPromise();
        module.checkUpdatesMsg(p);
        // Before initialize the check rejects, with an empty error code.
        assertTrue(p.rejected);
        assertEquals("", p.code);

        // Sets up the SDK from the map's three values and installs a JWT identity holding the
        // token.
        module.initialize(JavaOnlyMap.of("appId", "app", "zendeskUrl", "https://support.example", "clientId", "client"), "jwt-1");
        assertEquals("jwt-1", ((JwtIdentity) Zendesk.INSTANCE.getIdentity()).getToken());
        p = new RecordingPromise();
        module.checkUpdatesMsg(p);
        assertEquals(false, p.value);

        // Recording an update for a request id makes the next check resolve true instead of false.
        Support.INSTANCE.provider().requestProvider().recordUpdate("42");
        p = new RecordingPromise();
        module.checkUpdatesMsg(p);
        assertEquals(true, p.value);

        module.jwtIdentity("jwt-2");
        assertEquals("jwt-2", ((JwtIdentity) Zendesk.INSTANCE.getIdentity()).getToken());
    }

    private RequestUiConfig shownRequest() {
        // Each call consumes the next started intent, so two createRequest calls in a row are read
        // in order; with no intent left this returns null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), intent.getComponent().getClassName());
        // The SDK passes its UI configs as a serializable list under UiConfig.EXTRA; the request
        // screen's config is expected first.
        List<?> configs = (List<?>) intent.getSerializableExtra(UiConfig.EXTRA);
        return (RequestUiConfig) configs.get(0);
    }

    @Test
    public void createRequestShowsTheRequestScreenWithVersionFieldAndTags() {
        module.createRequest(JavaOnlyArray.of("book", "payment"), "Cannot open");
        RequestUiConfig config = shownRequest();
        CustomField field = config.getCustomFields().get(0);
        assertEquals(Long.valueOf(360010664651L), field.getId());
        assertEquals("3.21.2", field.getValue());
        // Tags come as the field's value, the fixed app tag, then the caller's tags in their
        // order.
        assertEquals(Arrays.asList("3.21.2", "PeldeLioNew", "book", "payment"), config.getTags());
        assertEquals("Cannot open", config.getRequestSubject());

        module.createRequest(new JavaOnlyArray(), "");
        config = shownRequest();
        // With no tags and an empty subject, only the first tag remains and the subject is left
        // unset.
        assertEquals(Arrays.asList("3.21.2"), config.getTags());
        assertNull(config.getRequestSubject());
    }

    @Test
    public void showRequestListStartsTheListScreen() {
        module.showRequestList();
        assertEquals(RequestListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
