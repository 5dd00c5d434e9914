/*
 * When text is selected, sends "selectionShowPanel" with the selection's start and end
 * coordinates, a cursor size and the selected text. All positions and sizes are converted from
 * pixels to dp so JavaScript can place its panel.
 */
package co.peldelio.fbreader.rn.action;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.core.library.ZLibrary;

public class RNSelectionShowPanelAction extends RNAction {
  public RNSelectionShowPanelAction(ReactContext context, FBReaderApp fbreader) {
    super(context, fbreader);
  }

  @Override
  protected void run(Object... params) {
    final FBView fbView = Reader.getTextView();
    // Nothing is emitted when there is no view or no selection.
    if (fbView == null) return;
    final TextSnippet snippet = fbView.getSelectedSnippet();
    if (snippet == null) return;

    final int startX = fbView.getSelectionStartX();
    final int startY = fbView.getSelectionStartY();
    final int endX = fbView.getSelectionEndX();
    final int endY = fbView.getSelectionEndY();

    final int dpi = ZLibrary.Instance().getDisplayDPI();
    // Integer division by 120 steps the size: 480 dpi gives 4 * 8 = 32 px, and below 120 dpi it is
    // 0.
    final int CURSOR_SIZE = (dpi / 120) * 8;

    WritableMap map = Arguments.createMap();
    map.putInt("x", RNSelectionShowPanelAction.px2dip(mContext, startX));
    map.putInt("y", RNSelectionShowPanelAction.px2dip(mContext, startY));
    map.putInt("endX", RNSelectionShowPanelAction.px2dip(mContext, endX));
    map.putInt("endY", RNSelectionShowPanelAction.px2dip(mContext, endY));
    // Twice the cursor size is sent, so 32 px becomes 64 px, which is 21 dp at density 3.
    map.putInt("cursor", RNSelectionShowPanelAction.px2dip(mContext, CURSOR_SIZE * 2));
    map.putString("text", snippet.getText());
    emit("selectionShowPanel", map);
  }

  /**
   * Divides by density and adds 0.5 before truncating, which rounds positive values to the nearest
   * dp: 50 px at density 3 gives 16.67 + 0.5, which becomes 17.
   */
  public static int px2dip(Context context, float pxValue) {

    final float scale = context.getResources().getDisplayMetrics().density;

    return (int) (pxValue / scale + 0.5f);

  }
}
