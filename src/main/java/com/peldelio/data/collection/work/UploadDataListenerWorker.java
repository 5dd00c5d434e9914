/*
 * Asynchronous WorkManager worker that uploads one batch of stored rows per run. startWork marks
 * the batch starting at the first id with state 1 in DBManager, posts it with
 * OkHttpManager.uploadData and completes its future from the HTTP callback. A successful response
 * deletes the batch. A network failure, an error status or an exception thrown before the call
 * resets the batch to state 0.
 */
package com.peldelio.data.collection.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.peldelio.data.collection.db.DBManager;
import com.peldelio.data.collection.http.OkHttpManager;
import com.peldelio.data.collection.utils.CommonUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadDataListenerWorker extends ListenableWorker {
    private DBManager mDBManager;
    private SettableFuture<Result> mFuture;
    /**
     * With mCount 2 and a first id of 10, updateState and deleteByCount get the range 10 to 12,
     * and queryByCount asks for 3 rows.
     */
    private int mCount = 2;

    public UploadDataListenerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mDBManager = DBManager.getInstance(context);
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // WorkManager waits on this future, so every branch below sets it exactly once.
        mFuture = SettableFuture.create();
        // startId is read once and reused unchanged inside the callbacks, which run later on an
        // OkHttp thread.
        final int startId = mDBManager.getFirstId();
        try {
            Log.d("zp_test", "can upload: " + mDBManager.canUpload(mCount));
            if (mDBManager.canUpload(mCount)) {
                mDBManager.updateState(startId, startId + mCount, 1);
                // The body holds the same mCount + 1 rows as the marked range startId..startId+mCount.
                OkHttpManager.getInstance().uploadData(CommonUtils.url(), mDBManager.queryByCount(mCount + 1), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("zp_test", "failure: " + e.toString());
                        mDBManager.updateState(startId, startId + mCount, 0);
                        mFuture.set(Result.failure());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("zp_test", "success: " + response.isSuccessful());
                        Log.d("zp_test", "success: " + response.code());
                        // isSuccessful only checks the status code, so it still works after close.
                        response.close();
                        if (response.isSuccessful()) {
                            mDBManager.deleteByCount(startId, startId + mCount);
                            mFuture.set(Result.success());
                        } else {
                            mDBManager.updateState(startId, startId + mCount, 0);
                            mFuture.set(Result.failure());
                        }
                    }
                });
            } else {
                // Too few rows ends the run as failure, without marking anything.
                mFuture.set(Result.failure());
            }
        } catch (Exception e) {
            mDBManager.updateState(startId, startId + mCount, 0);
            mFuture.set(Result.failure());
        }
        return mFuture;
    }
}
