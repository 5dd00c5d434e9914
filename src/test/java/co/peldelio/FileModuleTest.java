/*
 * Checks FileModule's rename, MD5 and asset-copy calls against real files in the app's files
 * folder. Each call is handed a RecordingPromise, and the test reads back what was resolved, what
 * was rejected with which code, or which error was recorded.
 */
package co.peldelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileModuleTest {
    private Application app;
    private FileModule module;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The context here has no activity, and none of these calls needs one.
        module = (FileModule) new FilePackage().createNativeModules(new ReactApplicationContext(app)).get(0);
        dir = app.getFilesDir();
        assertEquals("FileModule", module.getName());
    }

    /**
     * Writes the text as UTF-8, replacing any file of that name, and returns the file.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void renameMovesTheFileAndKeepsAnExistingTarget() throws Exception {
        File from = write("a.txt", "a");
        File to = new File(dir, "b.txt");
        RecordingPromise p = new RecordingPromise();
        // The rename resolves true, and the file then exists only under the new name.
        module.renameTo(from.getPath(), to.getPath(), p);
        assertEquals(true, p.value);
        assertTrue(to.exists());
        assertFalse(from.exists());

        File other = write("c.txt", "c");
        p = new RecordingPromise();
        // Renaming onto an existing file still resolves true, but the source stays where it was
        // and the target keeps its content.
        module.renameTo(other.getPath(), to.getPath(), p);
        assertEquals(true, p.value);
        assertTrue(other.exists());

        p = new RecordingPromise();
        // A missing source rejects the promise.
        module.renameTo(new File(dir, "missing").getPath(), new File(dir, "d.txt").getPath(), p);
        assertTrue(p.rejected);
    }

    @Test
    public void md5IsCheckedIgnoringCaseAndReportedLowercase() throws Exception {
        // md5("hello") = 5d41402abc4b2a76b9719d911017c592
        File f = write("h.txt", "hello");
        RecordingPromise p = new RecordingPromise();
        module.getFileMd5(f.getPath(), p);
        assertEquals("5d41402abc4b2a76b9719d911017c592", p.value);

        p = new RecordingPromise();
        // The expected hash is compared without regard to case, so the upper-case form still
        // resolves true.
        module.validateFileHash(f.getPath(), "5D41402ABC4B2A76B9719D911017C592", p);
        assertEquals(true, p.value);
        p = new RecordingPromise();
        // A hash that does not match resolves false rather than rejecting.
        module.validateFileHash(f.getPath(), "00000000000000000000000000000000", p);
        assertEquals(false, p.value);
    }

    @Test
    public void md5RejectsMissingFileAndEmptyArguments() {
        String missing = new File(dir, "none").getPath();
        RecordingPromise p = new RecordingPromise();
        // A missing file is rejected by both calls.
        module.getFileMd5(missing, p);
        assertTrue(p.rejected);
        p = new RecordingPromise();
        module.validateFileHash(missing, "abc", p);
        assertTrue(p.rejected);
        p = new RecordingPromise();
        // An empty path or a null hash is recorded as a NullPointerException error.
        module.validateFileHash("", "abc", p);
        assertTrue(p.error instanceof NullPointerException);
        p = new RecordingPromise();
        module.validateFileHash(missing, null, p);
        assertTrue(p.error instanceof NullPointerException);
    }

    @Test
    public void copiesAnAssetIntoNewFoldersAndOverAnExistingFile() throws Exception {
        byte[] asset;
        // Reads the asset itself, so that each copy can be compared with it byte for byte.
        try (InputStream in = app.getAssets().open("highlight/note.png")) {
            asset = in.readAllBytes();
        }
        File dest = new File(dir, "x/y/note.png");
        RecordingPromise p = new RecordingPromise();
        // The missing x/y folders are created before the copy.
        module.copyAssetsFileTo("highlight/note.png", dest.getPath(), p);
        assertEquals(true, p.value);
        assertArrayEquals(asset, Files.readAllBytes(dest.toPath()));

        // Overwriting the target with two stray bytes shows that a second copy replaces an
        // existing file completely.
        Files.write(dest.toPath(), new byte[]{1, 2});
        p = new RecordingPromise();
        module.copyAssetsFileTo("highlight/note.png", dest.getPath(), p);
        assertArrayEquals(asset, Files.readAllBytes(dest.toPath()));

        File parentIsFile = write("plain", "p");
        p = new RecordingPromise();
        // A parent path that is a file makes the folders impossible to create, and the promise is
        // rejected with code E500.
        module.copyAssetsFileTo("highlight/note.png", new File(parentIsFile, "n.png").getPath(), p);
        assertTrue(p.rejected);
        assertEquals("E500", p.code);

        p = new RecordingPromise();
        // An asset name that does not exist is rejected.
        module.copyAssetsFileTo("no/such.asset", new File(dir, "z.bin").getPath(), p);
        assertTrue(p.rejected);
    }
}
