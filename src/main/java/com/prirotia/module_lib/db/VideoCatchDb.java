/*
 * Records which article videos are saved on the device, mapping an article id to a file path in
 * the VIDEO_CATCH table. insertData uses hasData to see whether the id already has a path, then
 * updates that row or inserts a new one. getPlayUrl turns the stored path into a file URL. Each
 * method opens the database into the shared db field and closes it before returning, and the SQL
 * of inserts and updates is logged through Debuger.
 */
package com.prirotia.module_lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.prirotia.module_lib.utils.Debuger;

public class VideoCatchDb extends BaseDb {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static VideoCatchDb videoCatchDb;
    private static final String tableName = "VIDEO_CATCH";


    /** 视频文章ID */
    private static final String _ID = "_ID";
    private static final String DATE = "DATE";
    /** 文章类型 */
    private static final String ARTICLE_TYPE = "ARTICLE_TYPE";
    private static final String FILE_PATH = "FILE_PATH";


    private SQLiteDatabase db;
    private BkSQLiteHelper sqLiteHelper;
    private VideoCatchDb(Context context) {
        sqLiteHelper = new BkSQLiteHelper(context.getApplicationContext());
    }

    public static VideoCatchDb getInstance(Context context){
        if(videoCatchDb == null){
            videoCatchDb = new VideoCatchDb(context);
        }
        return videoCatchDb;
    }

    public void deleteHistoryAtAll(){
        db = sqLiteHelper.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        closeDb(db);
    }

    public void deleteOneData(String id){
        db = sqLiteHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ").append(tableName).append(" where ").append(_ID).append(" =?");
        db.execSQL(sb.toString(), new Object[]{id});
        db.close();
    }

    public void insertData(String id,int articleType,String filePath) {
        String filepath = hasData(id);
        // A non-empty stored path means a row exists; the update then changes only the path and
        // date, and the stored article type stays as it was.
        if(!TextUtils.isEmpty(filepath)){
            updateData(id, filePath);
        } else {
            db = sqLiteHelper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            // The date and article type go into the SQL as literals, while the id and path are
            // bound, in that order.
            sb.append(" insert into ").append(tableName).append(" ( ").append(_ID).append(",")
                    .append(DATE).append(",").append(FILE_PATH).append(",")
                    .append(ARTICLE_TYPE).append(" ) values (?, ")
                    .append(System.currentTimeMillis()).append(", ?,")
                    .append(articleType).append(")");
            Debuger.printfError("insertData", sb.toString() + "  ");
            db.execSQL(sb.toString(), new Object[]{id, filePath});
            db.close();
        }

    }

    public void updateData(String id, String filePath){
        db = sqLiteHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(tableName).append(" set ").append(DATE).append(" = ")
                .append(System.currentTimeMillis()).append(" , ").append(FILE_PATH).append(" = ?")
                .append(" where ").append(_ID).append(" =?");
        Debuger.printfError("updateData", sb.toString() + "  ");
        db.execSQL(sb.toString(), new Object[]{filePath, id});
        db.close();
    }

    /**
     * Returns the path of the first row for the id, or an empty string when there is none.
     */
    public String hasData(String id){
        db = sqLiteHelper.getReadableDatabase();
        String sql = "select " + FILE_PATH+" from " + tableName + " where " + _ID + " =?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        String filePath = "";
        if(cursor.moveToNext()){
            filePath = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return filePath;
    }

    public String getPlayUrl(String id){
        String url = hasData(id);
        if(!TextUtils.isEmpty(url)){
            url = "file:///" + url;
        }
        Debuger.printfError("getPlayUrl", url + "  ");
        return url;
    }
    public static String getCreateTabSql(){
        StringBuilder sb = new StringBuilder();
        // _ID holds the caller's article id as text, apart from the auto-increment ID key; nothing
        // in the schema makes it unique, so lookups take the first match.
        sb.append("create table ").append(tableName).append(" (ID INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(_ID+" TEXT NOT NULL, ")
                .append(DATE + " INTEGER NOT NULL, ")
                .append(ARTICLE_TYPE + " INTEGER NOT NULL, ")
                .append(FILE_PATH + " TEXT NOT NULL )");
        return sb.toString();
    }
}
