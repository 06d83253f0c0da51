package com.syvotia.task.databasetask.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.syvotia.task.WelfareApp;

/**
 * The task module's store: the Login and Profile tables in SQLite. Every write notifies observers of its URI.
 */
public class WelfareContentProvider extends ContentProvider {

    private static final String AUTHORITY_SUFFIX = ".welfare.provider";
    private static final String LOGIN_OUT = "logout";

    private SQLiteOpenHelper helper;

    public static void buildUri() {
        Uri base = Uri.parse("content://" + WelfareApp.getApplication().getPackageName() + AUTHORITY_SUFFIX);
        TaskDataContract.Login.CONTENT_URI = Uri.withAppendedPath(base, TaskDataContract.Login.TABLE);
        TaskDataContract.Login.CONTENT_URI_LOGIN_OUT = Uri.withAppendedPath(TaskDataContract.Login.CONTENT_URI, LOGIN_OUT);
        TaskDataContract.Profile.CONTENT_URI = Uri.withAppendedPath(base, TaskDataContract.Profile.TABLE);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "welfare.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Login (_id INTEGER PRIMARY KEY AUTOINCREMENT, appId INTEGER, openId TEXT,"
                        + " platform INTEGER, data TEXT, accountId INTEGER UNIQUE, gToken TEXT, isLogin INTEGER,"
                        + " isNew INTEGER, registeredTime INTEGER)");
                db.execSQL("CREATE TABLE Profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER UNIQUE,"
                        + " nickName TEXT, age INTEGER, sex INTEGER, headerImg TEXT, address TEXT, birthday TEXT,"
                        + " data1 TEXT, data2 TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if (LOGIN_OUT.equals(uri.getLastPathSegment())) {
            count = helper.getWritableDatabase().delete(TaskDataContract.Login.TABLE, "isLogin = ?", new String[]{"0"});
        } else {
            count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
