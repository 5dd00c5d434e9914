/*
 * React Native view manager that exposes an FBReader rendering widget to JavaScript under the name
 * "ZLAndroidWidget". createViewInstance builds the widget, binds it to the shared FBReaderApp and
 * stores the context. The "resource" prop then drives book loading: it unloads a different book,
 * reads an optional start position and progress cap, and runs "showOpenStatus". It then opens the
 * file directly, or on a background thread after renaming or decrypting it. The other props set
 * the menu state and the top margin. Resource handling relies on createViewInstance having run
 * first, because mContext is only set there.
 */
package co.peldelio.fbreader.rn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import co.peldelio.fbreader.rn.action.RNShowMenuAction;
import co.peldelio.fbreader.rn.aes.AES;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.io.File;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class ZLAndroidWidgetManager extends SimpleViewManager<ZLAndroidWidget> {

  /**
   * Base context of the React context, used for the decryption cache directory and for display
   * density.
   */
  private Context mContext;

  private static final String REACT_CLASS = "ZLAndroidWidget";
  /**
   * An instance field taken from getName(), so its value is "ZLAndroidWidget".
   */
  private String TAG = getName();
  /**
   * Captured when the manager is constructed, so it is null if no FBReaderApp existed yet, until
   * createViewInstance stores the one it finds or creates.
   */
  FBReaderApp reader =(FBReaderApp) FBReaderApp.Instance();

  @Override
  protected ZLAndroidWidget createViewInstance(ThemedReactContext reactContext) {
    ZLAndroidWidget zlAndroidWidget = new ZLAndroidWidget(reactContext);

    // init reader
    reader = (FBReaderApp) FBReaderApp.Instance();
    // Reuses the process-wide FBReaderApp if one exists and creates one otherwise, so every widget
    // shares the same reader state.
    if (reader == null) {
      reader = new FBReaderApp(Paths.systemInfo(reactContext));
    }
    // The window supplier returns this widget, so the most recently created view is the one the
    // reader draws into.
    reader.setWindow(() -> zlAndroidWidget);

    mContext = reactContext.getBaseContext();
    return zlAndroidWidget;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  private void openBook(Book book, Bookmark bookmark) {
    reader.openBook(book, bookmark, null);
  }

  @ReactProp(name = "resource")
  public void setResource(ZLAndroidWidget zlAndroidWidget, ReadableMap resource) {
    String path = resource.getString("path");
    String format = resource.getString("format");
    String key = resource.getString("key");

    try {
      if (reader.Model != null) {
        // Every Book built here uses path.hashCode() as its id, so a differing id means a
        // different path was sent and the old model and text caches are dropped.
        int bookId = path.hashCode();
        if (reader.Model.Book.getId() != bookId) {
          reader.getTextView().setModel(null);
          reader.clearTextCaches();
          reader.Model = null;
        }
      }
    } catch (Exception e) {
      // A failure while unloading is only logged, and opening continues.
      Log.w(TAG, "clean book model", e);
    }
    // A null or empty path returns after the old book was unloaded, so sending an empty path just
    // clears the view.
    if (TextUtils.isEmpty(path)) return;

    Bookmark bookmark = null;
    // If any start key is missing or not an int, the exception leaves bookmark null and the book
    // opens without a start position.
    try {
      int paragraphIndex = resource.getInt("startParagraph");
      int elementIndex = resource.getInt("startWord");
      int charIndex = resource.getInt("startWord");
      bookmark = new Bookmark(path.hashCode(), "", paragraphIndex, elementIndex, charIndex);
    } catch (Exception ignore) {

    }

    try {
      double maxProgress = resource.getDouble("maxProgress");
      // The value is made positive and capped at 100, so -40 becomes 40 and 150 becomes 100; a
      // missing key falls back to 100.
      maxProgress = Math.min(100, Math.abs(maxProgress));
      reader.maxProgress = maxProgress;
    } catch (Exception e) {
      reader.maxProgress = 100.;
    }
    // book open start
    reader.runAction("showOpenStatus");

    switch (format) {
      case "bok-epub":
        openBokEpubBook(path, key, bookmark);
        break;
      default:
        if (path.endsWith(".epub")) {
          openBook(new Book(path.hashCode(), path, "", "UTF-8", "en"), bookmark);
        } else {
          // Copied into a final local because the lambda cannot capture the reassigned bookmark.
          final Bookmark startBookmark = bookmark;
          new Thread(() -> {
            File epubFile = new File(path + ".epub");
            Book book = new Book(path.hashCode(), epubFile.getAbsolutePath(), "", "UTF-8", "en");
            // The source file is renamed to the ".epub" path only when that file is absent, so a
            // later call reuses the earlier rename.
            if (!epubFile.exists()) {
              new File(path).renameTo(epubFile);
            }
            openBook(book, startBookmark);
          }).start();
        }
    }
  }

  /**
   * Decrypts the file on a background thread into the "bok" cache directory under the same file
   * name, then opens the decrypted copy.
   */
  private void openBokEpubBook(String path, String key, Bookmark bookmark) {
    // decode file
    new Thread(() -> {
      File file = new File(path);
      // A missing source file ends the thread without any status event.
      if (!file.exists()) return;
      File cacheDir = new File(mContext.getCacheDir().getAbsolutePath() + "/bok");
      File cacheFile = new File(cacheDir, file.getName());
      if (!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
      // delete other cached files
      for (File cachedFile : cacheDir.listFiles()) {
        if (cachedFile.isFile() && !cachedFile.getName().equalsIgnoreCase(cacheFile.getName())) {
          cachedFile.delete();
        }
      }
      try {
        String epubPath = cacheFile.getAbsolutePath();
        Book book = new Book(path.hashCode(), epubPath, "", "UTF-8", "en");
        // Decryption is skipped when the loaded model's Book equals the new one, and the existing
        // cache file is opened instead.
        if (reader.Model != null && reader.Model.Book.equals(book)) {
        } else {
          reader.getTextView().setModel(null);
          reader.clearTextCaches();
          reader.Model = null;
          // The key arrives as a hex string and is converted to bytes before decryption.
          AES.decryptFile(file, cacheFile, AES.HexStringToBinary(key), AES.VIPARA);
        }
        openBook(book, bookmark);
      } catch (Exception e) {
        ((FBReaderApp) FBReaderApp.Instance()).runAction("showOpenErrorStatus", e.getMessage()+" "+cacheFile.getName());
      }
    }).start();
  }

  @ReactProp(name = "showPopupWindow", defaultBoolean = false)
  public void setPopupWindowStatus(ZLAndroidWidget zlAndroidWidget, boolean show) {
    try {
      // setShow records the state JavaScript set, so the menu action does not send that state
      // back; any exception, such as a wrong action type, is swallowed.
      final RNShowMenuAction menu = (RNShowMenuAction) FBReaderApp.Instance().getAction("menu");
      menu.setShow(show);
      zlAndroidWidget.setPopupWindowStatus(show);
    } catch (Exception e) {
    }
  }

  @ReactProp(name = "paddingTop", defaultInt = 28)
  public void setPaddingTop(ZLAndroidWidget zlAndroidWidget, int top) {
    try {
      // The prop is in dp and is converted to pixels by density, so the default 28 becomes 56 px
      // at density 2.0.
      final float scale = mContext.getResources().getDisplayMetrics().density;
      int topPx = (int) (top * scale);
      ViewOptions viewOptions = ((FBReaderApp) FBReaderApp.Instance()).ViewOptions;
      Log.i("paddingTop", top + " " + topPx);
      viewOptions.TopMargin.setValue(topPx);
      // The widget is reset before it is repainted, so the new top margin is applied to the page
      // layout.
      FBReaderApp.Instance().getViewWidget().reset();
      FBReaderApp.Instance().getViewWidget().repaint();
    } catch (Exception e) {
    }
  }
}
