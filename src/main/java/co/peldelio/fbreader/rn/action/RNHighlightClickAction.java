/*
 * Forwards a tap on a highlight to JavaScript as "action_highlight_clicked". The event carries the
 * highlight id, the click value, the tap point and the highlight's start and end coordinates.
 */
package co.peldelio.fbreader.rn.action;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class RNHighlightClickAction extends RNAction {

  public RNHighlightClickAction(ReactContext context, FBReaderApp fbreader) {
    super(context, fbreader);
  }

  @Override
  protected void run(Object... params) {
    // Fewer than eight parameters emit nothing.
    if (params.length < 8) {
      return;
    }
    WritableMap statusMap = Arguments.createMap();
    statusMap.putString("id", String.valueOf(params[0]));
    statusMap.putString("click", String.valueOf(params[1]));
    // Parameters 2 to 7 are parsed from their string form, so a value that is not integer text
    // throws NumberFormatException.
    statusMap.putInt("x", Integer.valueOf(params[2].toString()));
    statusMap.putInt("y", Integer.valueOf(params[3].toString()));

    statusMap.putInt("startX", Integer.valueOf(params[4].toString()));
    statusMap.putInt("startY", Integer.valueOf(params[5].toString()));
    statusMap.putInt("endX", Integer.valueOf(params[6].toString()));
    statusMap.putInt("endY", Integer.valueOf(params[7].toString()));
    emit("action_highlight_clicked", statusMap);
  }
}
