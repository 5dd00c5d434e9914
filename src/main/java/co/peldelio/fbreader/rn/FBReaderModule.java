/*
 * Exposes an FBReader-based reader to React Native as the native module "FBReader". JavaScript
 * calls its @ReactMethod methods to read or change font size, color profile, reading position,
 * table of contents, selection and highlights, and gets results back through Promises as
 * WritableMaps, arrays or strings. Most methods go through getReader, which reuses
 * FBReaderApp.Instance() or creates a reader when none exists, so they all share one reader's
 * model, text view and view options. The constructor registers RN* action objects on that reader
 * under fixed action ids. getPagePosition may answer after a delay, and the position-changing
 * methods report back through it.
 */
package co.peldelio.fbreader.rn;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import co.peldelio.fbreader.rn.action.RNBookOpenStatusAction;
import co.peldelio.fbreader.rn.action.RNHighlightClickAction;
import co.peldelio.fbreader.rn.action.RNPageEndAction;
import co.peldelio.fbreader.rn.action.RNPageScrollAction;
import co.peldelio.fbreader.rn.action.RNProcessHyperlinkAction;
import co.peldelio.fbreader.rn.action.RNSelectionShowPanelAction;
import co.peldelio.fbreader.rn.action.RNShowMenuAction;
import co.peldelio.fbreader.rn.util.PeldeLioBookMarkTextSnippet;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.geometerplus.android.fbreader.config.Config;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.PeldeLioHighlight;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public class FBReaderModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "FBReader";
    private String TAG = this.getClass().getSimpleName();

    public FBReaderModule(ReactApplicationContext context) {
        super(context);
        FBReaderApp reader = getReader();
        reader.addAction("selectionShowPanel", new RNSelectionShowPanelAction(context, reader));
        reader.addAction("showOpenStatus", new RNBookOpenStatusAction(context, reader, RNBookOpenStatusAction.OPEN));
        reader.addAction("showOpenedStatus", new RNBookOpenStatusAction(context, reader, RNBookOpenStatusAction.OPENED));
        reader.addAction("showOpenErrorStatus", new RNBookOpenStatusAction(context, reader, RNBookOpenStatusAction.OPEN_ERROR));
        reader.addAction("action_highlight_clicked", new RNHighlightClickAction(context, reader));
        // The menu action is kept in a field so that setCurrentMenuShow can later toggle it.
        mShowMenuAction = new RNShowMenuAction(context, reader);
        reader.addAction("menu", mShowMenuAction);
        reader.addAction("actionPageScroll", new RNPageScrollAction(context, reader));
        reader.addAction("processHyperlink", new RNProcessHyperlinkAction(context, reader));
        reader.addAction("actionPageScrollEnd", new RNPageEndAction(context, reader));
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("ColorProfile_DAY", "light");
        constants.put("ColorProfile_NIGHT", "night");
        return constants;
    }

    private FBReaderApp getReader() {
        // A new FBReaderApp is built only when no instance exists; otherwise every caller gets the
        // same shared reader.
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        if (reader == null) {
            reader = new FBReaderApp(Paths.systemInfo(getReactApplicationContext()));
        }
        return reader;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * @param path 书籍的路径
     */
    @ReactMethod
    public void cleanBookData(String path) {
        // The stored config entry for this path is removed whether or not that book is the one
        // currently open.
        Config.Instance().remove(path);
        try {
            // If no book is loaded, Model is null and the resulting exception is caught, so
            // calling this when nothing is open does nothing beyond the config removal.
            if (getReader().Model.Book.getPath().equals(path)) {
                //归零，释放资源
                getReader().getTextView().setModel(null);
                getReader().clearTextCaches();
                getReader().Model = null;
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @ReactMethod
    public void getFontSize(Promise promise) {
        int value = getReader().ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
        WritableMap map = Arguments.createMap();
        map.putInt("current", value);
        // The default is 16 scaled from the 160 dpi baseline with integer division; for example,
        // 480 dpi gives 480*16/160 = 48, and 420 dpi gives 42.
        map.putInt("default", ZLibrary.Instance().getDisplayDPI() * 16 / DisplayMetrics.DENSITY_DEFAULT);
        promise.resolve(map);
    }

    private RNShowMenuAction mShowMenuAction;

    @ReactMethod
    public void setCurrentMenuShow(boolean isShow) {
        if (mShowMenuAction != null) {
            mShowMenuAction.setShow(isShow);
        }
    }

    @ReactMethod
    public void setFontSize(int size) {
        // The option is saved before caches are cleared, so the re-layout uses the new size; if
        // repainting fails, the new size is still kept.
        getReader().ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.setValue(size);
        try {
            getReader().clearTextCaches();
            getReader().getViewWidget().repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getColorProfile(Promise promise) {
        promise.resolve(getReader().ViewOptions.ColorProfileName.getValue());
    }

    @ReactMethod
    public void setColorProfile(String name) {
        // Names other than "light" and "night" are ignored, and so is the current name, which
        // avoids a needless reset and repaint.
        if (("light".equals(name) || "night".equals(name)) && !getReader().ViewOptions.ColorProfileName.getValue().equals(name)) {
            getReader().ViewOptions.ColorProfileName.setValue(name);
            try {
                // The widget is reset before repainting so the page is drawn again with the new
                // profile's colors.
                getReader().getViewWidget().reset();
                getReader().getViewWidget().repaint();
            } catch (Exception ignored) {
            }
        }
    }

    @ReactMethod
    public void clearSelection() {
        getReader().runAction("selectionClear");
    }

    @ReactMethod
    public void runReaderAction(String actionId) {
        // The id is passed through unchanged, so JavaScript can trigger any action id the reader
        // has registered, including those added in the constructor.
        getReader().runAction(actionId);
    }

    @ReactMethod
    public void getTOC(Promise promise) {
        try {
            // A null model makes this throw, and the promise is then rejected.
            TOCTree root = getReader().Model.TOCTree;
            List<WritableMap> list = getTocTree(root);
            WritableArray array = Arguments.createArray();
            for (WritableMap map : list) {
                array.pushMap(map);
            }
            promise.resolve(array);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getPagePosition(Promise promise) {
        try {
            ZLTextView.PagePosition pagePosition = getReader().getTextView().pagePosition();
            // 页数尚未算好时稍后重试
            if (pagePosition.Total <= 3 && --count >= 0) {
                // new Handler() binds to the calling thread's looper, so each retry runs on the
                // same thread as this call.
                new Handler().postDelayed(() -> getPagePosition(promise), 50);
                return;
            }
            WritableMap result = Arguments.createMap();
            result.putInt("total", pagePosition.Total);
            result.putInt("current", pagePosition.Current);
            TOCTree curTree = getReader().getCurrentTOCElement();
            result.putString("title", curTree == null ? "" : curTree.getText());
            // The three start-cursor indices are in the form goToPosition takes, so JavaScript can
            // restore this exact spot.
            ZLTextPosition startPosition = getReader().getTextView().getStartCursor();
            result.putInt("startParagraph", startPosition.getParagraphIndex());
            result.putInt("startWord", startPosition.getElementIndex());
            result.putInt("startChar", startPosition.getCharIndex());
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject(e);
        }
        // Reset only after a final answer; the early return on a retry keeps the decremented
        // count.
        count = MAX_COUNT;
    }

    private static final int MAX_COUNT = 10;
    private int count = MAX_COUNT;

    @ReactMethod
    public void goToPage(int page, boolean store, Promise promise) {
        try {
            getReader().getTextView().gotoPage(page);
            // The new page is reported before the optional reset, repaint and storePosition, which
            // run only when store is true.
            getPagePosition(promise);
            if (store) {
                getReader().getViewWidget().reset();
                getReader().getViewWidget().repaint();
                getReader().storePosition();
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void goToPosition(int paragraph, int word, int character, Promise promise) {
        try {
            // After the jump, the view is reset, repainted and its position stored, so the new
            // spot is saved without a separate call.
            getReader().getTextView().gotoPosition(paragraph, word, character);
            getReader().getViewWidget().reset();
            getReader().getViewWidget().repaint();
            getReader().storePosition();
        } catch (Exception e) {
            promise.reject(e);
        }
        getPagePosition(promise);
    }

    @ReactMethod
    public void getCurrentPageTitle(Promise promise) {
        try {
            TOCTree currentTree = getReader().getCurrentTOCElement();
            promise.resolve(currentTree == null ? "" : currentTree.getText());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Walks the tree depth first, putting each node before its children, into one flat list
     * without level information; nodes without a reference, such as a bare root, add no item but
     * their children are still visited.
     */
    private List<WritableMap> getTocTree(TOCTree root) {
        List<WritableMap> items = new ArrayList<>();
        if (root.getReference() != null) {
            WritableMap item = Arguments.createMap();
            // The value sent as "pageIndex" is the paragraph index of the TOC entry's reference,
            // not a rendered page number.
            int pageIndex = root.getReference().ParagraphIndex;
            item.putString("title", root.getText());
            item.putInt("pageIndex", pageIndex);
            int paragraphsNumber = getReader().getTextView().getModel().getParagraphsNumber();
            // Progress is the paragraph index as a percentage of the paragraph count, rounded
            // half-up to two places; paragraph 37 of 300 gives 12.333… and becomes 12.33. A count
            // of 0 makes the quotient non-finite, BigDecimal then throws, and getTOC rejects.
            BigDecimal bigDecimal = new BigDecimal((double) pageIndex * 100 / paragraphsNumber).setScale(2, BigDecimal.ROUND_HALF_UP);
            item.putDouble("progress", bigDecimal.doubleValue());
            items.add(item);
        }
        for (TOCTree tree : root.subtrees()) {
            items.addAll(getTocTree(tree));
        }
        return items;
    }

    @ReactMethod
    public void setEyeMode(boolean enable, Promise promise) {
        // An activity is required because the filter is applied to its window's decor view.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("404", "No current activity");
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // View layer changes have to run on the UI thread, so the promise is resolved there, after
        // the change.
        activity.runOnUiThread(() -> {
            if (enable) {
                // The matrix scales red, green and blue by 230/255, 190/255 and 150/255 and keeps
                // alpha, so white (255,255,255) becomes (230,190,150), a warm tint.
                float[] colorMatrix = new float[]{
                        230f / 255f, 0, 0, 0, 0,    //R
                        0, 190f / 255f, 0, 0, 0,    //G
                        0, 0, 150f / 255f, 0, 0,    //B
                        0, 0, 0, 1, 0               //A

                };
                ColorMatrix matrix = new ColorMatrix();
                matrix.set(colorMatrix);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                // The hardware layer draws the whole window through this paint's color filter;
                // LAYER_TYPE_NONE with a null paint removes both the layer and the tint.
                decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            } else {
                decorView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            promise.resolve("success");
        });
    }

    /**
     * 获取当前页面上，起始位置产生的书签
     */
    @ReactMethod
    public void getBookMarkInfo(Promise promise) {
        // This reads FBReaderApp.Instance() directly, without getReader's fallback that creates a
        // reader.
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        FBView textView = reader.getTextView();
        // 起始位置
        ZLTextPosition pos = textView.getStartCursor();
        // 从起始位置截取文本片段
        TextSnippet snippet = new PeldeLioBookMarkTextSnippet(textView.getStartCursor(), 200);
        String chapterName = "";
        TOCTree tree = getReader().getCurrentTOCElement();
        if (tree != null) {
            chapterName = tree.getText();
        }
        WritableMap map = Arguments.createMap();
        map.putInt("startParagraph", pos.getParagraphIndex());
        map.putInt("startWord", pos.getElementIndex());
        map.putInt("startChar", pos.getCharIndex());
        // The bookmark spans one step from the start cursor: a start of (12, 4, 0) gives an end of
        // (12, 5, 1).
        map.putInt("endParagraph", pos.getParagraphIndex());
        map.putInt("endWord", pos.getElementIndex() + 1);
        map.putInt("endChar", pos.getCharIndex() + 1);
        map.putString("origin", snippet.getText().trim());
        map.putString("title", chapterName);
        // The id is a random UUID with hyphens stripped, 32 hex characters, and differs on every
        // call.
        map.putString("id", UUID.randomUUID().toString().replace("-", ""));
        promise.resolve(map);
    }

    @ReactMethod
    public void getCurrentSelectHighlightInfo(Promise promise) {
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        FBView textView = reader.getTextView();
        TextSnippet snippet = textView.getSelectedSnippet();
        // A null snippet means nothing is selected, so the call rejects with code "404".
        if (snippet == null) {
            promise.reject("404", "No Select data");
            return;
        }
        ZLTextPosition start = textView.getSelectionStartPosition();
        ZLTextPosition end = textView.getSelectionEndPosition();
        String chapterName = "";
        TOCTree tree = getReader().getCurrentTOCElement();
        if (tree != null) {
            chapterName = tree.getText();
        }
        WritableMap map = Arguments.createMap();
        map.putInt("startParagraph", start.getParagraphIndex());
        map.putInt("startWord", start.getElementIndex());
        map.putInt("startChar", start.getCharIndex());
        map.putInt("endParagraph", end.getParagraphIndex());
        map.putInt("endWord", end.getElementIndex());
        map.putInt("endChar", end.getCharIndex());
        map.putString("origin", snippet.getText().trim());
        map.putString("title", chapterName);
        // A fresh id is used unless an existing PeldeLioHighlight on this page starts and ends
        // exactly at the selection, in which case its id is reused.
        String id = UUID.randomUUID().toString().replace("-", "");
        List<ZLTextHighlighting> highlightings = textView.getCurrentPageHighlighting();
        if (highlightings.size() > 0) {
            for (ZLTextHighlighting highlighting : highlightings) {
                if (highlighting instanceof PeldeLioHighlight) {
                    if (highlighting.getStartPosition().equals(start) && highlighting.getEndPosition().equals(end)) {
                        id = ((PeldeLioHighlight) highlighting).getId();
                        break;
                    }
                }
            }
        }
        map.putString("id", id);
        promise.resolve(map);
    }

    @ReactMethod
    public void getCurrentPageHighlight(Promise promise) {
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        FBView textView = reader.getTextView();
        // Only PeldeLioHighlight entries contribute ids; other highlighting types on the page are
        // skipped.
        List<ZLTextHighlighting> highlightings = textView.getCurrentPageHighlighting();
        WritableArray array = Arguments.createArray();
        if (highlightings.size() > 0) {
            for (ZLTextHighlighting highlighting : highlightings) {
                if (highlighting instanceof PeldeLioHighlight) {
                    array.pushString(((PeldeLioHighlight) highlighting).getId());
                }
            }
        }
        promise.resolve(array);
    }

    @ReactMethod
    public void setHighlight(ReadableArray array, Promise promise) {
        try {
            Collection<ZLTextHighlighting> collection = new ArrayList<>();
            FBReaderApp reader = ((FBReaderApp) FBReaderApp.Instance());
            FBView textView = reader.getTextView();
            // Replaces all PeldeLioHighlight entries; an empty array simply clears them.
            textView.removeHighlightings(PeldeLioHighlight.class);
            for (int i = 0; i < array.size(); i++) {
                ReadableMap map = array.getMap(i);
                // startParagraph, startWord, startChar, the three end values and id are read
                // without a guard, so a missing key throws and the outer catch rejects.
                int startParagraph = map.getInt("startParagraph");
                int startWord = map.getInt("startWord");
                int startChar = map.getInt("startChar");
                ZLTextFixedPosition start = new ZLTextFixedPosition(startParagraph, startWord, startChar);
                int endParagraph = map.getInt("endParagraph");
                int endWord = map.getInt("endWord");
                int endChar = map.getInt("endChar");
                ZLTextFixedPosition end = new ZLTextFixedPosition(endParagraph, endWord, endChar);
                String id = map.getString("id");
                PeldeLioHighlight highlight = new PeldeLioHighlight(textView, start, end, id);
                //批注
                try {
                    // "type" and "notes" are optional: a missing key throws and is ignored, and
                    // the icon is shown only when type is 1 and notes is not empty.
                    int type = map.getInt("type");
                    String notes = map.getString("notes");
                    if (type == 1 && !TextUtils.isEmpty(notes)) {
                        highlight.setShowIcon(true);
                    }
                } catch (Exception ignored) {
                }
                try {
                    //设置高亮的颜色
                    String color = map.getString("color");
                    if (color != null) {
                        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; an unparseable
                        // value throws and is ignored, leaving the highlight's default background.
                        int value = Color.parseColor(color);
                        highlight.setBackgroundColor(new ZLColor(value));
                    }
                } catch (Exception ignored) {
                }
                collection.add(highlight);
            }
            // addHighlightings is skipped for an empty list, so an empty input only removes the
            // existing PeldeLioHighlight entries.
            if (collection.size() > 0) {
                textView.addHighlightings(collection);
            }
            // Reset and repaint make both the removed and the newly added highlights visible
            // immediately.
            FBReaderApp.Instance().getViewWidget().reset();
            FBReaderApp.Instance().getViewWidget().repaint();
        } catch (Exception e) {
            promise.reject(e);
        } finally {
            promise.resolve("success");
        }
    }
}
