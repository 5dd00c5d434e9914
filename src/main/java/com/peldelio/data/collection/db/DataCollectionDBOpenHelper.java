/*
 * Creates and opens the SQLite file collection.db at schema version 1, holding the single upload
 * table. DBManager calls the overridden getters, which retry once when opening fails. Because
 * onUpgrade is empty, raising the version would keep the existing table unchanged.
 */
package com.peldelio.data.collection.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

/**
 * SQLite数据库Open Helper
 */

public class DataCollectionDBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "collection.db";
    private static int DB_VERSION = 1;

    public DataCollectionDBOpenHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createUploadDataTable(db);
    }

    private void createUploadDataTable(SQLiteDatabase db) {
        // The autoincrement _id gives each row a new, higher id, which the range updates use. The
        // state and retry count both start at 0.
        String sql = "create table if not exists " + DatabaseConstant.Table.UPLOAD_DATA + "(_id integer primary key autoincrement,"
                + DatabaseConstant.UploadDataColumnName.KEY + " text,"
                + DatabaseConstant.UploadDataColumnName.JSON_VALUE + " text,"
                + DatabaseConstant.UploadDataColumnName.UPLOAD_STATE + " integer DEFAULT 0,"
                + DatabaseConstant.UploadDataColumnName.UPLOAD_TIMES + " integer DEFAULT 0,"
                + DatabaseConstant.UploadDataColumnName.TIME_STAMP + " text" + ")";
        db.execSQL(sql);
    }

    /**
     * Only called when DB_VERSION rises above the stored version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // A second exception from the retry propagates to the caller.
        try {
            return super.getWritableDatabase();
        } catch (Exception e) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            return super.getReadableDatabase();
        } catch (Exception e) {
            return super.getReadableDatabase();
        }
    }
}
