/*
 * After a page turn, sends "actionPageScroll" with the ids of the highlights visible on the
 * current page and the reading progress. Progress is the percentage of paragraphs that come before
 * the page's first paragraph.
 */
package co.peldelio.fbreader.rn.action;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.math.BigDecimal;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.PeldeLioHighlight;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;

public class RNPageScrollAction extends RNAction {

  public RNPageScrollAction(ReactContext context, FBReaderApp fbreader) {
    super(context, fbreader);
  }


  @Override
  protected void run(Object... params) {
    // 数组
    final WritableMap writableMap = Arguments.createMap();
    // Only PeldeLioHighlight entries have IDs; "bookmarks" is omitted when none are on the page.
    final List<ZLTextHighlighting> highlighting = Reader.getTextView().getCurrentPageHighlighting();
    if (highlighting.size() > 0) {
      final WritableArray highlightIDs = Arguments.createArray();
      for (final ZLTextHighlighting highs : highlighting) {
        if (highs instanceof PeldeLioHighlight) {
          highlightIDs.pushString(((PeldeLioHighlight) highs).getId());
        }
      }
      if (highlightIDs.size() > 0) {
        writableMap.putArray("bookmarks", highlightIDs);
      }
    }
    // 阅读进度
    try {
      int index = Reader.getTextView().getStartCursor().getParagraphIndex();
      int total = Reader.getTextView().getModel().getParagraphsNumber();
      // Progress is the start paragraph divided by the paragraph count, scaled to a percentage:
      // paragraph 25 of 200 gives 12.5. The value is rounded half-up to two decimals, so 33.333
      // becomes 33.33.
      double progress = 100 * index / (double) total;
      writableMap.putDouble("progress", new BigDecimal(progress).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    } catch (Exception e) {
      e.printStackTrace();
    }
    emit( "actionPageScroll", writableMap);
  }
}
