package co.peldelio;

import android.util.Log;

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
            // list() returns null if the directory cannot be read, and the loop would then throw.
            String[] fileList = file.list();
            for (String path : fileList) {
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

    @ReactMethod
    public void shareWithSystem(String filePath, Promise promise) {
    }

    @Override
    public String getName() {
        return "deleteFile";
    }
}
