/*
 * Starts an APK download through the system DownloadManager for JavaScript, under the name
 * DownloadApk. The request shows a notification and saves the file in the app's external Downloads
 * folder. The returned download ID goes into private shared preferences, where both the file and
 * the key are named DOWNLOAD_APK. Nothing is returned to JavaScript: with no current activity
 * nothing happens, and failures only print a stack trace.
 */
package co.peldelio;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DownloadApkModule extends ReactContextBaseJavaModule {

    DownloadApkModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * @param downloadUrl url of apk
     * @param apkName fileName of apk
     */
    @ReactMethod
    public void apkDownloading(String downloadUrl, String apkName) {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                DownloadManager dm = (DownloadManager) activity.getSystemService(Service.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                // Mobile data or Wi-Fi are both allowed, but roaming is not, per
                // setAllowedOverRoaming below.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setShowRunningNotification(true); // show progress
                request.setVisibleInDownloadsUi(true);
                request.setTitle(getReactApplicationContext().getString(R.string.app_name));
                // A null or empty name falls back to a fixed one, because the name serves both as
                // the notification description and as the destination file name.
                if (null == apkName || "".equals(apkName)) {
                    apkName = "new apk downloading";
                }
                request.setDescription(apkName);
                request.setMimeType("application/vnd.android.package-archive");
                request.setAllowedOverRoaming(false);
                request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, apkName);
                // If the service lookup gives null, the request is built but never queued and no
                // ID is saved.
                if (null != dm) {
                    long downloadId = dm.enqueue(request);
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("DOWNLOAD_APK", Context.MODE_PRIVATE);
                    // commit() writes synchronously and replaces any earlier stored ID.
                    sharedPreferences.edit().putLong("DOWNLOAD_APK", downloadId).commit();
                    // 把当前下载的ID保存起来
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "DownloadApk";
    }
}
