/*
 * Stores and reads Match records in the local SQLite table "Match" through a DBAccess helper built
 * from the given Context. getContentValues is the one Match-to-row mapping, and both insert
 * overloads and update use it. getMatch maps rows back into a Match by column name. Each public
 * method opens the writable database, runs its statement or loop, and closes the database before
 * returning. The _id key is taken from Match.getId() rather than generated, and update finds the
 * row by that same value.
 */
package com.britelor.soulsapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.Helpers.DBAccess;

import java.util.List;

public class MatchDAO {
    private DBAccess dbAccess;
    public static final String TABLE_NAME = "Match";

    static final String
            COLUMN_NAME = "name",
            COLUMN_ID = "userId",
            COLUMN_PHOTO = "photo",
            COLUMN_SIGN_ICON = "signIcon",
            COLUMN_CHAT_SIGN_ICON = "signChatIcon",
            COLUMN_SIGN_ID = "signId",
            COLUMN_IS_CONTACT = "isContact",
            COLUMN_SIGN_NAME = "signName",
            COLUMN_LAST_MESSAGE = "lastMessage",
            COLUMN_LAST_MESSAGE_HOUR = "lastMessageHour";

    private static final String REAL_TYPE = " REAL";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";

    /**
     * CREATE TABLE IF NOT EXISTS does nothing when the table already exists, so a column added
     * here will not reach an existing database through this string alone. These names must also
     * stay in step with getContentValues and getMatch.
     */
    public static final String SCRIPT_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY,"
            + COLUMN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_CHAT_SIGN_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_IS_CONTACT + INTEGER_TYPE + COMMA_SEP
            + COLUMN_SIGN_NAME + INTEGER_TYPE + COMMA_SEP
            + COLUMN_LAST_MESSAGE + TEXT_TYPE + COMMA_SEP
            + COLUMN_LAST_MESSAGE_HOUR + TEXT_TYPE + COMMA_SEP
            + COLUMN_ID + INTEGER_TYPE + " )";

    public MatchDAO(Context ctx){
        dbAccess = new DBAccess(ctx);
    }


    /**
     * insere um match no banco
     */
    public int insert(Match match){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // when a row with the same _id already exists. The cast to int keeps -1 as -1.
        long newID = db.insert(TABLE_NAME, null, getContentValues(match));
        db.close();

        return (int)newID;
    }

    /**
     * insere uma lista de matches no banco
     */
    public void insert(List<Match> matchList){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        for (Match match : matchList){
            // No transaction wraps the loop, so each row commits on its own. A failed row is only
            // logged, and the other rows still go in.
            long newID = db.insert(TABLE_NAME, null, getContentValues(match));

            if(newID == -1) {
                Log.e("ERROR!!", "Erro ao inserir um novo local!!");
            }
        }

        db.close();
    }

    /**
     * cria as linhas que serao inseridas
     */
    private ContentValues getContentValues(Match match){
        ContentValues values = new ContentValues();

        values.put(COLUMN_NAME, match.getName());
        values.put(COLUMN_PHOTO, match.getPhoto());
        values.put(COLUMN_SIGN_NAME, match.getSignName());
        values.put(COLUMN_LAST_MESSAGE, match.getLastMessage());
        values.put(COLUMN_LAST_MESSAGE_HOUR, match.getLastMessageHour());
        values.put(COLUMN_SIGN_ICON, match.getSignIcon());
        values.put(COLUMN_CHAT_SIGN_ICON, match.getSignChatIcon());
        values.put(COLUMN_SIGN_ID, match.getSignId());
        values.put(COLUMN_IS_CONTACT, match.getIsContact());
        // _id is the INTEGER PRIMARY KEY, so supplying it makes the Match's own id the row id
        // instead of letting SQLite assign one.
        values.put("_id", match.getId());
        values.put(COLUMN_ID, match.getUserId());

        return values;
    }

    public  Match getMatch(){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // 1 = 1 is always true, so every row of the table is selected.
        String query =  "SELECT * FROM "+TABLE_NAME+" WHERE 1 = 1 " + " ";

        Cursor c = db.rawQuery(query,null);

        // Each row overwrites this same object, so with several rows the last one read wins. With
        // an empty table, this unfilled Match is returned.
        Match match = new Match();


        // Move to first row
        if (c.moveToFirst()) {
            do {
                match.setId(c.getInt(c.getColumnIndex("_id")));
                match.setUserId(c.getString(c.getColumnIndex(COLUMN_ID)));
                match.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
                match.setPhoto(c.getString(c.getColumnIndex(COLUMN_PHOTO)));
                match.setSignIcon(c.getString(c.getColumnIndex(COLUMN_SIGN_ICON)));
                match.setSignChatIcon(c.getString(c.getColumnIndex(COLUMN_CHAT_SIGN_ICON)));
                match.setSignId(c.getString(c.getColumnIndex(COLUMN_SIGN_ID)));
                match.setSignName(c.getString(c.getColumnIndex(COLUMN_SIGN_NAME)));
                match.setLastMessage(c.getString(c.getColumnIndex(COLUMN_LAST_MESSAGE)));
                match.setLastMessageHour(c.getString(c.getColumnIndex(COLUMN_LAST_MESSAGE_HOUR)));
                match.setIsContact(c.getInt(c.getColumnIndex(COLUMN_IS_CONTACT)));

            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return match;
    }

    public void clearMatch(){
        SQLiteDatabase db = dbAccess.getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_NAME);
        db.close();
    }

    public long update(Match obj) {
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // update returns the number of rows changed, not an id: 0 when no row has this _id, and 1
        // on a match, since _id is unique.
        long newId = db.update(TABLE_NAME, getContentValues(obj),"_id=?",
                new String[] {String.valueOf(obj.getId())});

        db.close();

        return newId;
    }
}
