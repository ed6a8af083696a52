/*
 * Caches JSON text by URL in the JSONCACHE table through one shared instance. Each insert adds a
 * new row stamped with the current time, so a URL can have many rows, and the readers take the
 * newest one. Each call opens the database into the shared db field and closes it when done. The
 * synchronized methods and the background delete lock the same instance, so these calls run one at
 * a time.
 */
package com.prirotia.module_lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirotia.module_lib.db.cach.JsonCacheEntity;

public class JsonDb extends BaseDb {

    /**
     * Created on the first getInstance call and reused after that; contexts passed to later calls
     * are ignored.
     */
    private static JsonDb jsonDb;
    public static final String tableName = "JSONCACHE";

    public static final String URL = "URL";
    public static final String JSON = "JSON";
    public static final String DATE = "DATE";


    private SQLiteDatabase db;
    private BkSQLiteHelper sqLiteHelper;
    private JsonDb(Context context) {
        // Only the application context is handed to the helper.
        sqLiteHelper = new BkSQLiteHelper(context.getApplicationContext());
    }

    public static JsonDb getInstance(Context context){
        if(jsonDb == null){
            jsonDb = new JsonDb(context);
        }
        return jsonDb;
    }

    public synchronized void deleteJsonAtAll(){
        db = sqLiteHelper.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        closeDb(db);
    }

    /**
     * 根据url删除所有缓存
     * @param url
     */
    public void deleteJsonByUrl(final String url){
        // The delete runs on a new thread, so the rows may still exist when this method returns.
        new Thread(){

            @Override
            public void run() {
                // Locks the same monitor as the synchronized methods, so this delete does not
                // interleave with them on the shared db field.
                synchronized (JsonDb.this) {
                    db = sqLiteHelper.getWritableDatabase();
                    db.execSQL("delete from " + tableName + " where " + URL + " = ?", new Object[]{url});
                    closeDb(db);
                }
            }
        }.start();
    }

    public synchronized void insertJson(String url , String json){
        db = sqLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(URL, url);
        values.put(JSON, json);
        values.put(DATE, System.currentTimeMillis());
        db.insert(tableName, null, values);
        closeDb(db);
    }

    public synchronized String getJson(String url){
        db = sqLiteHelper.getReadableDatabase();
        Cursor cursor = null;
        String json = null;
        try {
            // "ID desc" puts the most recent insert for the URL first; the result is null when
            // there is no row or when the query throws.
            cursor = db.query(tableName, null, URL+"=?", new String[]{url}, null, null, "ID desc");
            if(cursor.moveToNext()){
                json = cursor.getString(cursor.getColumnIndex(JSON));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb(db);
        }
        return json;
    }

    /**
     * 获取缓存信息
     * @param url
     * @return
     */
    public synchronized JsonCacheEntity getJson(String url, long time){
        JsonCacheEntity entity = new JsonCacheEntity();
        db = sqLiteHelper.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        // Only rows stored before time match, newest first; with no match the entity comes back as
        // freshly constructed, with no fields set.
        sb.append("select").append(" * ").append("FROM ").append(tableName).append(" where ").append(URL)
                .append(" = ? and ").append(DATE).append(" < ").append(time).append("  order by ")
                .append(DATE).append(" desc ");
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sb.toString(), new String[]{url});
            if(cursor.moveToNext()){
                entity.url = cursor.getString(cursor.getColumnIndex(URL));
                entity.data = cursor.getLong(cursor.getColumnIndex(DATE));
                entity.json = cursor.getString(cursor.getColumnIndex(JSON));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb(db);
        }
        return entity;
    }

    public static String getCreateTabSql(){
        StringBuilder sb = new StringBuilder();
        // URL, JSON and DATE are NOT NULL, so a null url or json cannot be stored.
        sb.append("create table ").append(tableName).append(" (ID INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(URL+" TEXT NOT NULL, ").append(JSON + " TEXT NOT NULL, ")
                .append(DATE + " INTEGER NOT NULL )");
        return sb.toString();
    }
}
