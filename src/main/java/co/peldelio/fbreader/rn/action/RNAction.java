/*
 * Base class for FBReader actions that report to JavaScript. Each event is a map holding an
 * "action" name and a "data" payload, sent through the device event emitter under the single event
 * name "ReaderEvent".
 */
package co.peldelio.fbreader.rn.action;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.geometerplus.fbreader.fbreader.FBAction;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class RNAction extends FBAction {
  protected ReactContext mContext;

  public RNAction(ReactContext mContext, FBReaderApp fbreader) {
    super(fbreader);
    this.mContext = mContext;
  }

  /**
   * Same as emit, but the payload is an array instead of a map.
   */
  public void emitArray(String action, WritableArray data) {
    WritableMap event = Arguments.createMap();
    event.putString("action", action);
    event.putArray("data", data);
    emit(event);
  }

  public void emit(String action, WritableMap data) {
    WritableMap event = Arguments.createMap();
    event.putString("action", action);
    event.putMap("data", data);
    emit(event);
  }

  /**
   * Takes Object so that both public variants can share it. It needs the React context's JS module
   * to be reachable when called.
   */
  private void emit( Object event) {
    mContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("ReaderEvent", event);
  }

}
