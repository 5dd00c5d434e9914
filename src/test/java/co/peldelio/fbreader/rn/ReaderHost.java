/*
 * Builds a React context around a deep-stubbed Catalyst instance whose device event emitter keeps
 * every ReaderEvent payload in a list. From that context it creates the reader's native module and
 * view manager through the package, and a widget from the manager. Tests read recorded events with
 * data, or block for one with await, which the emitter wakes through the list's monitor. book
 * writes a minimal EPUB, and resource builds the map that the view manager's resource prop takes.
 */
package co.peldelio.fbreader.rn;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.doReturn;

import android.app.Activity;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The JS side and the engine's host for reader tests: a React context whose ReaderEvents are recorded, and test books. */
class ReaderHost {
    final Activity activity = Robolectric.setupActivity(Activity.class);
    final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    final List<ReadableMap> events = new ArrayList<>();
    final FBReaderModule module;
    final FBReaderApp reader;
    final ZLAndroidWidgetManager manager;
    final ZLAndroidWidget widget;

    ReaderHost() {
        // Deep stubs make calls on the Catalyst instance return mocks instead of null; only the
        // event emitter gets a real answer below.
        CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> {
            if ("ReaderEvent".equals(name)) {
                synchronized (events) {
                    events.add((ReadableMap) data);
                    // Appending and notifying under the same lock that await holds keeps the list
                    // consistent and wakes a waiting test at once.
                    events.notifyAll();
                }
            }
        };
        // doReturn sets the answer without calling getJSModule on the mock while stubbing.
        doReturn(emitter).when(catalyst).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        context.initializeWithInstance(catalyst);
        // Resuming the host makes the activity current in the context before the module and view
        // are created.
        context.onHostResume(activity);
        module = (FBReaderModule) new FBReaderPackage().createNativeModules(context).get(0);
        reader = (FBReaderApp) FBReaderApp.Instance();
        manager = (ZLAndroidWidgetManager) new FBReaderPackage().createViewManagers(context).get(0);
        widget = manager.createViewInstance(new ThemedReactContext(context, activity));
    }

    /** The data of the events of that action, in order. */
    List<ReadableMap> data(String action) {
        // Matches are copied while the lock is held, so the returned list is a snapshot that later
        // events leave unchanged.
        List<ReadableMap> found = new ArrayList<>();
        synchronized (events) {
            for (ReadableMap event : events) {
                if (action.equals(event.getString("action"))) {
                    found.add(event.getMap("data"));
                }
            }
        }
        return found;
    }

    /** Waits for the n-th event of the action (the engine may open a book on its own thread). */
    ReadableMap await(String action, int n) throws InterruptedException {
        // Ten-second deadline; each wait is capped at 100 ms so the deadline is rechecked even
        // when no notify comes.
        long end = System.currentTimeMillis() + 10000;
        synchronized (events) {
            while (data(action).size() < n && System.currentTimeMillis() < end) {
                // wait releases the lock, letting the emitter append while this thread sleeps.
                events.wait(100);
            }
        }
        // If the deadline passed first, get throws IndexOutOfBoundsException and fails the test.
        return data(action).get(n - 1);
    }

    /** An EPUB of three chapters (h1), the second with a section (h2), each of 60 paragraphs of 30 words. */
    static File book(File file) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>");
            StringBuilder opf = new StringBuilder("<package><manifest>");
            StringBuilder spine = new StringBuilder("<spine>");
            String[] titles = {"One", "Two", "Three"};
            // Each word is w<chapter>_<paragraph>_<word>, unique in the book, so tests can match
            // text: the first word of chapter one is w0_0_0.
            for (int c = 0; c < 3; c++) {
                opf.append("<item id=\"c").append(c).append("\" href=\"ch").append(c).append(".xhtml\"/>");
                spine.append("<itemref idref=\"c").append(c).append("\"/>");
                StringBuilder html = new StringBuilder("<?xml version=\"1.0\"?><html><head><title>t</title></head><body><h1>Chapter ")
                        .append(titles[c]).append("</h1>");
                for (int p = 0; p < 60; p++) {
                    // The section heading goes before paragraph 30 of the second chapter, giving
                    // that chapter 62 paragraphs counting both headings.
                    if (c == 1 && p == 30) {
                        html.append("<h2>Part A &amp; B</h2>");
                    }
                    html.append("<p>");
                    for (int w = 0; w < 30; w++) {
                        html.append("w").append(c).append('_').append(p).append('_').append(w).append(' ');
                    }
                    html.append("</p>");
                }
                put(zip, "OEBPS/ch" + c + ".xhtml", html.append("</body></html>").toString());
            }
            // The package file is written last, once the manifest and spine list every chapter;
            // closing the try also finishes the zip.
            put(zip, "OEBPS/content.opf", opf.append("</manifest>").append(spine).append("</spine></package>").toString());
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    static ReadableMap resource(String path, String format, String key) {
        return JavaOnlyMap.of("path", path, "format", format, "key", key);
    }
}
