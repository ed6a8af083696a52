/*
 * Stores, for each user id, the last QQ value invited, in the USER_DATA table. insertData reads
 * the stored value through hasData, then updates the row or inserts a new one. Each method opens
 * the database into the shared db field and closes it before returning, and one instance is shared
 * after its first creation.
 */
package com.prirotia.module_lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 记录上次邀请QQ群
 */
public class UserDataDb extends BaseDb {

    private static UserDataDb userDataDb;
    public static final String tableName = "USER_DATA";

    public static final String USER_ID = "USER_ID";
    public static final String LAST_INVITE_QQ = "LAST_INVITE_QQ";

    private SQLiteDatabase db;
    private BkSQLiteHelper sqLiteHelper;
    private UserDataDb(Context context) {
        sqLiteHelper = new BkSQLiteHelper(context);
    }

    public static UserDataDb getInstance(Context context){
        if(userDataDb == null){
            userDataDb = new UserDataDb(context);
        }
        return userDataDb;
    }

    public void deleteHistoryAtAll(){
        db = sqLiteHelper.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        closeDb(db);
    }

    public void deleteOneData(String userId){
        db = sqLiteHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ").append(tableName).append(" where ").append(USER_ID).append(" =?");
        db.execSQL(sb.toString(), new Object[]{userId});
        db.close();
    }

    public void insertData(String userId,String qq) {
        String lastInvite = hasData(userId);
        // A user who already has a row gets it updated with qq. A user with no row gets a new
        // row.
        if(qq.equals(lastInvite) || !lastInvite.isEmpty()){
            updateData(userId, qq);
        } else {
            db = sqLiteHelper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append(" insert into ").append(tableName).append(" ( ").append(LAST_INVITE_QQ).append(",")
                    .append(USER_ID).append(" ) values (?, ?)");
            // Values bind in column order: qq for LAST_INVITE_QQ, then userId.
            db.execSQL(sb.toString(), new Object[]{qq, userId});
            db.close();
        }

    }
    /**
     * Returns the stored value of the first row for the user, or an empty string when there is
     * none; insertData reads the empty result as no row.
     */
    public String hasData(String userId){
        db = sqLiteHelper.getReadableDatabase();
        String sql = "select " + LAST_INVITE_QQ+" from " + tableName + " where " + USER_ID + " =?";
        Cursor cursor = db.rawQuery(sql, new String[]{userId});
        String invite = "";
        if(cursor.moveToNext()){
            invite = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return invite;
    }

    public void updateData(String userId,String qq){
        db = sqLiteHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(tableName).append(" set ").append(LAST_INVITE_QQ).append(" = ?")
                .append(" where ").append(USER_ID).append(" =?");
        // Changes every row with this user id; qq binds first, then userId.
        db.execSQL(sb.toString(), new Object[]{qq, userId});
        db.close();
    }


    public static String getCreateTabSql(){
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(tableName).append(" (ID INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(USER_ID+" TEXT NOT NULL, ")
                .append(LAST_INVITE_QQ+" TEXT NOT NULL )");
        return sb.toString();
    }
}
