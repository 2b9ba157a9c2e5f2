/*
 * Defines one SQLite table with an autoincrement row number and three required text columns,
 * CatName, CatId and CatEnabled. onCreate runs the schema script once, and onUpgrade rebuilds the
 * table by dropping it and calling onCreate.
 */
package com.zendadex.tamilnewspaper.tabsforcategories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_TABLE = "PHONE_CONTACTS";
    public static final String COLUMN1 = "slno";
    public static final String COLUMN2 = "CatName";
    public static final String COLUMN3 = "CatId";
    public static final String COLUMN4 = "CatEnabled";


    private static final String SCRIPT_CREATE_DATABASE =
            "create table "
                    + DATABASE_TABLE + " (" +

                    COLUMN1 + " integer primary key autoincrement, " +
                    COLUMN2 + " text not null, " +
                    COLUMN3 + " text not null, " +
                    COLUMN4 + " text not null);";


    public SqlDbHelper(Context context, String database, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, database, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT_CREATE_DATABASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away every stored row, because the table is dropped before the
        // script recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + SqlDbHelper.DATABASE_TABLE);
        onCreate(db);
    }


}
