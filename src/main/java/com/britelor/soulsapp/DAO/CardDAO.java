/*
 * Keeps card records in a local SQLite table, mapped to and from Card objects. getContentValues is
 * the single mapping used by both inserts and by update, and getCard rebuilds a Card by reading
 * each column by name. Each method takes a writable database from its own DBAccess and closes it
 * before returning. update finds the row by the cardId column, which stores Card.getUserId(), so
 * that value serves as the card's lookup key while _ID remains the SQL primary key. SCRIPT_CREATE
 * must have run first, since no method here creates the table.
 */
package com.britelor.soulsapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.britelor.soulsapp.Entity.Card;
import com.britelor.soulsapp.Helpers.DBAccess;

import java.util.List;

public class CardDAO implements BaseColumns {
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String REAL_TYPE = " REAL";
    private static final String COMMA_SEP = ",";

    /**
     * The constant is COLUMN_USER_ID, but the column it names is cardId, and it is filled from
     * Card.getUserId().
     */
    static final String COLUMN_USER_ID = "cardId";
    static final String COLUMN_FCM = "FCM";
    static final String COLUMN_fcm = "fcm";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_AGE = "age";
    static final String COLUMN_LATITUDE = "latitude";
    static final String COLUMN_LONGITUDE = "longitude";
    static final String COLUMN_IS_PREMIUM = "isPremium";
    static final String COLUMN_DISTANCE = "distance";
    static final String COLUMN_GENDER = "gender";
    static final String COLUMN_DESCRIPTION = "description";
    static final String COLUMN_MAIN_PHOTO = "mainPhoto";
    static final String COLUMN_PHOTO1 = "photo1";
    static final String COLUMN_PHOTO2 = "photo2";
    static final String COLUMN_PHOTO3 = "photo3";
    static final String COLUMN_PHOTO4 = "photo4";
    static final String COLUMN_PHOTO6 = "photo6";
    static final String COLUMN_PHOTO7 = "photo7";
    static final String COLUMN_PHOTO8 = "photo8";
    static final String COLUMN_PHOTO9 = "photo9";
    static final String COLUMN_PHOTO10 = "photo10";
    /**
     * The column is stored as singName; any hand-written SQL must use that exact text, which this
     * constant supplies.
     */
    static final String COLUMN_SIGN_NAME = "singName";
    static final String COLUMN_SIGN_ICON = "signIcon";
    static final String COLUMN_CHAT_SIGN_ICON = "signChatIcon";
    static final String COLUMN_SIMPLE_SIGN_ICON = "simpleSignIcon";
    static final String COLUMN_SIGN_ID = "signId";
    static final String COLUMN_ID = "id";
    public static final String TABLE_NAME = "Cards";
    /**
     * Photo columns are photo1 to photo4 and photo6 to photo10, nine in all, matching the setters
     * used in getCard. latitude and longitude are REAL and are read back as doubles.
     */
    public static final String SCRIPT_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY,"
            + COLUMN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_GENDER + TEXT_TYPE + COMMA_SEP
            + COLUMN_DESCRIPTION + TEXT_TYPE + COMMA_SEP
            + COLUMN_AGE + INTEGER_TYPE + COMMA_SEP
            + COLUMN_IS_PREMIUM + INTEGER_TYPE + COMMA_SEP
            + COLUMN_DISTANCE + INTEGER_TYPE  + COMMA_SEP
            + COLUMN_USER_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_MAIN_PHOTO + TEXT_TYPE + COMMA_SEP
            + COLUMN_LATITUDE + REAL_TYPE + COMMA_SEP
            + COLUMN_LONGITUDE + REAL_TYPE + COMMA_SEP
            + COLUMN_PHOTO1 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO2 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO3 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO4 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO6 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO7 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO8 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO9 + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO10 + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_CHAT_SIGN_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIMPLE_SIGN_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_FCM + TEXT_TYPE + COMMA_SEP
            + COLUMN_ID + INTEGER_TYPE + " )";
    private DBAccess dbAccess;

    public CardDAO(Context ctx) {
        this.dbAccess = new DBAccess(ctx);
    }
    /**
     * _ID is not supplied, so SQLite assigns it. Returns that new rowid as int, or -1 when the
     * insert fails.
     */
    public int insert(Card cardToInsert) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        ContentValues values = getContentValues(cardToInsert);
        long newID = mDb.insert(TABLE_NAME, null, values);
        mDb.close();
        return (int) newID;
    }

    /**
     * Rows are inserted one by one with no transaction. A failure is only logged, the loop
     * continues with the next card, and earlier successes stay.
     */
    public void insert(List<Card> cardsToInsert) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        for (Card cardToInsertTemp : cardsToInsert) {
            long newID = mDb.insert(TABLE_NAME, null, getContentValues(cardToInsertTemp));
            if (newID == -1) {
                Log.e("ERROR!!", "Erro ao inserir um novo local!!");
                //Caso NĂO CONSIGA ARMAZENAR NO DB informa no log
            }
        }
        mDb.close();
    }

    /**
     * Each value is put under its own column. Adding a schema column therefore means adding a put
     * here and a setter call in getCard; otherwise the column is left NULL on write and unread on
     * load.
     */
    private ContentValues getContentValues(Card cardToInsert) { //retorna a lista de valores representado por um objeto
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, cardToInsert.getName());
        values.put(COLUMN_GENDER, cardToInsert.getGender());
        values.put(COLUMN_DESCRIPTION, cardToInsert.getDescription());
        values.put(COLUMN_AGE, cardToInsert.getAge());
        values.put(COLUMN_IS_PREMIUM, cardToInsert.getIsPremium());
        values.put(COLUMN_ID, cardToInsert.getId());
        values.put(COLUMN_MAIN_PHOTO, cardToInsert.getMainPhoto());
        values.put(COLUMN_LATITUDE, cardToInsert.getLatitude());
        values.put(COLUMN_LONGITUDE, cardToInsert.getLongitude());
        values.put(COLUMN_PHOTO1, cardToInsert.getPhoto1());
        values.put(COLUMN_PHOTO2, cardToInsert.getPhoto2());
        values.put(COLUMN_PHOTO3, cardToInsert.getPhoto3());
        values.put(COLUMN_PHOTO4, cardToInsert.getPhoto4());
        values.put(COLUMN_PHOTO6, cardToInsert.getPhoto6());
        values.put(COLUMN_PHOTO7, cardToInsert.getPhoto7());
        values.put(COLUMN_PHOTO8, cardToInsert.getPhoto8());
        values.put(COLUMN_PHOTO9, cardToInsert.getPhoto9());
        values.put(COLUMN_PHOTO10, cardToInsert.getPhoto10());
        values.put(COLUMN_SIGN_ICON, cardToInsert.getSignIcon());
        values.put(COLUMN_CHAT_SIGN_ICON, cardToInsert.getSignChatIcon());
        values.put(COLUMN_SIMPLE_SIGN_ICON,cardToInsert.getSimpleSignIcon());
        values.put(COLUMN_SIGN_ID, cardToInsert.getSignId());
        values.put(COLUMN_SIGN_NAME, cardToInsert.getSignName());
        values.put(COLUMN_FCM, cardToInsert.getFCM());
        values.put(COLUMN_USER_ID, cardToInsert.getUserId());
        return values;
    }

    /**
     * Empties the table without dropping it.
     */
    public void clearCards() {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        mDb.execSQL("DELETE FROM " + CardDAO.TABLE_NAME);
        mDb.close();
    }

    /**
     * Reads the whole table but fills a single object. With several rows, the returned Card holds
     * the last row read; with no rows, it is an empty Card, never null.
     */
    public Card getCard() {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        String query = "SELECT * FROM " + CardDAO.TABLE_NAME + " WHERE 1 = 1  ";

        Cursor returnDB = mDb.rawQuery(query, null);

        // Allocated once outside the loop, which is why each later row overwrites the earlier one
        // field by field.
        Card cardToReturn = new Card();

        if (returnDB.moveToFirst()) {
            do {
                cardToReturn.setId(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_ID)));
                cardToReturn.setName(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_NAME)));
                cardToReturn.setGender(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_GENDER)));
                cardToReturn.setAge(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_AGE)));
                cardToReturn.setIsPremium(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_IS_PREMIUM)));
                cardToReturn.setDescription(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_DESCRIPTION)));
                cardToReturn.setUserId(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_USER_ID)));
                cardToReturn.setMainPhoto(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_MAIN_PHOTO)));
                cardToReturn.setLatitude(returnDB.getDouble(
                        returnDB.getColumnIndex(COLUMN_LATITUDE)));
                cardToReturn.setLongitude(returnDB.getDouble(
                        returnDB.getColumnIndex(COLUMN_LONGITUDE)));
                cardToReturn.setPhoto1(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO1)));
                cardToReturn.setPhoto2(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO2)));
                cardToReturn.setPhoto3(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO3)));
                cardToReturn.setPhoto4(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO4)));
                cardToReturn.setPhoto6(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO6)));
                cardToReturn.setPhoto7(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO7)));
                cardToReturn.setPhoto8(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO8)));
                cardToReturn.setPhoto9(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO9)));
                cardToReturn.setPhoto10(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO10)));
                cardToReturn.setSignName(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN_NAME)));
                cardToReturn.setFCM(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_FCM)));
                cardToReturn.setSignId(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN_ID)));
                cardToReturn.setSignIcon(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN_ICON)));
                cardToReturn.setSignChatIcon(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_CHAT_SIGN_ICON)));
                cardToReturn.setSimpleSignIcon(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIMPLE_SIGN_ICON)));

            } while (returnDB.moveToNext());
        }
        returnDB.close();
        mDb.close();
        return cardToReturn;
    }

    /**
     * Finds rows whose cardId equals obj.getUserId() and rewrites every mapped column, including
     * cardId itself with the same value. Returns the number of rows changed, not an id: 0 when no
     * row has that user id, and more than 1 if several rows share it.
     */
    public long update(final Card obj) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        long newId = mDb.update(TABLE_NAME,
                getContentValues(obj), COLUMN_USER_ID + "=?",
                new String[] {String.valueOf(obj.getUserId())});
        mDb.close();
        return newId;
    }
}
