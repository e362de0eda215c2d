/*
 * Stores affinity records in a local SQLite table and maps them to and from Affinity objects.
 * SCRIPT_CREATE must have been executed on the database before any other method runs, since none
 * of them creates the table. Both insert paths share one column mapping in getContentValues, and
 * reads rebuild objects by looking up each column by name. Each method opens a writable database
 * from its own DBAccess and closes it before returning, so no connection is kept between calls.
 * The table can be read whole, looked up by sign or by name, or emptied.
 */
package com.britelor.soulsapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.britelor.soulsapp.Entity.Affinity;
import com.britelor.soulsapp.Helpers.DBAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseColumns only to inherit _ID, which is the row key column in the schema.
 */
public class AffinityDAO implements BaseColumns {
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String REAL_TYPE = " REAL";
    private static final String COMMA_SEP = ",";
    public static final String TABLE_NAME = "Affinity";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_SIGN = "sign";
    static final String COLUMN_LOVE = "love";
    static final String COLUMN_SEX = "sex";
    static final String COLUMN_WORK = "work";
    static final String COLUMN_FRIEND = "friend";
    static final String COLUMN_ID = "id";
    static final String COLUMN_VALUE_IC = "valueIc";
    static final String COLUMN_VALUE = "value";
    /**
     * The _ID column is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an insert
     * leaves it out, as getContentValues does. The separate id column holds the Affinity's own id.
     * value is REAL, while every column except name, sign and valueIc is INTEGER.
     */
    public static final String SCRIPT_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY,"
            + COLUMN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN + TEXT_TYPE + COMMA_SEP
            + COLUMN_VALUE + REAL_TYPE + COMMA_SEP
            + COLUMN_VALUE_IC + TEXT_TYPE + COMMA_SEP
            + COLUMN_SEX + INTEGER_TYPE + COMMA_SEP
            + COLUMN_WORK + INTEGER_TYPE + COMMA_SEP
            + COLUMN_FRIEND + INTEGER_TYPE + COMMA_SEP
            + COLUMN_ID + INTEGER_TYPE + COMMA_SEP
            + COLUMN_LOVE + INTEGER_TYPE + " )";
    private DBAccess dbAccess;

    public AffinityDAO(Context ctx) {
        this.dbAccess = new DBAccess(ctx);
    }

    /**
     * Returns the new rowid narrowed to int, or -1 when SQLite rejects the insert.
     */
    public int insert(Affinity affinityToInsert) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        ContentValues values = getContentValues(affinityToInsert);
        long newID = mDb.insert(TABLE_NAME, null, values);
        mDb.close();
        return (int) newID;
    }

    /**
     * Inserts the items one at a time with no transaction, so a failed item is only logged and the
     * remaining items are still inserted. An empty list just opens and closes the database.
     */
    public void insert(List<Affinity> affinityToInsert) {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        for (Affinity affinityToInsertTemp : affinityToInsert) {
            long newID = mDb.insert(TABLE_NAME, null, getContentValues(affinityToInsertTemp));
            if (newID == -1) {
                Log.e("ERROR!!", "Erro ao inserir um novo local!!");
            }
        }
        mDb.close();
    }

    /**
     * _ID is left out so that each insert gets a fresh rowid; every other schema column is filled
     * from the matching getter.
     */
    private ContentValues getContentValues(Affinity affinityToInsert) { //retorna a lista de valores representado por um objeto
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, affinityToInsert.getName());
        values.put(COLUMN_SIGN, affinityToInsert.getSign());
        values.put(COLUMN_VALUE, affinityToInsert.getValue());
        values.put(COLUMN_VALUE_IC, affinityToInsert.getValueIc());
        values.put(COLUMN_LOVE, affinityToInsert.getLove());
        values.put(COLUMN_SEX, affinityToInsert.getSex());
        values.put(COLUMN_WORK, affinityToInsert.getWork());
        values.put(COLUMN_FRIEND, affinityToInsert.getFriend());
        values.put(COLUMN_ID, affinityToInsert.getId());

        return values;
    }

    public List<Affinity> getSignAffinities() {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        // "WHERE 1 = 1" matches every row, so the result is the whole table in the order SQLite
        // returns it, with no sorting.
        String query = "SELECT * FROM Affinity WHERE 1 = 1  ";

        Cursor returnDB = mDb.rawQuery(query, null);

        List<Affinity> affinitiesReturn = new ArrayList<>();
        Affinity affinityReturn;

        // moveToFirst is false on an empty table, so the loop is skipped and an empty list, never
        // null, is returned.
        if (returnDB.moveToFirst()) {
            do {
                // A new object is made per row, unlike in the single-result lookups below, so each
                // list entry is independent.
                affinityReturn = new Affinity();
                affinityReturn.setName(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_NAME)));
                affinityReturn.setSign(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN)));
                affinityReturn.setValue(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_VALUE)));
                affinityReturn.setLove(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_LOVE)));
                affinityReturn.setSex(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_SEX)));
                affinityReturn.setWork(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_WORK)));
                affinityReturn.setFriend(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_FRIEND)));
                affinityReturn.setId(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_ID)));
                affinityReturn.setValueIc(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_VALUE_IC)));
                affinitiesReturn.add(affinityReturn);
            } while (returnDB.moveToNext());
        }
        returnDB.close();
        mDb.close();
        return affinitiesReturn;
    }

    /**
     * Looks up by the sign column. The argument is bound as the ? parameter, so it is compared as
     * literal text and not parsed as SQL.
     */
    public Affinity getAffinityById(String affinitySign) {
        String whereClause = "";
        Affinity affinityReturn;
        // Binding a null argument in rawQuery throws, so null or empty input is replaced by the
        // text " 1 = 1 ". That text is still bound as a value, so it is compared to sign as a
        // plain string and does not widen the filter.
        if (affinitySign == null || affinitySign.equals("")) {
            whereClause = " 1 = 1 ";
        } else {
            whereClause = affinitySign;
        }

        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        String query = "SELECT * FROM " + AffinityDAO.TABLE_NAME
                + " WHERE 1 = 1 AND " + COLUMN_SIGN
                + " = ?";

        Cursor returnDB = mDb.rawQuery(query, new String[]{whereClause});

        // Created before the query so that, with no matching row, the caller gets an empty
        // Affinity rather than null.
        affinityReturn = new Affinity();

        // Every matching row is written into the same object, so the last row read wins. For
        // example, two rows with the same sign and names A then B yield name B.
        if (returnDB.moveToFirst()) {
            do {
                affinityReturn.setName(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_NAME)));
                affinityReturn.setSign(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN)));
                affinityReturn.setValue(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_VALUE)));
                affinityReturn.setLove(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_LOVE)));
                affinityReturn.setSex(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_SEX)));
                affinityReturn.setWork(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_WORK)));
                affinityReturn.setFriend(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_FRIEND)));
                affinityReturn.setId(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_ID)));
                affinityReturn.setValueIc(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_VALUE_IC)));

            } while (returnDB.moveToNext());
        }
        returnDB.close();
        mDb.close();
        return affinityReturn;
    }

    /**
     * Works like the sign lookup, including the null/empty substitution and the last-row-wins
     * loop, but filters on the name column.
     */
    public Affinity getAffinityByName(String affinityName) {
        String whereClause = "";
        Affinity affinityReturn;
        if (affinityName == null || affinityName.equals("")) {
            whereClause = " 1 = 1 ";
        } else {
            whereClause = affinityName;
        }

        SQLiteDatabase mDb = dbAccess.getWritableDatabase();

        String query = "SELECT * FROM " + AffinityDAO.TABLE_NAME
                + " WHERE 1 = 1 AND " + COLUMN_NAME
                + " = ?";

        Cursor returnDB = mDb.rawQuery(query, new String[]{whereClause});

        affinityReturn = new Affinity();

        if (returnDB.moveToFirst()) {
            do {
                affinityReturn.setName(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_NAME)));
                affinityReturn.setSign(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_SIGN)));
                affinityReturn.setValue(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_VALUE)));
                affinityReturn.setLove(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_LOVE)));
                affinityReturn.setSex(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_SEX)));
                affinityReturn.setWork(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_WORK)));
                affinityReturn.setFriend(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_FRIEND)));
                affinityReturn.setId(returnDB.getInt(
                        returnDB.getColumnIndex(COLUMN_ID)));
                affinityReturn.setValueIc(returnDB.getString(
                        returnDB.getColumnIndex(COLUMN_VALUE_IC)));

            } while (returnDB.moveToNext());
        }
        returnDB.close();
        mDb.close();
        return affinityReturn;
    }

    /**
     * Deletes every row but keeps the table, so later inserts need no re-creation.
     */
    public void clearAffinities() {
        SQLiteDatabase mDb = dbAccess.getWritableDatabase();
        mDb.execSQL("DELETE FROM " + AffinityDAO.TABLE_NAME);
        mDb.close();
    }
}
