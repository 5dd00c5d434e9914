/*
 * Turns a hyperlink tap from the reader engine into a "processHyperlink" event, passed to emit
 * with a map that holds the link text under the key "link".
 */
package co.peldelio.fbreader.rn.action;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class RNProcessHyperlinkAction extends RNAction {

  /**
   * The context and reader app go to RNAction, which provides emit.
   */
  public RNProcessHyperlinkAction(ReactContext context, FBReaderApp fbreader) {
    super(context, fbreader);
  }

  @Override
  protected void run(Object... params) {
    // The engine passes the link that was tapped; without one nothing is sent.
    if (params.length == 0 || params[0] == null) {
      return;
    }
    WritableMap linkMap = Arguments.createMap();
    // toString makes a string of any link object, so a link that is not a String is still sent as
    // text.
    linkMap.putString("link", params[0].toString());
    emit("processHyperlink", linkMap);
  }
}
