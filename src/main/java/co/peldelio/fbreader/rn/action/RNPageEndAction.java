/*
 * Reports that a page scroll finished by sending params[0] as the string "pageIndex" in an
 * "actionPageScrollEnd" event.
 */
package co.peldelio.fbreader.rn.action;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class RNPageEndAction extends RNAction {

  public RNPageEndAction(ReactContext context, FBReaderApp fbreader) {
    super(context, fbreader);
  }

  @Override
  protected void run(Object... params) {
    WritableMap statusMap = Arguments.createMap();
    // Requires at least one non-null parameter; otherwise run throws.
    statusMap.putString("pageIndex", params[0].toString());
    emit( "actionPageScrollEnd", statusMap);
  }
}
