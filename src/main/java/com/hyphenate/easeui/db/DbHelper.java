/*
 * Builds the local SQLite database that caches user profiles in a single user table.
 * SQLiteOpenHelper decides whether to create or upgrade it when the database is first opened.
 */
package com.hyphenate.easeui.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "user.db";

    public static final String TABLE_USER = "user";

    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. A higher value
     * routes existing installs to onUpgrade rather than onCreate, so editing the create statement
     * alone will not change tables that already exist.
     */
    public static final int DB_VERSION = 1;

    /**
     * The id column is the only key. user_id carries no unique constraint, so several rows with
     * the same user_id can exist.
     */
    private static final String STUDENTS_CREATE_TABLE_SQL = "create table " + TABLE_USER +
            "(id integer primary key autoincrement," +
            "user_id varchar(20) not null," +
            "user_name varchar(11) not null," +
            "user_avatar text not null," +
            "lastModifyTimestamp long not null);";

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DbHelper(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }


    /**
     * Runs only when the database file does not exist yet, which is when the user table is
     * created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(STUDENTS_CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
