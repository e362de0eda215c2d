/*
 * Persists User records in the local SQLite table "User" through a DBAccess helper made from the
 * Context. Records are read back either as the whole table or filtered by the userId text column.
 * getContentValues is the one User-to-row mapping, used by both insert overloads and by update,
 * while getLoggedUser and getUserById repeat the same column-by-column mapping the other way.
 * update matches rows on userId, and the table's _id key is never written, so SQLite assigns it.
 * Each public method opens the writable database and closes it before returning.
 */
package com.britelor.soulsapp.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.Helpers.DBAccess;

import java.util.List;

/**
 * Implementing BaseColumns only brings in the _ID and _COUNT name constants; the _id key column is
 * spelled out in SCRIPT_CREATE.
 */
public class UserDAO implements BaseColumns{

    /**
     * Created once per UserDAO. Each method asks it for a database and closes that database
     * itself, so no handle stays open between calls.
     */
    private DBAccess dbAccess;
    public static final String TABLE_NAME = "User";

    /**
     * These column names are shared by SCRIPT_CREATE, getContentValues and both readers, so adding
     * or renaming a column means changing all four places.
     */
    static final String
        COLUMN_NAME = "name",
        COLUMN_EMAIL = "email",
        COLUMN_BIRTHDAY = "birthday",
        COLUMN_GENDER = "gender",
        COLUMN_FAVORITE_GENDER = "favoriteGender",
        COLUMN_DESCRIPTION = "description",
        COLUMN_AGE = "age",
        COLUMN_MINIMUM_AGE = "minimumAge",
        COLUMN_MAXIMUM_AGE = "maximumAge",
        COLUMN_DISTANCE = "distance",
        COLUMN_USER_ID = "userId",
        COLUMN_HAS_PROFILE = "hasProfile",
        COLUMN_MAIN_PHOTO = "userMainPhoto",
        COLUMN_PHOTO1 = "photoUrl1",
        COLUMN_PHOTO2 = "photoUrl2",
        COLUMN_PHOTO3 = "photoUrl3",
        COLUMN_PHOTO4 = "photoUrl4",
        COLUMN_PHOTO6 = "photoUrl6",
        COLUMN_PHOTO7 = "photoUrl7",
        COLUMN_PHOTO8 = "photoUrl8",
        COLUMN_PHOTO9 = "photoUrl9",
        COLUMN_PHOTO10 = "photoUrl10",
        COLUMN_SIGN_ICON= "signIcon",
        COLUMN_SIGN_ICON_NAME= "signIconName",
        COLUMN_SIGN_ID = "signId",
        COLUMN_SIGN_NAME = "sing",
        COLUMN_TUTORIAL_DONE = "tutorialDone",
        COLUMN_IS_PREMIUM = "isPremium",
        COLUMN_LAST_LOGIN = "lastLogin",
        COLUMN_LATITUDE = "latitude",
        COLUMN_LONGITUDE = "longitude",
        COLUMN_FCM = "FCM",
        COLUMN_fcm = "fcm",
        COLUMN_SUPER_SOULS = "superSouls",
        COLUMN_ID = "id",
        COLUMN_USE_TERMS = "useTerms";

    private static final String REAL_TYPE = " REAL";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";

    /**
     * CREATE TABLE IF NOT EXISTS does nothing for a table that already exists, so changes to this
     * list only apply to a database that has no User table yet. The declared types are SQLite
     * affinities: REAL holds the coordinates read with getDouble, and INTEGER holds values such as
     * age and distance read with getInt.
     */
    public static final String SCRIPT_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY,"
            + COLUMN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_EMAIL + TEXT_TYPE + COMMA_SEP
            + COLUMN_BIRTHDAY + TEXT_TYPE + COMMA_SEP
            + COLUMN_GENDER + TEXT_TYPE + COMMA_SEP
            + COLUMN_FAVORITE_GENDER + TEXT_TYPE + COMMA_SEP
            + COLUMN_DESCRIPTION + TEXT_TYPE + COMMA_SEP
            + COLUMN_AGE + INTEGER_TYPE + COMMA_SEP
            + COLUMN_MINIMUM_AGE + INTEGER_TYPE + COMMA_SEP
            + COLUMN_MAXIMUM_AGE + INTEGER_TYPE + COMMA_SEP
            + COLUMN_DISTANCE + INTEGER_TYPE + COMMA_SEP
            + COLUMN_USER_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_HAS_PROFILE + INTEGER_TYPE + COMMA_SEP
            + COLUMN_MAIN_PHOTO + TEXT_TYPE + COMMA_SEP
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
            + COLUMN_SIGN_ICON_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_ID + TEXT_TYPE + COMMA_SEP
            + COLUMN_SIGN_NAME + TEXT_TYPE + COMMA_SEP
            + COLUMN_TUTORIAL_DONE + TEXT_TYPE + COMMA_SEP
            + COLUMN_IS_PREMIUM + TEXT_TYPE + COMMA_SEP
            + COLUMN_LAST_LOGIN + TEXT_TYPE + COMMA_SEP
            + COLUMN_LATITUDE + REAL_TYPE + COMMA_SEP
            + COLUMN_LONGITUDE + REAL_TYPE + COMMA_SEP
            + COLUMN_FCM + TEXT_TYPE + COMMA_SEP
            + COLUMN_SUPER_SOULS + INTEGER_TYPE + COMMA_SEP
            + COLUMN_ID + INTEGER_TYPE + COMMA_SEP
            + COLUMN_USE_TERMS + TEXT_TYPE + " )";

    public UserDAO(Context ctx){
        dbAccess = new DBAccess(ctx);
    }


    /**
     * insere um usuario no banco
     */
    public int insert(User user){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // Returns the new rowid as an int, or -1 when SQLite reports that the insert failed.
        long newID = db.insert(TABLE_NAME, null, getContentValues(user));
        db.close();

        return (int)newID;
    }

    /**
     * insere uma lista de usuarios no banco
     */
    public void insert(List<User> userList){
        // One database handle serves every row and is closed only after the loop has finished.
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        for (User user : userList){
            // No transaction wraps the loop, so each row commits separately. A failed row (-1) is
            // logged and skipped, and the rows before and after it remain.
            long newID = db.insert(TABLE_NAME, null, getContentValues(user));

            if(newID == -1) {
                Log.e("ERROR!!", "Erro ao inserir um novo local!!");
            }
        }

        db.close();
    }

    /**
     * cria as linhas que serao inseridas
     */
    private ContentValues getContentValues(User user){
        // Every put is unconditional, so a getter that returns null stores SQL NULL, and update
        // then overwrites that column with NULL too.
        ContentValues values = new ContentValues();

        values.put(COLUMN_NAME, user.getName());
        values.put(COLUMN_EMAIL, user.getEmail());
        values.put(COLUMN_BIRTHDAY, user.getBirthday());
        values.put(COLUMN_GENDER, user.getGender());
        values.put(COLUMN_FAVORITE_GENDER, user.getFavoriteGender());
        values.put(COLUMN_DESCRIPTION, user.getDescription());
        values.put(COLUMN_AGE, user.getAge());
        // The id column is a plain INTEGER column separate from the _id row key. _id is not put
        // here, so SQLite generates it on insert and update leaves it unchanged.
        values.put(COLUMN_ID, user.getId());
        values.put(COLUMN_MINIMUM_AGE, user.getMinimumAge());
        values.put(COLUMN_MAXIMUM_AGE, user.getMaximumAge());
        values.put(COLUMN_DISTANCE, user.getDistance());
        values.put(COLUMN_HAS_PROFILE, user.getHasProfile());
        values.put(COLUMN_MAIN_PHOTO, user.getUserMainPhoto());
        values.put(COLUMN_PHOTO1, user.getPhotoUrl1());
        values.put(COLUMN_PHOTO2, user.getPhotoUrl2());
        values.put(COLUMN_PHOTO3, user.getPhotoUrl3());
        values.put(COLUMN_PHOTO4, user.getPhotoUrl4());
        values.put(COLUMN_PHOTO6, user.getPhotoUrl6());
        values.put(COLUMN_PHOTO7, user.getPhotoUrl7());
        values.put(COLUMN_PHOTO8, user.getPhotoUrl8());
        values.put(COLUMN_PHOTO9, user.getPhotoUrl9());
        values.put(COLUMN_PHOTO10, user.getPhotoUrl10());
        values.put(COLUMN_SIGN_ICON, user.getSignIcon());
        values.put(COLUMN_SIGN_ICON_NAME, user.getSignIconName());
        values.put(COLUMN_SIGN_ID, user.getSignId());
        values.put(COLUMN_SIGN_NAME, user.getSign());
        values.put(COLUMN_TUTORIAL_DONE, user.getTutorialDone());
        values.put(COLUMN_IS_PREMIUM, user.getIsPremium());
        values.put(COLUMN_LAST_LOGIN, user.getLastLogin());
        // Latitude and longitude go into REAL columns and come back through getDouble in both
        // readers.
        values.put(COLUMN_LATITUDE, user.getLatitude());
        values.put(COLUMN_LONGITUDE, user.getLongitude());
        values.put(COLUMN_FCM, user.getFCM());
        values.put(COLUMN_SUPER_SOULS, user.getSuperSouls());
        // userId is the key that update searches on, so a User passed to update must carry the
        // same userId it was inserted with. The values here then overwrite every other column of
        // that row.
        values.put(COLUMN_USER_ID, user.getUserId());
        values.put(COLUMN_USE_TERMS, user.getAcceptTerms());

        return values;
    }

    public void clearUsers(){
        SQLiteDatabase db = dbAccess.getWritableDatabase();
        // Deletes every row but keeps the table, so later inserts do not need SCRIPT_CREATE to run
        // again.
        db.execSQL("DELETE FROM "+TABLE_NAME);
        db.close();
    }

    /**
     * Loads from the User table without any filter, so its result depends on the table holding the
     * one row that should be returned.
     */
    public User getLoggedUser(){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // 1 = 1 is always true, so this selects every row in the table.
        String query =  "SELECT * FROM "+TABLE_NAME+" WHERE 1 = 1 " + " ";

        Cursor c = db.rawQuery(query,null);

        // Returned even when the cursor is empty, so callers get a User whose fields this method
        // never set, rather than null.
        User user = new User();


        // Move to first row
        if (c.moveToFirst()) {
            // Each row overwrites the same User, so when the table holds several rows, the last
            // one read is the one returned.
            do {
                // Mapping is by column name through getColumnIndex, so column order in
                // SCRIPT_CREATE does not matter. This block is repeated in getUserById, and the
                // two must change together.
                user.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                user.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
                user.setGender(c.getString(c.getColumnIndex(COLUMN_GENDER)));
                user.setBirthday(c.getString(c.getColumnIndex(COLUMN_BIRTHDAY)));
                user.setEmail(c.getString(c.getColumnIndex(COLUMN_EMAIL)));
                user.setFavoriteGender(c.getString(c.getColumnIndex(COLUMN_FAVORITE_GENDER)));
                user.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
                user.setAge(c.getInt(c.getColumnIndex(COLUMN_AGE)));
                user.setUserId(c.getString(c.getColumnIndex(COLUMN_USER_ID)));
                user.setUserMainPhoto(c.getString(c.getColumnIndex(COLUMN_MAIN_PHOTO)));
                user.setPhotoUrl1(c.getString(c.getColumnIndex(COLUMN_PHOTO1)));
                user.setPhotoUrl2(c.getString(c.getColumnIndex(COLUMN_PHOTO2)));
                user.setPhotoUrl3(c.getString(c.getColumnIndex(COLUMN_PHOTO3)));
                user.setPhotoUrl4(c.getString(c.getColumnIndex(COLUMN_PHOTO4)));
                user.setPhotoUrl6(c.getString(c.getColumnIndex(COLUMN_PHOTO6)));
                user.setPhotoUrl7(c.getString(c.getColumnIndex(COLUMN_PHOTO7)));
                user.setPhotoUrl8(c.getString(c.getColumnIndex(COLUMN_PHOTO8)));
                user.setPhotoUrl9(c.getString(c.getColumnIndex(COLUMN_PHOTO9)));
                user.setPhotoUrl10(c.getString(c.getColumnIndex(COLUMN_PHOTO10)));
                user.setSign(c.getString(c.getColumnIndex(COLUMN_SIGN_NAME)));
                user.setTutorialDone(c.getInt(c.getColumnIndex(COLUMN_TUTORIAL_DONE)));
                user.setIsPremium(c.getString(c.getColumnIndex(COLUMN_IS_PREMIUM)));
                user.setLastLogin(c.getString(c.getColumnIndex(COLUMN_LAST_LOGIN)));
                user.setFCM(c.getString(c.getColumnIndex(COLUMN_FCM)));
                user.setLatitude(c.getDouble(c.getColumnIndex(COLUMN_LATITUDE)));
                user.setLongitude(c.getDouble(c.getColumnIndex(COLUMN_LONGITUDE)));
                user.setSuperSouls(c.getInt(c.getColumnIndex(COLUMN_SUPER_SOULS)));
                user.setSignId(c.getString(c.getColumnIndex(COLUMN_SIGN_ID)));
                user.setSignIcon(c.getString(c.getColumnIndex(COLUMN_SIGN_ICON)));
                user.setSignIconName(c.getString(c.getColumnIndex(COLUMN_SIGN_ICON_NAME)));
                user.setAcceptTerms(c.getInt(c.getColumnIndex(COLUMN_USE_TERMS)));
                user.setHasProfile(c.getInt(c.getColumnIndex(COLUMN_HAS_PROFILE)));
                user.setDistance(c.getInt(c.getColumnIndex(COLUMN_DISTANCE)));
                user.setMaximumAge(c.getInt(c.getColumnIndex(COLUMN_MAXIMUM_AGE)));
                user.setMinimumAge(c.getInt(c.getColumnIndex(COLUMN_MINIMUM_AGE)));

            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return user;
    }

    public long update(User obj) {
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // Returns the count of rows changed rather than an id. The count is 0 when no row has this
        // userId, and more than 1 if several rows share it, since userId has no unique constraint.
        long newId = db.update(TABLE_NAME, getContentValues(obj),"userId=?",
                new String[] {String.valueOf(obj.getUserId())});

        db.close();

        return newId;
    }

    /**
     * Looks up rows by the userId text column and fills one User from them, or returns an unfilled
     * User when none match.
     */
    public User getUserById(String userId){
        SQLiteDatabase db = dbAccess.getWritableDatabase();

        // The WHERE 1 = 1 prefix lets the AND clause follow unchanged. The userId value is bound
        // through the ? placeholder rather than pasted into the SQL text.
        String query =  "SELECT * FROM "+TABLE_NAME+" WHERE 1 = 1 " + "AND " + COLUMN_USER_ID + " = ?";

        Cursor c = db.rawQuery(query, new String[] {String.valueOf(userId)});

        User user = new User();


        // Move to first row
        if (c.moveToFirst()) {
            // With no matching row, the loop is skipped. With several rows sharing the userId, the
            // last one read fills the User.
            do {
                user.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                user.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
                user.setGender(c.getString(c.getColumnIndex(COLUMN_GENDER)));
                user.setBirthday(c.getString(c.getColumnIndex(COLUMN_BIRTHDAY)));
                user.setEmail(c.getString(c.getColumnIndex(COLUMN_EMAIL)));
                user.setFavoriteGender(c.getString(c.getColumnIndex(COLUMN_FAVORITE_GENDER)));
                user.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
                user.setAge(c.getInt(c.getColumnIndex(COLUMN_AGE)));
                user.setUserId(c.getString(c.getColumnIndex(COLUMN_USER_ID)));
                user.setUserMainPhoto(c.getString(c.getColumnIndex(COLUMN_MAIN_PHOTO)));
                user.setPhotoUrl1(c.getString(c.getColumnIndex(COLUMN_PHOTO1)));
                user.setPhotoUrl2(c.getString(c.getColumnIndex(COLUMN_PHOTO2)));
                user.setPhotoUrl3(c.getString(c.getColumnIndex(COLUMN_PHOTO3)));
                user.setPhotoUrl4(c.getString(c.getColumnIndex(COLUMN_PHOTO4)));
                user.setPhotoUrl6(c.getString(c.getColumnIndex(COLUMN_PHOTO6)));
                user.setPhotoUrl7(c.getString(c.getColumnIndex(COLUMN_PHOTO7)));
                user.setPhotoUrl8(c.getString(c.getColumnIndex(COLUMN_PHOTO8)));
                user.setPhotoUrl9(c.getString(c.getColumnIndex(COLUMN_PHOTO9)));
                user.setPhotoUrl10(c.getString(c.getColumnIndex(COLUMN_PHOTO10)));
                user.setSign(c.getString(c.getColumnIndex(COLUMN_SIGN_NAME)));
                user.setTutorialDone(c.getInt(c.getColumnIndex(COLUMN_TUTORIAL_DONE)));
                user.setIsPremium(c.getString(c.getColumnIndex(COLUMN_IS_PREMIUM)));
                user.setLastLogin(c.getString(c.getColumnIndex(COLUMN_LAST_LOGIN)));
                user.setFCM(c.getString(c.getColumnIndex(COLUMN_FCM)));
                user.setLatitude(c.getDouble(c.getColumnIndex(COLUMN_LATITUDE)));
                user.setLongitude(c.getDouble(c.getColumnIndex(COLUMN_LONGITUDE)));
                user.setSuperSouls(c.getInt(c.getColumnIndex(COLUMN_SUPER_SOULS)));
                user.setSignId(c.getString(c.getColumnIndex(COLUMN_SIGN_ID)));
                user.setSignIcon(c.getString(c.getColumnIndex(COLUMN_SIGN_ICON)));
                user.setSignIconName(c.getString(c.getColumnIndex(COLUMN_SIGN_ICON_NAME)));
                user.setAcceptTerms(c.getInt(c.getColumnIndex(COLUMN_USE_TERMS)));
                user.setHasProfile(c.getInt(c.getColumnIndex(COLUMN_HAS_PROFILE)));
                user.setDistance(c.getInt(c.getColumnIndex(COLUMN_DISTANCE)));
                user.setMaximumAge(c.getInt(c.getColumnIndex(COLUMN_MAXIMUM_AGE)));
                user.setMinimumAge(c.getInt(c.getColumnIndex(COLUMN_MINIMUM_AGE)));

            } while (c.moveToNext());
        }

        // The cursor and the database are both closed before returning, so the returned User holds
        // only the values already read and nothing stays open.
        c.close();
        db.close();
        return user;
    }

}
