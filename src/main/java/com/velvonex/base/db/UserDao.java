/*
 * Keeps logged-in accounts in a local SQLite table keyed by user name, storing each User as Gson
 * JSON beside its id and a login timestamp. The singleton opens the database through ContextUtil,
 * so ContextUtil.init must run first. saveUser stamps the time and replaces any row with the same
 * name, updateUser rewrites the data without touching the timestamp, and getLatestLoginUser walks
 * the rows from newest to oldest.
 */
package com.velvonex.base.db;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.*;

import com.google.gson.Gson;
import com.velvonex.base.bean.User;
import com.velvonex.base.utils.ContextUtil;

public class UserDao extends SQLiteOpenHelper {
    private static final Gson GSON = new Gson();
    private static UserDao instance;

    private UserDao(Context context) {
        super(context, "velvonex_user.db", null, 1);
    }

    public static synchronized UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao(ContextUtil.get());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_name is the primary key, so each name has at most one row; login_time orders the
        // history.
        db.execSQL("CREATE TABLE user (user_name TEXT PRIMARY KEY, user_id TEXT, login_time INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveUser(User user) {
        ContentValues values = toValues(user);
        values.put("login_time", System.currentTimeMillis());
        // CONFLICT_REPLACE overwrites an existing row for the same user_name, so logging in again
        // moves that account to the top of the login_time order.
        getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateUser(User user) {
        // toValues has no login_time, so an update keeps the row's place in the history; a name
        // with no row updates nothing.
        getWritableDatabase().update("user", toValues(user), "user_name = ?", new String[]{user.getUserName()});
    }

    public void deleteUserWithoutId(String userName) {
        // Deletes the row only when its id is null or empty; a row for the same name that has an
        // id is kept.
        getWritableDatabase().delete("user", "user_name = ? AND (user_id IS NULL OR user_id = '')", new String[]{userName});
    }

    public User getLatestLoginUser(int index) {
        // The limit "index,1" skips index rows and returns one: index 0 is the latest login and 1
        // the one before it. Past the end the cursor is empty and null is returned.
        try (Cursor cursor = getReadableDatabase().query("user", new String[]{"data"}, null, null, null, null, "login_time DESC", index + ",1")) {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), User.class) : null;
        }
    }

    private ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put("user_name", user.getUserName());
        values.put("user_id", user.getUserId());
        values.put("data", GSON.toJson(user));
        return values;
    }
}
