/*
 * Helpers for subclasses that close a database or a cursor, skipping null or already closed
 * objects so cleanup code can call them unconditionally.
 */
package com.prirotia.module_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作基类
 */
public class BaseDb {

    protected void closeDb(SQLiteDatabase db) {
        if (db != null && db.isOpen()) db.close();
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }
}
