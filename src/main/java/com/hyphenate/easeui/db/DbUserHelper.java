/*
 * Caches chat user profiles in the local user table and reads them back as EMUserInfo or EaseUser
 * objects. A single shared instance holds one writable database handle. init must run before any
 * other method, because every method uses that handle and it stays null until then. Writes stamp
 * each row with the current wall-clock time. Every lookup selects rows by user_id through a bound
 * parameter and reads only the first match.
 */
package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class DbUserHelper {
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String LAST_MODIFY_TIME_STAMP = "lastModifyTimestamp";
    private static DbUserHelper instance;

    private DbHelper sqlLiteHelper;
    private SQLiteDatabase db;

    /**
     * Double-checked locking makes sure at most one instance is built. The database handle is not
     * opened here; that happens in init.
     */
    public static DbUserHelper getInstance() {
        if (instance == null) {
            synchronized (DbUserHelper.class) {
                if (instance == null)
                    instance = new DbUserHelper();
            }
        }
        return instance;
    }

    /**
     * Each call builds a new helper and reopens the writable database. getWritableDatabase runs
     * onCreate on the very first open.
     */
    public void init(Context context) {
        sqlLiteHelper = new DbHelper(context, DbHelper.DB_NAME, null, DbHelper.DB_VERSION);
        db = sqlLiteHelper.getWritableDatabase();
    }

    /**
     * The mapping is username to user_id, nickname to user_name and avatar to user_avatar. The
     * stored timestamp is the insertion time in milliseconds, not a value taken from easeUser. If
     * a value for a not-null column is null, SQLiteDatabase.insert logs the error and returns -1
     * instead of throwing.
     */
    public void insertUser(EaseUser easeUser) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, easeUser.getUsername());
        values.put(USER_NAME, easeUser.getNickname());
        values.put(USER_AVATAR, easeUser.getAvatar());
        values.put(LAST_MODIFY_TIME_STAMP,System.currentTimeMillis());
        db.insert(DbHelper.TABLE_USER, null, values);
    }

    /**
     * Rewrites every row whose user_id matches the username and refreshes the timestamp. When no
     * row matches, nothing is written, so a new user needs insertUser instead.
     */
    public void updateUser(EaseUser easeUser) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, easeUser.getUsername());
        values.put(USER_NAME, easeUser.getNickname());
        values.put(USER_AVATAR, easeUser.getAvatar());
        values.put(LAST_MODIFY_TIME_STAMP,System.currentTimeMillis());
       db.update(DbHelper.TABLE_USER, values, USER_ID + " = ?", new String[]{easeUser.getUsername()});
    }


    /**
     * Returns true as soon as one matching row exists, and closes the cursor on both the found and
     * the not-found paths.
     */
    public boolean isExistence(String userId) {
        Cursor cursor = db.rawQuery("select * from " + DbHelper.TABLE_USER + " where " + USER_ID + " = ?", new String[]{userId});
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        if (cursor != null){
            cursor.close();
            return false;
        }
        return false;
    }


    /**
     * Runs the same query as isExistence. deleteUser calls it to confirm that a removal worked.
     */
    public boolean isExUser(String userId){
        Cursor cursor = db.rawQuery("select * from " + DbHelper.TABLE_USER + " where " + USER_ID + " = ?", new String[]{userId});
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        if (cursor != null){
            cursor.close();
            return false;
        }
        return false;
    }

    /**
     * Copies id, avatar and nickname from the first matching row only; the timestamp is not
     * copied. Returns null when no row matches.
     */
    public EMUserInfo queryUserByUserId(String userId) {
        EMUserInfo userInfo = null;
        Cursor cursor = db.rawQuery("select * from " + DbHelper.TABLE_USER + " where " + USER_ID + " = ?", new String[]{userId});
        if (cursor.moveToNext()) {
            userInfo = new EMUserInfo();
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            userInfo.setAvatarUrl(cursor.getString(cursor.getColumnIndex(USER_AVATAR)));
            userInfo.setNickName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
        }
        cursor.close();
        return userInfo ;
    }

    /**
     * Same lookup as queryUserByUserId, but it also copies lastModifyTimestamp into the result.
     */
    public EaseUser queryUserByUserIdFromEaseUser(String userId) {
        EaseUser easeUser = null;
        Cursor cursor = db.rawQuery("select * from " + DbHelper.TABLE_USER + " where " + USER_ID + " = ?", new String[]{userId});
        if (cursor.moveToNext()) {
            easeUser = new EaseUser();
            easeUser.setUsername(cursor.getString(cursor.getColumnIndex(USER_ID)));
            easeUser.setAvatar(cursor.getString(cursor.getColumnIndex(USER_AVATAR)));
            easeUser.setNickname(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            easeUser.setLastModifyTimestamp(cursor.getLong(cursor.getColumnIndex(LAST_MODIFY_TIME_STAMP)));
        }
        cursor.close();
        return easeUser;
    }


    /**
     * The userId filter and the single if, rather than a loop, mean the list holds either zero
     * elements or one.
     */
    public List<EMUserInfo> queryAllUser(String userId) {
        List<EMUserInfo> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + DbHelper.TABLE_USER + " where " + USER_ID + " = ?", new String[]{userId});
        if (cursor.moveToNext()) {
            EMUserInfo userInfo = new EMUserInfo();
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            userInfo.setAvatarUrl(cursor.getString(cursor.getColumnIndex(USER_AVATAR)));
            userInfo.setNickName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            list.add(userInfo);
        }
        cursor.close();
        return list;
    }


    /**
     * Deletes every row with this id, then re-queries the table. It returns true only if none
     * remain. A null id becomes the string "null" through String.valueOf, so the method matches
     * rows whose user_id is literally "null".
     */
    public boolean deleteUser(String studentId) {
        String[] args = {String.valueOf(studentId)};
        db.delete(DbHelper.TABLE_USER,USER_ID + " = ?",args);
        return !isExUser(studentId);
    }

    /**
     * Removes all rows but keeps the table itself. The name is concatenated straight into the SQL,
     * so it must be an existing table name such as DbHelper.TABLE_USER.
     */
    public void clearTable(String table){
        db.execSQL("delete from " + table);
    }
}
