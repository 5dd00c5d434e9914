/*
 * Covers file deletion, file sharing and the APK download path. Queueing a download stores its id
 * in shared preferences. The completion receiver, fed here with a built broadcast intent, installs
 * the file only when that id finishes successfully, and it shows a toast and removes the request
 * when the download fails. Results are read from the application's started intents and the shadow
 * download manager.
 */
package co.peldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import co.peldelio.Utils.DownLoadBroadcastReceiver;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteFileAndDownloadTest {
    /**
     * MIME type of an installable Android package. Both the download request and the install
     * intent must carry it.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private Application app;
    private Activity activity;
    private ReactApplicationContext context;

    @Before
    public void setUp() throws Exception {
        // A new process starts with no provider roots cached; each test has its own temp folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible before get(null) can
        // return its map.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Activity.class);
        context = new ReactApplicationContext(app);
        // Makes the activity the context's current one, the same as a resumed app.
        context.onHostResume(activity);
    }

    @Test
    public void deletesFilesAndTreesAndSharesAFile() throws Exception {
        DeleteFileModule module = (DeleteFileModule) new DeleteFilePackage().createNativeModules(context).get(0);
        assertEquals("deleteFile", module.getName());
        File single = new File(app.getFilesDir(), "one.txt");
        single.createNewFile();
        RecordingPromise p = new RecordingPromise();
        // deleteFile resolves true once the file is gone.
        module.deleteFile(single.getPath(), p);
        assertFalse(single.exists());
        assertEquals(true, p.value);

        File tree = new File(app.getFilesDir(), "tree");
        new File(tree, "a/b").mkdirs();
        new File(tree, "a/b/c.txt").createNewFile();
        new File(tree, "d.txt").createNewFile();
        p = new RecordingPromise();
        // The tree has files at two depths. The promise resolves true only after the folder itself
        // is deleted too.
        module.deleteDirectory(tree.getPath(), p);
        assertFalse(tree.exists());
        assertEquals(true, p.value);

        File shared = new File(app.getFilesDir(), "book.epub");
        shared.createNewFile();
        p = new RecordingPromise();
        // Sharing wraps an ACTION_SEND in a chooser with NEW_TASK, and sends a content URI from
        // the app's FileProvider with read permission granted.
        module.shareWithSystem(shared.getPath(), p);
        assertEquals(true, p.value);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.newanybooks.fileProvider", uri.getAuthority());

        p = new RecordingPromise();
        // A path under no provider root can't be turned into a content URI, so the promise is
        // rejected instead.
        module.shareWithSystem("/proc/outside/provider.txt", p);
        assertTrue(p.rejected);
    }

    /**
     * Queues an APK and returns the id the module saved under "DOWNLOAD_APK" in the preferences of
     * the same name. -1 means that nothing was saved.
     */
    private long queueDownload() {
        DownloadApkModule module = (DownloadApkModule) new DownloadApkPackage().createNativeModules(context).get(0);
        assertEquals("DownloadApk", module.getName());
        module.apkDownloading("https://downloads.example/app.apk", "app.apk");
        return app.getSharedPreferences("DOWNLOAD_APK", Context.MODE_PRIVATE).getLong("DOWNLOAD_APK", -1);
    }

    /**
     * Delivers the system's download-complete broadcast for this id straight to a new receiver.
     */
    private void complete(long id) {
        new DownLoadBroadcastReceiver().onReceive(app,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    @Test
    public void queuedApkIsInstalledWhenItsDownloadCompletes() {
        long id = queueDownload();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // The request carries a fixed title, the file name as its description, the APK MIME type
        // and a path ending in Download/<name>.
        assertEquals("PeldeLioNew", shadow.getTitle().toString());
        assertEquals("app.apk", shadow.getDescription().toString());
        assertEquals(APK, shadow.getMimeType().toString());
        assertTrue(shadow.getDestination().getPath().endsWith("Download/app.apk"));

        // An id other than the stored one is ignored and nothing is installed.
        complete(id + 1);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The stored id leads to an install only once its request is marked successful.
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(id);
        // The install is an ACTION_VIEW of the APK type on a FileProvider content URI that the
        // installer is allowed to read.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertEquals("com.newanybooks.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadToastsAndIsRemoved() {
        long id = queueDownload();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // With a failed status the receiver shows a toast, installs nothing and removes the
        // request, leaving the manager with no requests.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        complete(id);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(dm).getRequestCount());
    }
}
