/*
 * Emits the open status code fixed at construction as a "showOpenStatus" event, so each instance
 * reports a single state: started, finished or failed.
 */
package co.peldelio.fbreader.rn.action;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class RNBookOpenStatusAction extends RNAction {
  // 开始
  public static final int OPEN = 1;
  // 完成
  public static final int OPENED = 2;
  // 失败
  public static final int OPEN_ERROR = 3;

  private int status = OPEN;

  public RNBookOpenStatusAction(ReactContext context, FBReaderApp fbreader, int status) {
    super(context, fbreader);
    this.status = status;
  }

  @Override
  protected void run(Object... params) {
    WritableMap statusMap = Arguments.createMap();
    statusMap.putInt("status", status);
    // The message is filled only for OPEN_ERROR when a parameter is given, using
    // params[0].toString(); every other case sends an empty string.
    statusMap.putString("msg", status == OPEN_ERROR && params.length > 0 ? params[0].toString(): "");
    emit( "showOpenStatus", statusMap);
  }
}
