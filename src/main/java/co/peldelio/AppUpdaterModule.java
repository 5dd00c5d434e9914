package co.peldelio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONObject;

public class AppUpdaterModule extends ReactContextBaseJavaModule {
    private static final String STORE_FAILED = "Failed to open the application store";

    AppUpdaterModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Packs versionCode, versionName and the primary CPU ABI into one JSON string. Any failed
     * lookup returns null, so the calling promise resolves with null instead of rejecting.
     */
    private String getVersionCode(Context ctx) {
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("versionCode", info.versionCode);
            json.put("versionName", info.versionName);
            json.put("abi", Build.CPU_ABI);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @ReactMethod
    public void getVersionCode(Promise promise) {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                promise.resolve(getVersionCode(activity));
            } else {
                promise.reject(new Exception("no current activity"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * Points the intent at the store details page for pkgName and starts it from the given
     * activity with NEW_TASK added.
     */
    private void openPackageName(String pkgName, Activity act) {
        String url = "market://details?id=" + pkgName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app. The dialogs' buttons call this outside any try, so it is caught here.
            Toast.makeText(act, STORE_FAILED, Toast.LENGTH_SHORT).show();
        }
    }
    @ReactMethod
    public void openAppMarket() {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                // Opens the store page of this app itself; with no activity nothing happens and
                // JavaScript is not told.
                openPackageName(activity.getPackageName(), activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(getReactApplicationContext().getApplicationContext(),
                    STORE_FAILED, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The builder sets a null listener, and a View listener is attached after show(), because
     * getButton returns null until the dialog is shown. A listener set straight on the button also
     * skips AlertDialog's automatic dismiss, so the dialog stays up after UPDATE and keeps
     * blocking the app.
     */
    private void forcedToUpgrade(String pkgName, String message, final Activity app) {
        AlertDialog dialog = new AlertDialog.Builder(app)
                .setCancelable(false)
                .setTitle("New version released")
                .setMessage(message)
                .setPositiveButton("UPDATE", null).create();
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPackageName(pkgName, app);
            }
        });
    }

    /**
     * Both buttons use DialogInterface listeners, so either click dismisses the dialog: the
     * negative one only closes it, and UPDATE also opens the store page.
     */
    private void selectedToUpgrade(final String pkgName, String message, final Activity app) {
        AlertDialog dialog = new AlertDialog.Builder(app)
                .setCancelable(false)
                .setTitle("New version released")
                .setMessage(message)
                .setNegativeButton("CANCEl", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPackageName(pkgName, app);
                    }
                }).create();
        dialog.show();
    }

    /**
     * A null or empty package name returns silently. If the package is installed and has a launch
     * intent, that app is opened and no dialog appears.
     */
    @ReactMethod
    public void openApplicationMarket(String packageName, String message, Boolean isForceUpgrade){
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                if (packageName == null || packageName.length() == 0){
                    return ;
                }
                Intent appIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                // 如果有另外一个应用
                if(appIntent != null){
                    activity.startActivity(appIntent);
                    return ;
                }
                // isForceUpgrade selects the dialog. A null value fails on unboxing and ends in
                // the catch below, which shows the store-failure toast.
                if (isForceUpgrade){
                    forcedToUpgrade(packageName,message,activity);
                }else {
                    selectedToUpgrade(packageName,message,activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(getReactApplicationContext().getApplicationContext(),
                    STORE_FAILED, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Resolves e.g. "3.21.2 (2020/01/17)": the installed versionName plus BuildConfig.releaseTime;
     * the promise rejects on failure or with no activity.
     */
    @ReactMethod
    public void getVersionNameAndReleaseTime(Promise promise){
        try{
            Activity activity=getCurrentActivity();
            if(activity != null){
                promise.resolve(activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionName
                        + " (" + BuildConfig.releaseTime + ")");
            }else{
                promise.reject(new Exception("no current activity"));
            }
        }catch (Exception e){
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return "appUpdater";
    }
}
