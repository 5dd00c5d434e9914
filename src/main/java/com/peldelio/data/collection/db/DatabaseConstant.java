/*
 * Names the upload table and its columns, which the open helper uses to build the schema and
 * DBManager uses in its SQL.
 */
package com.peldelio.data.collection.db;

public class DatabaseConstant {
    public static class Table {
        public static final String UPLOAD_DATA = "upload_data";
    }

    public static class UploadDataColumnName {
        public static final String KEY = "d_key";
        public static final String JSON_VALUE = "json_value";
        public static final String UPLOAD_STATE = "upload_state";
        public static final String UPLOAD_TIMES = "upload_times";
        public static final String TIME_STAMP = "time_stamp";
    }
}
