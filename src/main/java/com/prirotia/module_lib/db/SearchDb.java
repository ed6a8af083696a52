/*
 * Keeps search history in the SEARCH_HISTORY table, one row per key, with the time it was last
 * used and how many times it was searched. insertData first asks hasData for the stored count,
 * then either updates that row or inserts a new one with count 1. queryAllData lists the ten most
 * recently used keys. Every method opens the database into the shared db field and closes it
 * before returning, and none of them is synchronized.
 */
package com.prirotia.module_lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchDb extends BaseDb {

    private static SearchDb searchDb;
    public static final String tableName = "SEARCH_HISTORY";


    public static final String SEARCH_KEY = "SEARCH_KEY";
    public static final String DATE = "DATE";
    public static final String COUNT = "COUNT";


    private SQLiteDatabase db;
    private BkSQLiteHelper sqLiteHelper;
    private SearchDb(Context context) {
        sqLiteHelper = new BkSQLiteHelper(context.getApplicationContext());
    }

    public static SearchDb getInstance(Context context){
        if(searchDb == null){
            searchDb = new SearchDb(context);
        }
        return searchDb;
    }

    public void deleteHistoryAtAll(){
        db = sqLiteHelper.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        closeDb(db);
    }

    public void deleteOneData(String key){
        db = sqLiteHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ").append(tableName).append(" where ").append(SEARCH_KEY).append(" =?");
        db.execSQL(sb.toString(), new Object[]{key});
        db.close();
    }

    public void insertData(String key) {
        // A count of 0 means the key has no row. Example: a key already searched twice has count
        // 2, so updateData writes 3 and the current time.
        int count = hasData(key);
        if(count != 0){
            updateData(key, count);
        } else {
            db = sqLiteHelper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            // The time is written into the SQL as a literal and the count starts at 1; only the
            // key is bound.
            sb.append(" insert into ").append(tableName).append(" ( ").append(SEARCH_KEY).append(",")
                    .append(DATE).append(",").append(COUNT).append(" ) values (?, ")
                    .append(System.currentTimeMillis()).append(", 1)");
            db.execSQL(sb.toString(), new Object[]{key});
            db.close();
        }

    }
    /**
     * Returns the COUNT of the first matching row, or 0 when the key is absent.
     */
    public int hasData(String key){
        db = sqLiteHelper.getReadableDatabase();
        String sql = "select " + COUNT+" from " + tableName + " where " + SEARCH_KEY + " =?";
        Cursor cursor = db.rawQuery(sql, new String[]{key});
        int count = 0;
        if(cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    public void updateData(String key,int count){
        db = sqLiteHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        // Writes the passed count plus one instead of incrementing in SQL, so callers must pass
        // the count they just read.
        sb.append("update ").append(tableName).append(" set ").append(DATE).append(" = ")
                .append(System.currentTimeMillis()).append(" , ").append(COUNT).append(" = ").append((count + 1))
                .append(" where ").append(SEARCH_KEY).append(" =?");
        db.execSQL(sb.toString(), new Object[]{key});
        db.close();
    }

    public List<String> queryAllData(){
        db = sqLiteHelper.getReadableDatabase();
        List<String> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(SEARCH_KEY).append(" from ").append(tableName).append(" order by ")
                .append(DATE).append(" desc").append(" limit 0,10 ");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        while(cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex(SEARCH_KEY)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public static String getCreateTabSql(){
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(tableName).append(" (ID INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(SEARCH_KEY+" TEXT NOT NULL, ").append(DATE + " INTEGER NOT NULL, ")
                .append(COUNT + " INTEGER NOT NULL )");
        return sb.toString();
    }
}
