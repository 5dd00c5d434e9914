/*
 * Exercises the reader's native module against the generated three-chapter EPUB, opening it
 * straight through the engine's openBook and not through the view. Each test gets a fresh
 * ReaderHost and rewrites the book file. position() reads the promise's value without waiting, so
 * it relies on getPagePosition resolving on the calling thread. The tests cover start-up wiring,
 * font size and colour profile, table of contents and navigation, a reading limit, and clearing
 * stored book data.
 */
package co.peldelio.fbreader.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.peldelio.RecordingPromise;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;

import org.geometerplus.android.fbreader.config.Config;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.util.ContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FBReaderModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReaderHost host;
    private String path;

    @Before
    public void setUp() throws Exception {
        host = new ReaderHost();
        path = ReaderHost.book(new File(app.getFilesDir(), "book.epub")).getPath();
    }

    private void open() {
        // The book id is the path's hash; both trailing arguments are left null.
        host.reader.openBook(new Book(path.hashCode(), path, "", "UTF-8", "en"), null, null);
    }

    private ReadableMap position() {
        RecordingPromise p = new RecordingPromise();
        host.module.getPagePosition(p);
        return (ReadableMap) p.value;
    }

    @Test
    public void theAppStartSetsUpTheReader() {
        assertSame(app, ContextHolder.getContext());
        assertTrue(ZLibrary.Instance().getDisplayDPI() > 0);
        Config.Instance().setConfig("k", "v");
        assertEquals("v", Config.Instance().getConfig("k"));
        Config.Instance().remove("k");
        assertNull(Config.Instance().getConfig("k"));
        assertEquals("FBReader", host.module.getName());
        assertEquals("night", host.module.getConstants().get("ColorProfile_NIGHT"));
    }

    @Test
    public void fontSizeAndColourProfile() {
        open();
        RecordingPromise p = new RecordingPromise();
        host.module.getFontSize(p);
        ReadableMap size = (ReadableMap) p.value;
        // The default size is 16 scaled by the display density over 160 dpi, with integer
        // division: at 320 dpi it is 16*320/160 = 32.
        assertEquals(ZLibrary.Instance().getDisplayDPI() * 16 / 160, size.getInt("default"));
        assertEquals(size.getInt("default"), size.getInt("current"));
        int pages = position().getInt("total");
        host.module.setFontSize(size.getInt("current") * 2);
        p = new RecordingPromise();
        host.module.getFontSize(p);
        assertEquals(size.getInt("current") * 2, ((ReadableMap) p.value).getInt("current"));
        // Doubling the size must repaginate the book into more pages.
        assertTrue(position().getInt("total") > pages);

        host.module.setColorProfile("night");
        host.module.setColorProfile("sepia");
        p = new RecordingPromise();
        host.module.getColorProfile(p);
        // The second call is expected to leave the night profile in place.
        assertEquals("night", p.value);
    }

    @Test
    public void tableOfContentsAndNavigation() {
        open();
        RecordingPromise p = new RecordingPromise();
        host.module.getTOC(p);
        ReadableArray toc = (ReadableArray) p.value;
        // Three chapter headings plus the section heading give four entries.
        assertEquals(4, toc.size());
        assertEquals("Chapter Two", toc.getMap(1).getString("title"));
        // pageIndex holds the start paragraph: chapter one is its heading plus 60 paragraphs,
        // indices 0 to 60, so Chapter Two starts at 61.
        assertEquals(61, toc.getMap(1).getInt("pageIndex"));
        // Chapters one and three have 61 paragraphs and chapter two has 62, 184 in all. That gives
        // 61/184 = 33.15%, and the section heading at 61+1+30 = 92 gives 92/184 = 50%.
        assertEquals(33.15, toc.getMap(1).getDouble("progress"), 0);
        assertEquals("Part A & B", toc.getMap(2).getString("title"));
        assertEquals(50.0, toc.getMap(2).getDouble("progress"), 0);

        ReadableMap start = position();
        assertEquals(1, start.getInt("current"));
        assertEquals("Chapter One", start.getString("title"));
        int total = start.getInt("total");
        assertTrue(total > 3);

        p = new RecordingPromise();
        host.module.goToPage(3, false, p);
        assertEquals(3, ((ReadableMap) p.value).getInt("current"));
        p = new RecordingPromise();
        host.module.goToPosition(160, 0, 0, p);
        ReadableMap part = (ReadableMap) p.value;
        assertEquals("Chapter Three", part.getString("title"));
        // Chapter Three's heading is paragraph 123 (61+62), so a page holding paragraph 160 must
        // start after it and no later than 160.
        assertTrue(part.getInt("startParagraph") > 123 && part.getInt("startParagraph") <= 160);
        p = new RecordingPromise();
        host.module.getCurrentPageTitle(p);
        assertEquals("Chapter Three", p.value);

        host.module.runReaderAction("turnPageForward");
        assertEquals(part.getInt("current") + 1, position().getInt("current"));
        // One forward turn emits exactly one scroll event.
        assertEquals(1, host.data("actionPageScroll").size());

        // a stored position is where the book opens again
        p = new RecordingPromise();
        // Passing true stores the position for the book, which the reopen below reads.
        host.module.goToPage(total, true, p);
        open();
        assertEquals(total, position().getInt("current"));
        // Index 1 is the second showOpenStatus event recorded so far.
        assertEquals(2, host.data("showOpenStatus").get(1).getInt("status"));
    }

    @Test
    public void readingLimitKeepsTheReaderInTheFirstHalf() {
        // Set on the engine before opening, so the limit applies to this book.
        host.reader.maxProgress = 50;
        open();
        int total = position().getInt("total");
        int last = total / 2;
        RecordingPromise p = new RecordingPromise();
        host.module.goToPage(last + 1, false, p);
        assertEquals(1, ((ReadableMap) p.value).getInt("current"));
        // With 10 pages, last is 5: asking for page 6 leaves the reader on page 1 and emits the
        // limit event with pageIndex "5", as a string.
        assertEquals(String.valueOf(last), host.data("actionPageScrollEnd").get(0).getString("pageIndex"));
        for (int i = 0; i < total; i++) {
            host.module.runReaderAction("turnPageForward");
        }
        assertEquals(last, position().getInt("current"));
        // Turning total times stops at page last; only the last - 1 turns that moved from page 1
        // emit scroll events.
        assertEquals(last - 1, host.data("actionPageScroll").size());
    }

    @Test
    public void cleanBookDataForgetsTheBookAndDropsItsModel() {
        open();
        Config.Instance().setConfig("/other.epub", "x");
        Config.Instance().setConfig(path, "{\"page\":2}");
        // A path other than the open book's only loses its stored entry.
        host.module.cleanBookData("/other.epub");
        assertNull(Config.Instance().getConfig("/other.epub"));
        assertTrue(host.reader.Model != null);
        // For the open book's path, the stored entry, the engine's model and the text view's model
        // are all cleared.
        host.module.cleanBookData(path);
        assertNull(Config.Instance().getConfig(path));
        assertNull(host.reader.Model);
        assertNull(host.reader.getTextView().getModel());
    }
}
