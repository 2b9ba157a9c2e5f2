package com.zendadex.tamilnewspaper.tabsforcategories;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs queries on the MY_DATABASE category table. Each call opens the database anew, so it sees
 * the file as it is then, also after deleteDatabase.
 */
public class SqlHandler {

    public static final String DATABASE_NAME = "MY_DATABASE";
    public static final int DATABASE_VERSION = 1;
    Context context;

    public SqlHandler(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        return new SqlDbHelper(context, DATABASE_NAME, null, DATABASE_VERSION).getWritableDatabase();
    }

    public void executeQuery(String query) {
        SQLiteDatabase db = open();
        db.execSQL(query);
        db.close();
    }

    public Cursor selectQuery(String query) {
        return open().rawQuery(query, null);
    }
}
