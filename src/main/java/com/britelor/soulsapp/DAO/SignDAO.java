/*
 * Saves and loads Sign records in the local SQLite table "Signs" through a DBAccess helper built
 * from the Context. Both insert overloads and update build their row with getContentValues, and
 * getLoggedUserSign reads the columns back by name. Each public call opens the writable database
 * and closes it before returning. The table's _id key is separate from the id column, which holds
 * Sign.getId() and is what update matches on.
 */
package com.britelor.soulsapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.britelor.soulsapp.Entity.Sign;
import com.britelor.soulsapp.Helpers.DBAccess;

import java.util.List;

/**
 * Implementing BaseColumns only brings in the _ID and _COUNT name constants; the _id key column is
 * written out literally in SCRIPT_CREATE.
 */
public class SignDAO implements BaseColumns {

    private DBAccess dbAccess;
    public static final String TABLE_NAME = "Signs";

    static final String
        COLUMN_NAME = "name",
        COLUMN_BEGIN = "begin",
        COLUMN_ICON = "icon",
        COLUMN_ICON_PROFILE = "iconProfile",
        COLUMN_ICON_CHAT = "iconChat",
        COLUMN_SID = "sid",
        COLUMN_ID = "id",
        COLUMN_END = "end";

    private static final String REAL_TYPE = " REAL";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";

    /**
     * IF NOT EXISTS leaves an existing table untouched, so schema changes here will not reach an
     * installed database by themselves.
     */
    public static final String SCRIPT_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY,"
            + COLUMN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_BEGIN + TEXT_TYPE + COMMA_SEP
            + COLUMN_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_ICON_PROFILE + TEXT_TYPE + COMMA_SEP
            + COLUMN_ICON_CHAT + TEXT_TYPE + COMMA_SEP
            + COLUMN_SID + INTEGER_TYPE + COMMA_SEP
            + COLUMN_ID + INTEGER_TYPE + COMMA_SEP
            + COLUMN_END + TEXT_TYPE + " )";

    public SignDAO(Context ctx){
        dbAccess = new DBAccess(ctx);
    }


    /**
     * insere um signo no banco
     */
    public int insert(Sign sign){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        long newID = db.insert(TABLE_NAME, null, getContentValues(sign));
        db.close();

        return (int)newID;
    }

    /**
     * insere uma lista de signos no banco
     */
    public void insert(List<Sign> signList){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        for (Sign s : signList){
            // Without a transaction, each insert commits alone. A -1 result is logged and the loop
            // moves on to the next Sign.
            long newID = db.insert(TABLE_NAME, null, getContentValues(s));

            if(newID == -1) {
                Log.e("ERROR!!", "Erro ao inserir um novo local!!");
            }
        }

        db.close();
    }

    /**
     * cria as linhas que serao inseridas
     */
    private ContentValues getContentValues(Sign sign){
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, sign.getName());
        values.put(COLUMN_BEGIN, sign.getBegin());
        values.put(COLUMN_ICON, sign.getIcon());
        values.put(COLUMN_ICON_PROFILE, sign.getIconProfile());
        values.put(COLUMN_ICON_CHAT, sign.getIconChat());
        values.put(COLUMN_SID, sign.getSid());
        // getContentValues never sets _id, so SQLite assigns the row key on insert, and the Sign's
        // id is stored only in this separate column.
        values.put("id", sign.getId());
        values.put(COLUMN_END, sign.getEnd());

        return values;
    }

    public Sign getLoggedUserSign(){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // 1 = 1 matches every row. The loop below copies each row into the same Sign, so the last
        // row read is what is returned, and an empty table yields an unfilled Sign.
        String query =  "SELECT * FROM "+TABLE_NAME+" WHERE 1 = 1 " + " ";

        Cursor c = db.rawQuery(query,null);

        Sign sign = new Sign();


        // Move to first row
        if (c.moveToFirst()) {
            do {
                sign.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                sign.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
                sign.setBegin(c.getString(c.getColumnIndex(COLUMN_BEGIN)));
                sign.setIcon(c.getString(c.getColumnIndex(COLUMN_ICON)));
                sign.setIconProfile(c.getString(c.getColumnIndex(COLUMN_ICON_PROFILE)));
                sign.setIconChat(c.getString(c.getColumnIndex(COLUMN_ICON_CHAT)));
                sign.setSid(c.getInt(c.getColumnIndex(COLUMN_SID)));
                sign.setEnd(c.getString(c.getColumnIndex(COLUMN_END)));

            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return sign;
    }

    public void clearSigns(){
        SQLiteDatabase db = dbAccess.getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_NAME);
        db.close();
    }

    public long update(Sign obj) {
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // Rows are found by the id column, not _id. The return value is the count of rows changed,
        // which is 0 when no row has this id.
        long newId = db.update(TABLE_NAME, getContentValues(obj),"id=?",
                new String[] {String.valueOf(obj.getId())});

        db.close();

        return newId;
    }

}
