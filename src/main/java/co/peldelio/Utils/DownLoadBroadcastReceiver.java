/*
 * Handles a download-finished broadcast. It first checks that the finished download is the one
 * whose id is stored under "DOWNLOAD_APK" in private shared preferences, then asks DownloadManager
 * for that download's status and local file path. On success it opens the file with an ACTION_VIEW
 * intent typed as an Android package archive. On failure it shows a toast and removes the download
 * entry. The id must already be stored when the broadcast arrives, or the broadcast is ignored.
 */
package co.peldelio.Utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1 while a missing stored id reads as 0, so a broadcast without
        // an id never matches, even when nothing was stored.
        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long id = context.getSharedPreferences("DOWNLOAD_APK", Context.MODE_PRIVATE).getLong("DOWNLOAD_APK", 0);
        if (id != downId) {
            //不是刚好当前任务
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent install = new Intent(Intent.ACTION_VIEW);
        String apkFilePath = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor c = manager.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    //下载成功
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                        if (uriString != null) {
                            apkFilePath = Uri.parse(uriString).getPath();
                        }
                    } else {
                        apkFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                } else {
                    //下载失败
                    Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
                    // remove drops the failed entry from DownloadManager, so it is not picked up
                    // again.
                    manager.remove(downId);
                    c.close();
                    return;
                }
            }
            c.close();
        }
        // The path stays null when the cursor is null, has no row, or the URI column is empty; in
        // those cases nothing is launched.
        if (apkFilePath == null) {
            return;
        }
        File file = new File(apkFilePath);

        //Android 7.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // The authority is the package name plus ".fileProvider"; it has to match a provider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +
                    ".fileProvider", file);
            // Without this read grant, the installer activity could not open the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        }
        // The activity is started from the application context rather than an activity, and that
        // requires FLAG_ACTIVITY_NEW_TASK.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(install);
    }

}
