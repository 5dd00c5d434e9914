/*
 * Drives the reader view and module together through the view manager's resource prop, which opens
 * books on the engine's own thread. Tests therefore wait on recorded showOpenStatus events by
 * their running count. Native graphics mode lets layout and draw produce real pixels, which the
 * page geometry and note-icon checks need. The tests cover plain, extension-less and AES-encrypted
 * EPUBs, a view created before any engine instance, highlights, selection, bookmarks and their
 * events, and eye mode on the main looper.
 */
package co.peldelio.fbreader.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import co.peldelio.RecordingPromise;
import co.peldelio.fbreader.rn.aes.AES;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.PeldeLioHighlight;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderViewTest {
    /**
     * A 32-digit hex string, 16 bytes once converted by AES.HexStringToBinary.
     */
    private static final String KEY = "00112233445566778899aabbccddeeff";
    private ReaderHost host;
    private File book;

    @Before
    public void setUp() throws Exception {
        host = new ReaderHost();
        book = ReaderHost.book(new File(host.activity.getFilesDir(), "book.epub"));
    }

    private int status(int n) throws InterruptedException {
        // Blocks until the n-th showOpenStatus event and returns its status; in these tests a
        // successful open emits 1 and then 2.
        return host.await("showOpenStatus", n).getInt("status");
    }

    @Test
    public void resourcePropOpensEpubPlainAndEncryptedBooks() throws Exception {
        JavaOnlyMap epub = (JavaOnlyMap) ReaderHost.resource(book.getPath(), "epub", "");
        epub.putInt("startParagraph", 30);
        epub.putInt("startWord", 3);
        epub.putDouble("maxProgress", 250);
        host.manager.setResource(host.widget, epub);
        assertEquals(1, status(1));
        assertEquals(2, status(2));
        // A limit of 250 is expected to be clamped to 100.
        assertEquals(100, host.reader.maxProgress, 0);
        // the widget's size comes with its first draw, after the book opened at the position
        host.widget.layout(0, 0, 720, 1280);
        host.widget.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        RecordingPromise p = new RecordingPromise();
        host.module.getPagePosition(p);
        // The page holding paragraph 30, word 3, must start between paragraph 1 and paragraph 30.
        int start = ((ReadableMap) p.value).getInt("startParagraph");
        // A highlight on paragraph 30 is listed for the current page only if the open landed at
        // the requested position.
        host.module.setHighlight(JavaOnlyArray.of(highlight("at", 30, 30)), new RecordingPromise());
        p = new RecordingPromise();
        host.module.getCurrentPageHighlight(p);
        assertTrue(start > 0 && start <= 30 && JavaOnlyArray.of("at").equals(p.value));

        File plain = new File(host.activity.getFilesDir(), "plain");
        Files.copy(book.toPath(), plain.toPath());
        JavaOnlyMap other = (JavaOnlyMap) ReaderHost.resource(plain.getPath(), "epub", "");
        // A negative limit of -30 is expected to come out as 30.
        other.putDouble("maxProgress", -30);
        host.manager.setResource(host.widget, other);
        // Events 3 and 4 belong to this second open.
        assertEquals(2, status(4));
        // A file without the .epub extension is expected to be opened under its path with .epub
        // appended.
        assertEquals(plain.getPath() + ".epub", host.reader.Model.Book.getPath());
        assertEquals(30, host.reader.maxProgress, 0);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Encrypts the book the way the reader is expected to decrypt it: AES in CBC mode with
        // PKCS5 padding, AES.VIPARA as the IV and the test key.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES.HexStringToBinary(KEY), "AES"), new IvParameterSpec(AES.VIPARA));
        File bok = new File(host.activity.getFilesDir(), "book.bok");
        Files.write(bok.toPath(), cipher.doFinal(Files.readAllBytes(book.toPath())));
        host.manager.setResource(host.widget, ReaderHost.resource(bok.getPath(), "bok-epub", KEY));
        assertEquals(2, status(6));
        assertEquals(100, host.reader.maxProgress, 0);
        // The decrypted book is expected under the cache directory's bok folder, keeping the
        // encrypted file's name.
        File cached = new File(host.activity.getCacheDir(), "bok/book.bok");
        assertEquals(cached.getAbsolutePath(), host.reader.Model.Book.getPath());
        assertTrue(cached.exists());

        host.manager.setResource(host.widget, ReaderHost.resource(plain.getPath() + ".epub", "epub", ""));
        host.manager.setResource(host.widget, ReaderHost.resource(bok.getPath(), "bok-epub", "ffeeddccbbaa99887766554433221100"));
        // Reopening the .epub copy gives events 7 and 8, and the wrong key's open gives 9 and 10.
        // The tenth is the failure, status 3, whose message ends with the file name.
        ReadableMap error = host.await("showOpenStatus", 10);
        assertEquals(3, error.getInt("status"));
        assertTrue(error.getString("msg").endsWith("book.bok"));

        // An empty path closes the book and drops the engine's model.
        host.manager.setResource(host.widget, ReaderHost.resource("", "epub", ""));
        assertNull(host.reader.Model);

        host.manager.setPopupWindowStatus(host.widget, true);
        assertTrue(host.widget.isPopupWindowShown());
        host.manager.setPaddingTop(host.widget, 28);
        float density = host.activity.getResources().getDisplayMetrics().density;
        // The top padding arrives in dp and is stored in pixels: at density 2.0, 28 becomes 56.
        assertEquals((int) (28 * density), (int) host.reader.ViewOptions.TopMargin.getValue());
    }

    @Test
    public void aViewMadeBeforeAnyReaderOpensBooksInTheReaderItCreates() throws Exception {
        // Clearing the engine's static instance makes the view and package below run with no
        // reader created yet.
        Field instance = ZLApplication.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ZLAndroidWidgetManager manager = (ZLAndroidWidgetManager) new FBReaderPackage().createViewManagers(host.context).get(0);
        ZLAndroidWidget widget = manager.createViewInstance(new ThemedReactContext(host.context, host.activity));
        // Native modules are made only after the widget, the reverse of ReaderHost's order.
        new FBReaderPackage().createNativeModules(host.context);
        manager.setResource(widget, ReaderHost.resource(book.getPath(), "epub", ""));
        assertEquals(2, status(2));
        // The book the view opened is in the instance that exists now, so view and module share
        // one reader.
        assertEquals(book.getPath(), ((FBReaderApp) FBReaderApp.Instance()).Model.Book.getPath());
    }

    private void open() throws Exception {
        host.manager.setResource(host.widget, ReaderHost.resource(book.getPath(), "epub", ""));
        host.await("showOpenStatus", 2);
    }

    private static JavaOnlyMap highlight(String id, int from, int to) {
        return JavaOnlyMap.of("id", id, "startParagraph", from, "startWord", 0, "startChar", 0,
                "endParagraph", to, "endWord", 2, "endChar", 0);
    }

    /** A highlight of type 1 with notes: drawn with the note icon. */
    private static JavaOnlyMap noted(String id, int from, int to) {
        JavaOnlyMap noted = highlight(id, from, to);
        noted.putInt("type", 1);
        noted.putString("notes", "a note");
        return noted;
    }

    @Test
    public void highlightsSelectionBookmarksAndPageEvents() throws Exception {
        open();
        JavaOnlyMap noted = noted("h1", 1, 2);
        noted.putString("color", "#00FF00");
        RecordingPromise p = new RecordingPromise();
        host.module.setHighlight(JavaOnlyArray.of(highlight("old", 3, 3)), p);
        host.module.setHighlight(JavaOnlyArray.of(noted, highlight("far", 150, 150)), p);
        p = new RecordingPromise();
        host.module.getCurrentPageHighlight(p);
        // Only h1 is listed: the second setHighlight call is expected to replace the set holding
        // "old", and "far" on paragraph 150 lies beyond the first page.
        assertEquals(JavaOnlyArray.of("h1"), p.value);
        PeldeLioHighlight h1 = (PeldeLioHighlight) host.reader.getTextView().getCurrentPageHighlighting().get(0);
        assertEquals(0x00FF00, h1.getBackgroundColor().intValue());
        assertTrue(h1.isShowIcon());

        p = new RecordingPromise();
        host.module.getCurrentSelectHighlightInfo(p);
        // With nothing selected, the lookup rejects with code 404.
        assertEquals("404", p.code);
        // Paragraph 0 is the heading, so this range runs from w0_0_0 to w0_1_2, the same span as
        // h1.
        host.reader.getTextView().selectText(new ZLTextFixedPosition(1, 0, 0), new ZLTextFixedPosition(2, 2, 0));
        ReadableMap panel = host.data("selectionShowPanel").get(0);
        assertTrue(panel.getString("text").startsWith("w0_0_0 w0_0_1"));
        // The panel event carries the selection's top and bottom y, with the bottom below the top.
        assertTrue(panel.getInt("endY") > panel.getInt("y"));
        p = new RecordingPromise();
        host.module.getCurrentSelectHighlightInfo(p);
        assertEquals("h1", ((ReadableMap) p.value).getString("id"));
        assertTrue(((ReadableMap) p.value).getString("origin").endsWith("w0_1_2"));
        host.module.clearSelection();
        assertNull(host.reader.getTextView().getSelectedSnippet());

        p = new RecordingPromise();
        host.module.getBookMarkInfo(p);
        ReadableMap mark = (ReadableMap) p.value;
        assertEquals("Chapter One", mark.getString("title"));
        // The origin text is the page's heading, a newline, then the first paragraph, 200
        // characters in all.
        assertEquals(200, mark.getString("origin").length());
        assertTrue(mark.getString("origin").startsWith("Chapter One\nw0_0_0"));
        assertEquals(32, mark.getString("id").length());

        host.module.goToPage(2, false, new RecordingPromise());
        // Going back from page 2 lands on page 1, whose scroll event lists h1 and reports progress
        // 0.
        host.module.runReaderAction("turnPageBack");
        ReadableMap scroll = host.data("actionPageScroll").get(0);
        assertEquals(JavaOnlyArray.of("h1"), scroll.getArray("bookmarks"));
        assertEquals(0.0, scroll.getDouble("progress"), 0);
        host.module.goToPosition(150, 0, 0, new RecordingPromise());
        host.module.runReaderAction("turnPageForward");
        scroll = host.data("actionPageScroll").get(1);
        // Paragraph 150 is about 81% of the 184 paragraphs, so the next page's progress passes 50;
        // that page's event is expected to have no bookmarks key.
        assertTrue(scroll.getDouble("progress") > 50 && !scroll.hasKey("bookmarks"));

        // The clicked action carries the id, the note and six numbers, the last of which is read
        // back as endY; the call with only an id adds no event.
        host.reader.runAction("action_highlight_clicked", "h1", "note", 1, 2, 3, 4, 5, 6);
        host.reader.runAction("action_highlight_clicked", "h1");
        assertEquals(1, host.data("action_highlight_clicked").size());
        assertEquals(6, host.data("action_highlight_clicked").get(0).getInt("endY"));

        host.reader.runAction("processHyperlink", "https://books.example/next");
        // A hyperlink action without a link emits nothing.
        host.reader.runAction("processHyperlink");
        assertEquals("https://books.example/next", host.data("processHyperlink").get(0).getString("link"));

        host.reader.runAction("menu", true);
        host.module.setCurrentMenuShow(true);
        host.reader.runAction("menu");
        host.module.setCurrentMenuShow(false);
        host.reader.runAction("menu", false);
        // From the three menu actions the test expects just two events, show true and then show
        // false, with setCurrentMenuShow telling the module the menu's state between them.
        assertEquals(2, host.data("menu").size());
        assertTrue(host.data("menu").get(0).getBoolean("show"));
        assertEquals(false, host.data("menu").get(1).getBoolean("show"));
    }

    @Test
    public void drawingANotedHighlightPutsTheNoteIconAtTheRightEdge() throws Exception {
        open();
        host.module.setHighlight(JavaOnlyArray.of(noted("n", 1, 1)), new RecordingPromise());
        PeldeLioHighlight drawn = (PeldeLioHighlight) host.reader.getTextView().getCurrentPageHighlighting().get(0);
        Bitmap page = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        host.widget.layout(0, 0, 1080, 1920);
        host.widget.draw(new Canvas(page));
        // Start and end y are filled in by drawing the page.
        assertTrue(drawn.getEndY() > drawn.getStartY());
        // The icon is a square of side min(word height, right margin), flush with the right edge
        // and ending at the highlight's endY.
        int side = Math.min(host.reader.getTextView().getWordHeight(), host.reader.getTextView().getRightMargin());
        // Its centre pixel is checked: with a side of 40 that is x 1060, y endY - 20, and the
        // pixel must equal 0xFFF58A00.
        assertEquals(0xFFF58A00, page.getPixel(1080 - side / 2, drawn.getEndY() - side / 2));

        RecordingPromise eye = new RecordingPromise();
        // The layer change is posted to the main thread, so the looper is idled before the decor
        // view and the promise are checked.
        host.module.setEyeMode(true, eye);
        ShadowLooper.idleMainLooper();
        assertEquals(View.LAYER_TYPE_HARDWARE, host.activity.getWindow().getDecorView().getLayerType());
        assertTrue(eye.resolved);
        host.module.setEyeMode(false, new RecordingPromise());
        ShadowLooper.idleMainLooper();
        assertEquals(View.LAYER_TYPE_NONE, host.activity.getWindow().getDecorView().getLayerType());
        host.context.onHostDestroy();
        eye = new RecordingPromise();
        host.module.setEyeMode(true, eye);
        // After onHostDestroy the context has no current activity, and the call rejects.
        assertTrue(eye.rejected);
    }
}
