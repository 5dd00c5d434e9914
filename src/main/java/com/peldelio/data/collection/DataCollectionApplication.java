/*
 * Static entry point for the data collection library. init stores the host Application, creates
 * the database singleton and starts the periodic upload work through UploadDataManager. The
 * setters change shared static settings such as the header, token, batch count, interval, URL and
 * log flag. insertData and queryByCount pass straight to DBManager, but until init has run they
 * only log a warning or return an empty string.
 */
package com.peldelio.data.collection;

import android.app.Application;
import android.util.Log;

import com.peldelio.data.collection.constant.HeaderParam;
import com.peldelio.data.collection.constant.WorkParam;
import com.peldelio.data.collection.db.DBManager;
import com.peldelio.data.collection.utils.LogUtils;
import com.peldelio.data.collection.work.UploadDataManager;
import com.peldelio.data.collection.work.UploadDataWork;

/**
 * 实现对于data core的application的初始类
 */

public class DataCollectionApplication {
    private static final String TAG = "data_collection";
    public static boolean DEBUG;
    public static String SET_URL = "";
    public static int COUNT = 10;
    public static HeaderParam mHeaderParam;
    private static UploadDataManager mUploadDataManager;
    private static DBManager mDBManager;
    private static Application app;

    /*
     * 如果需要打印日志的话
     * */
    public static boolean LOG_DEBUG;

    /**
     * The header and debug flag are replaced on every call. The database and upload work start
     * only on the first call, because app is set once and never cleared.
     */
    public static synchronized void init(Application application, HeaderParam headerParam, boolean debug) {
        DataCollectionApplication.mHeaderParam = headerParam;
        DEBUG = debug;

        Log.d("zp_test", "debug: " + DEBUG);
        Log.d("zp_test", "app: " + (app == null));

        if (app != null) {
            return;
        }
        DataCollectionApplication.app = application;
        // initDB reads app, so it must run after app is assigned on the line above.
        DataCollectionApplication.initDB();
        DataCollectionApplication.initDataManagerAndStart();
    }

    private DataCollectionApplication() {
    }

    public static void setHeaderParam(HeaderParam headerParam) {
        DataCollectionApplication.mHeaderParam = headerParam;
    }

    public static void setToken(String token) {
        if (mHeaderParam == null) {
            return;
        }
        // Ignored when no header has been set; otherwise it changes the shared header object in
        // place.
        mHeaderParam.Authorization = token;
    }

    public static void setCount(int count) {
        DataCollectionApplication.COUNT = count;
    }

    /*
     * 设置上传的时间间隔
     * */
    public static void setUploadTime(int time) {
        // A negative interval becomes 0. The new value takes effect only when upload work is next
        // started, since WorkParam.TIME is read there.
        if (time <= 0) {
            time = 0;
        }

        WorkParam.TIME = time;
    }

    public static void setSetUrl(String url) {
        DataCollectionApplication.SET_URL = url;
    }

    /**
     * Needs init to have stored app first. The manager is created once, but the upload work is
     * started again on every call, including each startUploadWork call.
     */
    private static synchronized void initDataManagerAndStart() {
        if (app == null) {
            Log.d(TAG, "must init application");
            return;
        }

        if (mUploadDataManager == null) {
            mUploadDataManager = UploadDataManager.getInstance(app.getApplicationContext());
        }
        mUploadDataManager.startUploadWork(UploadDataWork.class, WorkParam.TIME, WorkParam.UNIT);
    }

    /**
     * 初始化数据库实体
     */
    private static void initDB() {
        if (mDBManager == null) {
            mDBManager = DBManager.getInstance(app.getApplicationContext());
        }
    }

    public static void startUploadWork() {
        DataCollectionApplication.initDataManagerAndStart();
    }

    public static void insertData(String key, String json) {
        if (mDBManager != null) {
            boolean flag = mDBManager.insertUploadData(key, json);
            LogUtils.d("insert: " + flag);
        } else {
            Log.w(TAG, "DBManager is null, insert fail!");
        }
    }

    /**
     * Returns an empty string before init; otherwise returns the JSON array text built by
     * DBManager.
     */
    public static String queryByCount(int count) {
        if (mDBManager != null) {
            return mDBManager.queryByCount(count);
        }
        return "";
    }

    public static DBManager getDBManager() {
        return DataCollectionApplication.mDBManager;
    }

    public static void setLogDebug(boolean logDebug) {
        DataCollectionApplication.LOG_DEBUG = logDebug;
    }
}
