/*
 * Initializes the reader's shared components when Android creates this ContentProvider at process
 * start. onCreate stores the application context, opens the configuration preferences, then
 * constructs the image manager, the Android library and the FBReaderApp in that order. None of
 * those objects is kept here, so their constructors run only for their effects. The data methods
 * are stubs that expose nothing.
 */
package org.geometerplus.android.fbreader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.geometerplus.android.fbreader.config.Config;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageManager;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.util.ContextHolder;

public class FBReaderInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Without a context nothing can be initialized, so the provider reports that it failed to
        // load.
        if (context == null)
            return false;
        ContextHolder.initial(context);
        // This must run before any Config getter or setter, because its preferences stay null
        // until init.
        Config.Instance().init(context);
        new ZLAndroidImageManager();
        new ZLAndroidLibrary(context);
        new FBReaderApp(Paths.systemInfo(context));
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        // No rows are ever deleted, so this always reports zero; update does the same.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type or data is served, so getType, insert and query all return null.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
            @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
            @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
