/*
 * Stores collected events in one SQLite table and reads them back as JSON batches. A single
 * instance, created with double-checked locking, wraps the open helper. Each query and update
 * method is synchronized, opens the database, runs one statement and closes it. Batches are
 * selected with a limit and no ORDER BY. An inclusive _id range then drives the state update, the
 * retry-count update or the deletion.
 */
package com.peldelio.data.collection.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;

public class DBManager {
    private DataCollectionDBOpenHelper dataOpenHelper;
    /**
     * Volatile, so a thread that skips the lock sees a fully built instance after the first null
     * check.
     */
    private static volatile DBManager dbManager;
    private final static Object OBJ = new Object();

    /* 获取DBManager的单例 */
    public static DBManager getInstance(Context context) {
        if (null == dbManager) {
            synchronized (OBJ) {
                if (null == dbManager) {
                    // The helper uses the context from the first getInstance call; contexts passed
                    // on later calls are ignored.
                    dbManager = new DBManager(context);
                }
            }
        }
        return dbManager;
    }

    private DBManager(Context context) {
        if (null == dataOpenHelper) {
            dataOpenHelper = new DataCollectionDBOpenHelper(context);
        }
    }

    /**
     * Stores the current time in milliseconds as the time stamp. upload_state and upload_times
     * take the table default of 0.
     */
    public synchronized boolean insertUploadData(String key, String json) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(DatabaseConstant.UploadDataColumnName.KEY, key);
        values.put(DatabaseConstant.UploadDataColumnName.JSON_VALUE, json);
        long timeStamp = new Date().getTime();
        values.put(DatabaseConstant.UploadDataColumnName.TIME_STAMP, timeStamp);
        // insert reports failure by returning -1 instead of throwing, and that is the only case
        // that yields false.
        long result = db.insert(DatabaseConstant.Table.UPLOAD_DATA, null, values);
        boolean flag = false;
        if (result != -1) {
            flag = true;
        }
        db.close();
        return flag;
    }


    /**
     * 根据插入时的时间戳来查询
     */
    public synchronized String queryAccordingTime(String time) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return "";
        }

        String selection = DatabaseConstant.UploadDataColumnName.TIME_STAMP + "<=?";
        String[] items = new String[]{time};
        Cursor cursor = db.rawQuery("select * from " + DatabaseConstant.Table.UPLOAD_DATA + " where " + selection, items);

        StringBuilder stringBuilder = new StringBuilder();
        if (cursor != null) {
            stringBuilder.append("[");
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.KEY));
                String value = cursor.getString(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.JSON_VALUE));

                stringBuilder.append("{");
                stringBuilder.append("\"");
                stringBuilder.append("eventCode");
                stringBuilder.append("\"");
                stringBuilder.append(":");
                stringBuilder.append("\"");
                stringBuilder.append(key);
                stringBuilder.append("\"");
                stringBuilder.append(",");
                stringBuilder.append("\"");
                stringBuilder.append("payload");
                stringBuilder.append("\"");
                stringBuilder.append(":");
                stringBuilder.append(value);
                stringBuilder.append("}");
                // A comma is added after every object except the last. For example, rows a with
                // payload {"x":1} and b with payload 2 give
                // [{"eventCode":"a","payload":{"x":1}},{"eventCode":"b","payload":2}].
                if (!cursor.isLast()) {
                    stringBuilder.append(",");
                }
            }
            if (stringBuilder.toString().endsWith(",")) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            stringBuilder.append("]");
            cursor.close();
        }
        db.close();
        return stringBuilder.toString();
    }

    /**
     * Deletes with the same text comparison on the time stamp as queryAccordingTime.
     */
    synchronized void deleteAccordingTime(String time) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }

        String selection = DatabaseConstant.UploadDataColumnName.TIME_STAMP + "<=?";
        String[] items = new String[]{time};
        db.execSQL("delete from " + DatabaseConstant.Table.UPLOAD_DATA + " where " + selection, items);

        db.close();
    }

    /**
     * Returns at most count rows in SQLite's default order; for count 10, the array holds up to 10
     * objects. In SQLite, a negative limit means no limit.
     */
    public synchronized String queryByCount(int count) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return "";
        }
        Cursor cursor = db.rawQuery("select * from " + DatabaseConstant.Table.UPLOAD_DATA + " where 1=1" + " limit " + count, null);
        String content = jointString(cursor);
        db.close();
        return content;
    }

    /**
     * Both ends of the range are inclusive, so 5 and 14 remove ids 5 through 14.
     */
    public synchronized void deleteByCount(int firstId, int lastId) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }
        db.execSQL("delete from " + DatabaseConstant.Table.UPLOAD_DATA + " where _id >=" + firstId + " and _id<=" + lastId);
        db.close();
    }

    /**
     * Returns true only when each of the first count rows has state 0. An empty table also gives
     * true, because the loop never clears the flag.
     */
    public synchronized boolean canUpload(int count) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return false;
        }
        Cursor cursor = db.rawQuery("select * from " + DatabaseConstant.Table.UPLOAD_DATA + " where 1=1" + " limit " + count, null);
        boolean flag = true;
        if (cursor == null) {
            return false;
        }
        while (cursor.moveToNext()) {
            int state = cursor.getInt(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.UPLOAD_STATE));
            if (state != 0) {
                flag = false;
                break;
            }
        }
        cursor.close();
        db.close();
        return flag;
    }

    /**
     * Sets the state for the inclusive _id range; canUpload reads this column.
     */
    public synchronized void updateState(int firstId, int lastId, int state) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }
        db.execSQL("update " + DatabaseConstant.Table.UPLOAD_DATA + " set " + DatabaseConstant.UploadDataColumnName.UPLOAD_STATE + "=" + state + " where _id >=" + firstId + " and _id<=" + lastId);
        db.close();
    }

    /**
     * Increments the counter inside SQL, so no read is needed first.
     */
    public synchronized void updateTimes(int firstId, int lastId) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }

        String sql = "update " + DatabaseConstant.Table.UPLOAD_DATA + " set " + DatabaseConstant.UploadDataColumnName.UPLOAD_TIMES + "=" + DatabaseConstant.UploadDataColumnName.UPLOAD_TIMES + "+" + 1 + " where _id >=" + firstId + " and _id<=" + lastId;
        Log.d("zp_test", "sql: " + sql);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Returns true only when each of the first count rows has been tried at least 3 times. Counts
     * of 3, 4 and 2 give false at the third row. An empty table gives true.
     */
    public synchronized boolean needDelete(int count) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return false;
        }
        Cursor cursor = db.rawQuery("select * from " + DatabaseConstant.Table.UPLOAD_DATA + " where 1=1" + " limit " + count, null);
        boolean flag = true;
        if (cursor == null) {
            return false;
        }
        while (cursor.moveToNext()) {
            int times = cursor.getInt(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.UPLOAD_TIMES));
            if (times < 3) {
                flag = false;
                break;
            }
        }
        cursor.close();
        db.close();
        return flag;
    }

    /**
     * Returns the _id of the first row of an unordered select, or -1 when there is no database or
     * the table is empty.
     */
    public synchronized int getFirstId() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return -1;
        }
        Cursor cursor = db.rawQuery("select * from " + DatabaseConstant.Table.UPLOAD_DATA + " where 1=1" + " limit " + 1, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            db.close();
            return id;
        }
        db.close();
        return -1;
    }

    /**
     * 实现自定义json格式
     */
    private String jointString(Cursor cursor) {
        StringBuilder stringBuilder = new StringBuilder();
        if (cursor != null) {
            stringBuilder.append("[");
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.KEY));
                String value = cursor.getString(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.JSON_VALUE));

                stringBuilder.append("{");
                stringBuilder.append("\"");
                stringBuilder.append("eventCode");
                stringBuilder.append("\"");
                stringBuilder.append(":");
                stringBuilder.append("\"");
                stringBuilder.append(key);
                stringBuilder.append("\"");
                stringBuilder.append(",");
                stringBuilder.append("\"");
                stringBuilder.append("payload");
                stringBuilder.append("\"");
                stringBuilder.append(":");
                stringBuilder.append(value);
                stringBuilder.append("}");
                if (!cursor.isLast()) {
                    stringBuilder.append(",");
                }
            }
            if (stringBuilder.toString().endsWith(",")) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            stringBuilder.append("]");
            cursor.close();
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one object from the next row only, and returns an empty string if the cursor is null
     * or has no row.
     */
    private String jointObjString(Cursor cursor) {
        if (cursor == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (cursor.moveToNext()) {
            String key = cursor.getString(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.KEY));
            String value = cursor.getString(cursor.getColumnIndex(DatabaseConstant.UploadDataColumnName.JSON_VALUE));

            stringBuilder.append("{");
            stringBuilder.append("\"");
            stringBuilder.append("eventCode");
            stringBuilder.append("\"");
            stringBuilder.append(":");
            stringBuilder.append("\"");
            stringBuilder.append(key);
            stringBuilder.append("\"");
            stringBuilder.append(",");
            stringBuilder.append("\"");
            stringBuilder.append("payload");
            stringBuilder.append("\"");
            stringBuilder.append(":");
            stringBuilder.append(value);
            stringBuilder.append("}");
        }

        return stringBuilder.toString();
    }

    /**
     * Delegates to the helper, whose override retries the open once.
     */
    private synchronized SQLiteDatabase getWritableDatabase() {
        return dataOpenHelper.getWritableDatabase();
    }

    private synchronized SQLiteDatabase getReadableDatabase() {
        return dataOpenHelper.getReadableDatabase();
    }
}
