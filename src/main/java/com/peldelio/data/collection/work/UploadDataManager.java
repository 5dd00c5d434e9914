/*
 * Singleton that schedules the periodic upload worker with WorkManager. startUploadWork builds a
 * PeriodicWorkRequest tagged "upload" that runs only with a network connection and when storage is
 * not low. It then cancels any unique work named "upload" and enqueues the new request under that
 * name. The id of the last request built is kept for getRequestId.
 */
package com.peldelio.data.collection.work;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class UploadDataManager {
    public static final String UPLOAD = "upload";
    private UUID mRequestId;
    private static UploadDataManager mInstance;
    private static final Object mObj = new Object();

    private Context mContext;

    private UploadDataManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is stored; later calls ignore their argument and return the
     * same instance.
     */
    public static UploadDataManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (mObj) {
                if (mInstance == null) {
                    mInstance = new UploadDataManager(context);
                }
            }
        }
        return mInstance;
    }

    private Constraints buildConstraint() {
        return new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresStorageNotLow(true)
                .build();
    }

    /**
     * delay is the repeat interval of the periodic request, and WorkManager raises values below
     * its 15-minute minimum to that minimum, so 5 MINUTES runs every 15 minutes.
     */
    private synchronized PeriodicWorkRequest buildPeriodicWork(String tag,
                                                               Class<? extends Worker> workerClass,
                                                               int delay,
                                                               TimeUnit timeUnit) {
        return new PeriodicWorkRequest
                .Builder(workerClass, delay, timeUnit)
                .setConstraints(buildConstraint())
                .addTag(tag)
                .build();
    }

    /**
     * Null arguments make this a no-op, and a negative delay becomes 0 before the library applies
     * its minimum.
     */
    public void startUploadWork(Class<? extends Worker> workerClass, int delay, TimeUnit timeUnit) {
        if (workerClass == null || timeUnit == null) {
            return;
        }
        if (delay < 0) {
            delay = 0;
        }
        PeriodicWorkRequest work = buildPeriodicWork(UPLOAD, workerClass, delay, timeUnit);
        mRequestId = work.getId();
        // The cancel comes first so that the KEEP policy below finds no unfinished "upload" work
        // to keep, and each call replaces the schedule with the new request.
        WorkManager.getInstance(mContext).cancelUniqueWork(UPLOAD);
        WorkManager
                .getInstance(mContext)
                .enqueueUniquePeriodicWork(UPLOAD, ExistingPeriodicWorkPolicy.KEEP, work);
    }

    /**
     * The argument is a unique work name rather than a tag; passing UPLOAD cancels the schedule
     * made by startUploadWork.
     */
    public void cancelWork(String tag) {
        WorkManager.getInstance(mContext).cancelUniqueWork(tag);
    }

    /**
     * Null until startUploadWork has built a request.
     */
    public UUID getRequestId() {
        return mRequestId;
    }
}
