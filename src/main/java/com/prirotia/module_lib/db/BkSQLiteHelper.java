/*
 * Opens the bk_cache.db database at version 3 and builds the JsonDb, SearchDb, VideoCatchDb and
 * UserDataDb tables from their create statements.
 */
package com.prirotia.module_lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BkSQLiteHelper extends SQLiteOpenHelper {

    private static final int VERSION = 3;
    private static final String DBNAME = "bk_cache.db";

    public BkSQLiteHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    public BkSQLiteHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        // Passes the fixed name and version, so the name and version arguments have no effect.
        super(context, DBNAME, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(JsonDb.getCreateTabSql());
        db.execSQL(SearchDb.getCreateTabSql());
        db.execSQL(VideoCatchDb.getCreateTabSql());
        db.execSQL(UserDataDb.getCreateTabSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-1 database lacks the video and user tables, and a version-2 one lacks only the
        // user table; the else-if keeps a version-1 upgrade from creating the user table twice.
        if(oldVersion < 2){
            db.execSQL(VideoCatchDb.getCreateTabSql());
            db.execSQL(UserDataDb.getCreateTabSql());
        } else if(oldVersion < 3){
            db.execSQL(UserDataDb.getCreateTabSql());
        }
    }

}
