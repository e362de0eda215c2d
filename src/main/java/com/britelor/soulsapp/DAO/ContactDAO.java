/*
 * Caches chat contacts in a local SQLite table and maps them to and from Contact objects. Unlike a
 * rowid assigned by SQLite, the row key _id is written from Contact.getId(), so callers choose it,
 * and update uses it to find the row. contactId is a separate text column. Writes share
 * getContentValues, getContacts returns one object per row, and every method opens and closes its
 * own writable database.
 */
package com.britelor.soulsapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britelor.soulsapp.Entity.Contact;
import com.britelor.soulsapp.Helpers.DBAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not implement BaseColumns, so the key column is written as the literal "_id" throughout;
 * renaming it means changing every occurrence.
 */
public class ContactDAO {
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String REAL_TYPE = " REAL";
    private static final String COMMA_SEP = ",";
    public static final String TABLE_NAME = "Contact";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_PHOTO = "photoUrl";
    static final String COLUMN_ID = "contactId";
    static final String COLUMN_SIGN_NAME = "signName";
    static final String COLUMN_SIGN_ICON = "signIcon";
    static final String COLUMN_SIGN_CHAT_ICON = "signChatIcon";
    static final String COLUMN_SIGN_ID = "signId";
    static final String COLUMN_LAST_MESSAGE = "lastMessage";
    static final String COLUMN_LAST_MESSAGE_HOUR = "lastMessageHour";

    /**
     * _id is an INTEGER PRIMARY KEY, so it is the rowid and must be unique. The last-message
     * fields and contactId are stored as TEXT.
     */
    public static final String SCRIPT_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + "_id" + " INTEGER PRIMARY KEY,"
            + COLUMN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_PHOTO + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_CHAT_ICON + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_LAST_MESSAGE + TEXT_TYPE + COMMA_SEP
            + COLUMN_LAST_MESSAGE_HOUR + TEXT_TYPE + COMMA_SEP
            + COLUMN_ID + TEXT_TYPE + " )";

    private DBAccess dbAccess;

    public ContactDAO(Context ctx) {
        this.dbAccess = new DBAccess(ctx);
    }
    /**
     * Returns the rowid, which equals the supplied _id when one is given, or -1 if the insert
     * fails, for example when that _id already exists.
     */
    public int insert(Contact contactToInsert) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        ContentValues values = getContentValues(contactToInsert);
        long newID = mDb.insert(TABLE_NAME, null, values);
        mDb.close();
        return (int) newID;
    }

    /**
     * Each contact is inserted separately. A duplicate _id makes only that insert fail and be
     * logged, while the rest continue.
     */
    public void insert(List<Contact> contactsToInsert) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        for (Contact contactToInsertTemp : contactsToInsert) {
            long newID = mDb.insert(TABLE_NAME, null, getContentValues(contactToInsertTemp));
            if (newID == -1) {
                Log.e("ERROR!!", "Erro ao inserir um novo local!!");
                //Caso NĂO CONSIGA ARMAZENAR NO DB informa no log
            }
        }
        mDb.close();
    }

    private ContentValues getContentValues(Contact contactToInsert) { //retorna a lista de valores representado por um objeto
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, contactToInsert.getName());
        values.put(COLUMN_PHOTO, contactToInsert.getPhotoUrl());
        values.put(COLUMN_SIGN_NAME, contactToInsert.getSignName());
        values.put(COLUMN_SIGN_ICON, contactToInsert.getSignIcon());
        values.put(COLUMN_SIGN_CHAT_ICON, contactToInsert.getSignChatIcon());
        values.put(COLUMN_SIGN_ID, contactToInsert.getSignId());
        // Because _id is supplied here, inserting the same id a second time conflicts with the
        // primary key instead of adding a copy.
        values.put("_id", contactToInsert.getId());
        values.put(COLUMN_LAST_MESSAGE, contactToInsert.getLastMessage());
        values.put(COLUMN_LAST_MESSAGE_HOUR, contactToInsert.getLastMessageHour());
        values.put(COLUMN_ID, contactToInsert.getContactId());
        return values;
    }

    public List<Contact> getContacts() {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        String query = "SELECT * FROM " + ContactDAO.TABLE_NAME + " WHERE 1 = 1  ";

        Cursor returnDB = mDb.rawQuery(query, null);

        List<Contact> contactsReturn = new ArrayList<>();
        Contact contactReturn;

        // An empty table skips the loop and returns an empty list, never null.
        if (returnDB.moveToFirst()) {
            do {
                contactReturn = new Contact();
                contactReturn.setName(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_NAME)));
                contactReturn.setSignName(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN_NAME)));
                contactReturn.setSignIcon(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN_ICON)));
                contactReturn.setSignChatIcon(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN_CHAT_ICON)));
                contactReturn.setSignId(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN_ID)));
                contactReturn.setContactId(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_ID)));
                contactReturn.setId(returnDB.getInt(
                        returnDB.getColumnIndex("_id")));
                contactReturn.setLastMessage(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_LAST_MESSAGE)));
                contactReturn.setLastMessageHour(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_LAST_MESSAGE_HOUR)));
                contactReturn.setPhotoUrl(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_PHOTO)));

                // A fresh Contact is created for each row, so list entries do not share state.
                contactsReturn.add(contactReturn);
            } while (returnDB.moveToNext());
        }
        returnDB.close();
        mDb.close();
        return contactsReturn;
    }

    /**
     * Removes every contact row while keeping the table.
     */
    public void clearContact() {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        mDb.execSQL("DELETE FROM " + ContactDAO.TABLE_NAME);
        mDb.close();
    }

    /**
     * Matches the row by _id from obj.getId() and overwrites all mapped columns. Returns how many
     * rows changed, which is 0 if no row had that id.
     */
    public long update(final Contact obj) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        long newId = mDb.update(TABLE_NAME,
                getContentValues(obj), "_id" + "=?",
                new String[] {String.valueOf(obj.getId())});
        mDb.close();
        return newId;
    }
}
