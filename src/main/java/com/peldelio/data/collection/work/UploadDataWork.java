/*
 * Synchronous worker, run on a WorkManager background thread, that uploads one batch of COUNT + 1
 * rows per run. It first deletes the earliest batch when needDelete says so, then marks the next
 * batch as uploading and posts it with uploadDataSync. A 2xx response deletes the batch; a missing
 * or non-2xx response resets the batch state and calls updateTimes on it. A first id of -1 ends
 * the run as failure.
 */
package com.peldelio.data.collection.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peldelio.data.collection.DataCollectionApplication;
import com.peldelio.data.collection.db.DBManager;
import com.peldelio.data.collection.http.OkHttpManager;
import com.peldelio.data.collection.utils.CommonUtils;
import com.peldelio.data.collection.utils.LogUtils;

import okhttp3.Response;

public class UploadDataWork extends Worker {
    private DBManager mDBManager;

    public UploadDataWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mDBManager = DBManager.getInstance(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d("do work");
        int startId = mDBManager.getFirstId();
        // 数据库为空可说明数据全上传
        if (startId == -1) {
            return Result.failure();
        }

        // With COUNT 10 and a first id of 100, the id range is 100 to 110 and queryByCount asks
        // for 11 rows.
        int count = DataCollectionApplication.COUNT;
        LogUtils.d("need delete: " + mDBManager.needDelete(count + 1));
        // 需要时删除最早的一批数据，再重新取起始 id，为空 -1
        if (mDBManager.needDelete(count + 1)) {
            mDBManager.deleteByCount(startId, startId + count);
            startId = mDBManager.getFirstId();
            if (startId == -1) {
                return Result.failure();
            }
        }

        LogUtils.d("can upload: " + mDBManager.canUpload(count + 1));
        if (mDBManager.canUpload(count + 1)) {
            // 标记为上传中
            mDBManager.updateState(startId, startId + count, 1);
            LogUtils.d("upload string: " + mDBManager.queryByCount(count + 1));
            LogUtils.d("url: " + CommonUtils.url());
            Response response = OkHttpManager.getInstance().uploadDataSync(
                    CommonUtils.url(), mDBManager.queryByCount(count + 1));
            // A null response means no HTTP reply arrived at all; the batch is unmarked so that it
            // stays in the database.
            if (response == null) {
                mDBManager.updateTimes(startId, startId + count);
                mDBManager.updateState(startId, startId + count, 0);
                return Result.failure();
            }
            LogUtils.d("code: " + response.code() + " success: " + response.isSuccessful());
            response.close();
            if (response.isSuccessful()) {
                mDBManager.deleteByCount(startId, startId + count);
                return Result.success();
            } else {
                mDBManager.updateState(startId, startId + count, 0);
                mDBManager.updateTimes(startId, startId + count);
                return Result.failure();
            }
        } else {
            // Too few rows is not an error here: the run succeeds without changing the database.
            return Result.success();
        }
    }
}
