/*
 * Sends a "menu" event to JavaScript with a show flag. The state last set by JavaScript through
 * setShow decides which flag is sent, and whether an event is sent at all.
 */
package co.peldelio.fbreader.rn.action;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class RNShowMenuAction extends RNAction {
  private boolean show = false;
  private boolean lastSendStatus = false;

  public RNShowMenuAction(ReactContext context, FBReaderApp fbreader) {
    super(context, fbreader);
  }

  @Override
  protected void run(Object... params) {
    if (params.length > 0) {
      show = (boolean)params[0];
    }
    // The event is dropped only when both show and lastSendStatus are false. Otherwise the flag
    // sent is the inverse of lastSendStatus: if JavaScript last set true, false is sent.
    boolean isHidePanel = lastSendStatus == show;
    if (!lastSendStatus & isHidePanel) {
      return;
    }
    WritableMap statusMap = Arguments.createMap();
    statusMap.putBoolean("show", !lastSendStatus);
    emit( "menu", statusMap);
  }

  public void setShow(boolean show) {
    // Updates lastSendStatus, not the show field read by run.
    this.lastSendStatus = show;
  }
}
