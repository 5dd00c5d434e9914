package co.peldelio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

/**
 * JS module "deleteFile": removes files or directory trees and always resolves true, even when
 * deletion fails.
 */
public class DeleteFileModule extends ReactContextBaseJavaModule {

    DeleteFileModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Deletes depth first, because a directory can only be removed once it is empty. Failures are
     * logged and the walk continues.
     */
    private void deleteFileDirectory(File file) {
        if (file.isDirectory()) {
            // list() returns null if the directory cannot be read; it is then left as it is.
            String[] fileList = file.list();
            for (String path : fileList != null ? fileList : new String[0]) {
                File tempFile = new File(file, path);
                if (tempFile.isDirectory()) {
                    deleteFileDirectory(tempFile);
                } else {
                    if (!tempFile.delete())
                        Log.e("Failed del file, file", tempFile.getPath());
                }
            }
            if (!file.delete())
                Log.e("Failed del dir, dir", file.getPath());
        } else {
            if (!file.delete())
                Log.e("Failed del file, its", file.getPath());
        }
    }

    private void deleteSingleFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Resolves true whether or not the file existed or was deleted.
     */
    @ReactMethod
    public void deleteFile(String filePath, Promise promise) {
        File file = new File(filePath);
        deleteSingleFile(file);
        promise.resolve(true);
    }

    @ReactMethod
    public void deleteDirectory(String filePath, Promise promise) {
        File file = new File(filePath);
        deleteFileDirectory(file);
        promise.resolve(true);
    }

    /**
     * Offers the file to other apps through the system share sheet, as a content URI of the app's
     * file provider with a read grant; a file outside the provider's folders rejects.
     */
    @ReactMethod
    public void shareWithSystem(String filePath, Promise promise) {
        try {
            Context context = getReactApplicationContext();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(share, null);
            // Started from the application context, which has no activity task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return "deleteFile";
    }
}
