/*
 * Lets JavaScript use the Zendesk support SDK, under the name "zendesk". initialize must run
 * first: it sets up the core SDK with the given URL and IDs, sets a JWT identity, then starts
 * Support on top of it. jwtIdentity can swap in a new token later. createRequest opens a
 * new-ticket screen that carries the app version as a custom field and as tags. showRequestList
 * and checkUpdatesMsg use the Support singleton that initialize set up.
 */
package co.peldelio;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.zendesk.logger.Logger;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Arrays;

import zendesk.commonui.UiConfig;
import zendesk.core.Identity;
import zendesk.core.JwtIdentity;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;
import zendesk.support.RequestProvider;
import zendesk.support.RequestUpdates;
import zendesk.support.Support;
import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestUiConfig;
import zendesk.support.requestlist.RequestListActivity;

public class ZendeskModule extends ReactContextBaseJavaModule {

  ZendeskModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void initialize(ReadableMap config,String token) {
    // The config map must contain all three keys: "appId", "zendeskUrl" and "clientId".
    final String  appId      = config.getString("appId");
    final String zendeskUrl = config.getString("zendeskUrl");
    final String clientId   = config.getString("clientId");
    // Turns off the SDK's own logging.
    Logger.setLoggable(false);
    Zendesk.INSTANCE.init(this.getReactApplicationContext(), zendeskUrl, appId, clientId);
    Identity identity = new JwtIdentity(token);
    Zendesk.INSTANCE.setIdentity(identity);
    // Must come after the core init and identity, because Support is built from the Zendesk
    // instance.
    Support.INSTANCE.init(Zendesk.INSTANCE);
  }


  /**
   * Replaces the identity set by initialize, e.g. after the user's token changes.
   */
  @ReactMethod
  public void jwtIdentity(String token) {
    JwtIdentity jwtIdentity = new JwtIdentity(token);
    Zendesk.INSTANCE.setIdentity(jwtIdentity);
  }

  /**
   * Returns null if the package lookup fails; createRequest then uses a fallback name.
   */
  private String getVersionName(Activity activity){
    try {
      PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      return info.versionName;//版本名称
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  @ReactMethod
  public void createRequest(ReadableArray tags,String subject) {
     try {
      Activity activity = getCurrentActivity();
      if (activity != null) {
        String versionName = this.getVersionName(activity);
        // Only the fixed fallback "unknow" stands in, so the custom field and tags are never null.
        if (versionName == null) versionName = "unknow";
        // Sends the version in the custom field with this fixed ID.
        CustomField versionField = new CustomField(360010664651L, versionName);
        // Custom fields
        RequestUiConfig.Builder builder = RequestActivity.builder()
                .withCustomFields(Arrays.asList(versionField))
                .withTags(versionName);
        // When tags are passed, they replace the version-only tag list, in this order: version,
        // the fixed app tag, then each given tag as a string. For example, version 2.1 with tags
        // ["billing"] gives ["2.1", "PeldeLioNew", "billing"].
        if (tags != null && tags.size() > 0) {
          ArrayList<String> newTags = new ArrayList<>();
          newTags.add(versionName);
          newTags.add("PeldeLioNew");
          ArrayList<Object> objTags = tags.toArrayList();
          for (Object obj: objTags) {
            newTags.add(obj.toString());
          }
          builder.withTags(newTags);
        }
        if (!TextUtils.isEmpty(subject)) {
          // The subject is set only when it is not null or empty; otherwise the screen keeps its
          // default.
          builder.withRequestSubject(subject);
        }
        //Now pass that configuration object to the request
        UiConfig config = builder.config();
        // The settings travel in the config object, so a fresh builder is enough to show the
        // screen.
        RequestActivity.builder().show(activity, config);
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  @ReactMethod
  public void showRequestList() {
    try {
      Activity activity = getCurrentActivity();
      if (activity != null) {
        RequestListActivity.builder().show(activity);
      }
     }catch (Exception e) {
      e.printStackTrace();
    }
  }
  @ReactMethod
  public void checkUpdatesMsg(Promise promise) {
    try {
      // Uses the Support singleton, so initialize must have run first.
      RequestProvider requestProvider = Support.INSTANCE.provider().requestProvider();
      if (requestProvider != null) {
        requestProvider.getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
          @Override
          public void onSuccess(RequestUpdates requestUpdates) {
            // Resolves true if any of the device's requests have updates.
            promise.resolve(requestUpdates.hasUpdatedRequests());
          }
          @Override
          public void onError(ErrorResponse errorResponse) {
            // The rejection message is the error reason from the SDK.
            promise.reject(new Error(errorResponse.getReason()));
          }
        });
      } else {
        // A missing provider rejects with an empty error code.
        promise.reject("");
      }
    }catch (Exception e) {
      e.printStackTrace();
      // Any exception thrown while starting the lookup also rejects the promise, so the JavaScript
      // caller is never left waiting.
      promise.reject(e);
    }
  }
  @Override
  public String getName() {
    return "zendesk";
  }
}
