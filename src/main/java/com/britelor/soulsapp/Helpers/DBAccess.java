/*
 * Keeps the app's local SQLite schema. onCreate makes the Signs, User, Affinity, Cards and Match
 * tables with their full current column lists, then runs the creation script held by ContactDAO.
 * onUpgrade adds the columns an older schema lacks through ALTER TABLE and ends by calling
 * onCreate. There, CREATE TABLE IF NOT EXISTS adds any table the old file never had and leaves
 * existing tables and their rows as they are. SQLiteOpenHelper picks which of the two runs when
 * the database is first opened, by comparing the version stored in the file with DATABASE_VERSION.
 */
package com.britelor.soulsapp.Helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.britelor.soulsapp.DAO.ContactDAO;

public class DBAccess extends SQLiteOpenHelper {
    /**
     * File name of the database in the app's private storage; changing it opens a new, empty
     * database instead of migrating the current one.
     */
    private static final String DATABASE_NAME = "Souls";
    /**
     * Stored in the database file. Raising it makes SQLiteOpenHelper call onUpgrade with the
     * stored number as oldVersion and this number as newVersion, so at 12 every upgrade arrives
     * with newVersion 12.
     */
    private static final int DATABASE_VERSION = 12;

    public DBAccess(Context context) {

        // A null CursorFactory means the platform's default cursors. The file is not opened here
        // but on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is created only if absent, so onUpgrade can call this method on an existing
        // database. Missing tables appear with the full schema, but no column is ever added to a
        // table that already exists, so a new column also needs an ALTER TABLE in onUpgrade.
        StringBuilder sqlSigns = new StringBuilder();
        // _id INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so SQLite fills it in
        // when an insert leaves it out.
        sqlSigns.append("CREATE TABLE IF NOT EXISTS Signs (_id INTEGER PRIMARY KEY,")
                .append("name TEXT,begin TEXT,icon TEXT,iconProfile TEXT,iconChat TEXT,sid INTEGER,id INTEGER,end TEXT )");
        db.execSQL(sqlSigns.toString());
        StringBuilder sqlUser = new StringBuilder();
        sqlUser.append("CREATE TABLE IF NOT EXISTS User (_id INTEGER PRIMARY KEY,")
                .append("name TEXT,email TEXT,birthday TEXT,gender TEXT,favoriteGender TEXT,description TEXT,age INTEGER,minimumAge INTEGER,").append("maximumAge INTEGER,distance INTEGER,userId TEXT,hasProfile INTEGER,userMainPhoto TEXT,photoUrl1 TEXT,photoUrl2 TEXT,photoUrl3 TEXT,photoUrl4 TEXT,photoUrl6 TEXT,photoUrl7 TEXT,photoUrl8 TEXT,photoUrl9 TEXT,photoUrl10 TEXT,signIcon TEXT,signIconName TEXT,signId TEXT,sing TEXT,tutorialDone TEXT,isPremium TEXT,lastLogin TEXT,latitude REAL,longitude REAL,FCM TEXT,").append("superSouls INTEGER,id INTEGER,useTerms TEXT )");
        db.execSQL(sqlUser.toString());
        StringBuilder sqlAffinity = new StringBuilder();
        sqlAffinity.append("CREATE TABLE IF NOT EXISTS Affinity (_id INTEGER PRIMARY KEY,")
                .append("name TEXT,sign TEXT,value REAL,valueIc TEXT,sex INTEGER,work INTEGER,friend INTEGER,id INTEGER,love INTEGER )");
        db.execSQL(sqlAffinity.toString());
        StringBuilder sqlCards = new StringBuilder();
        sqlCards.append("CREATE TABLE IF NOT EXISTS Cards (_id INTEGER PRIMARY KEY,")
                .append("name TEXT,gender TEXT,description TEXT,age INTEGER,isPremium INTEGER,distance INTEGER,cardId TEXT,mainPhoto TEXT,latitude REAL,longitude REAL,").append("photo1 TEXT,photo2 TEXT,photo3 TEXT,photo4 TEXT,photo6 TEXT,photo7 TEXT,photo8 TEXT,photo9 TEXT,photo10 TEXT,signIcon TEXT,signChatIcon TEXT,simpleSignIcon TEXT,signId TEXT,singName TEXT,FCM TEXT,id INTEGER )");
        db.execSQL(sqlCards.toString());
        StringBuilder sqlMatch = new StringBuilder();
        sqlMatch.append("CREATE TABLE IF NOT EXISTS Match (_id INTEGER PRIMARY KEY,")
                .append("name TEXT,photo TEXT,signIcon TEXT,signChatIcon TEXT,signId TEXT,isContact INTEGER,signName INTEGER,lastMessage TEXT,lastMessageHour TEXT,userId INTEGER )");
        db.execSQL(sqlMatch.toString());
        // ContactDAO supplies this statement; it runs on every onCreate, including the one that
        // closes each upgrade.
        db.execSQL(ContactDAO.SCRIPT_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One branch runs per upgrade, picked by the exact old/new pair, except that a database
        // older than 11 gets the version-11 columns and then the version-12 ones. A pair with no
        // branch, such as 3 to 4 or 6 to 7, only reaches the onCreate call below.
        if (oldVersion == 1 && newVersion == 2) {
            String atualiza1 = "ALTER TABLE User ADD COLUMN hasProfile INTEGER";
            db.execSQL(atualiza1);
        } else {
            if (oldVersion == 2 && newVersion == 3) {
                String atualiza2 = "ALTER TABLE User ADD COLUMN id INTEGER";
                db.execSQL(atualiza2);
                String atualiza3 = "ALTER TABLE Affinity ADD COLUMN id INTEGER";
                db.execSQL(atualiza3);
            } else {
                if (oldVersion == 4 && newVersion == 5) {
                    String atualiza4 = "ALTER TABLE Signs ADD COLUMN sid INTEGER";
                    db.execSQL(atualiza4);
                    String atualiza5 = "ALTER TABLE Signs ADD COLUMN icon TEXT";
                    db.execSQL(atualiza5);
                } else {
                    if (oldVersion == 5 && newVersion == 6) {
                        String atualiza6 = "ALTER TABLE User ADD COLUMN hasProfile INTEGER";
                        db.execSQL(atualiza6);
                    } else {
                        if (oldVersion == 7 && newVersion == 8) {
                            String atualiza7 = "ALTER TABLE User ADD COLUMN userMainPhoto TEXT";
                            db.execSQL(atualiza7);
                            String atualiza8 = "ALTER TABLE User ADD COLUMN photoUrl1 TEXT";
                            db.execSQL(atualiza8);
                            String atualiza9 = "ALTER TABLE User ADD COLUMN photoUrl2 TEXT";
                            db.execSQL(atualiza9);
                            String atualiza10 = "ALTER TABLE User ADD COLUMN photoUrl3 TEXT";
                            db.execSQL(atualiza10);
                            String atualiza11 = "ALTER TABLE User ADD COLUMN photoUrl4 TEXT";
                            db.execSQL(atualiza11);
                            String atualiza12 = "ALTER TABLE User ADD COLUMN signIcon TEXT";
                            db.execSQL(atualiza12);
                            String atualiza13 = "ALTER TABLE User ADD COLUMN signId TEXT";
                            db.execSQL(atualiza13);
                            String atualiza14 = "ALTER TABLE User ADD COLUMN sing TEXT";
                            db.execSQL(atualiza14);
                        } else {
                            if (oldVersion == 8 && newVersion == 9) {
                                String atualiza15 = "ALTER TABLE Cards ADD COLUMN simpleSignIcon TEXT";
                                db.execSQL(atualiza15);
                            } else {
                                if (oldVersion == 9 && newVersion == 10) {
                                    String atualiza16 = "ALTER TABLE User ADD COLUMN tutorialDone INTEGER";
                                    db.execSQL(atualiza16);
                                } else if (oldVersion < 11 && newVersion >= 11) {
                                    String atualiza17 = "ALTER TABLE User ADD COLUMN isPremium TEXT";
                                    db.execSQL(atualiza17);
                                    String atualiza18 = "ALTER TABLE User ADD COLUMN lastLogin TEXT";
                                    db.execSQL(atualiza18);
                                    String atualiza19 = "ALTER TABLE User ADD COLUMN superSouls TEXT";
                                    db.execSQL(atualiza19);
                                    String atualiza20 = "ALTER TABLE User ADD COLUMN FCM TEXT";
                                    db.execSQL(atualiza20);
                                    String atualiza21 = "ALTER TABLE Cards ADD COLUMN FCM TEXT";
                                    db.execSQL(atualiza21);
                                    String atualiza22 = "ALTER TABLE User ADD COLUMN latitude REAL";
                                    db.execSQL(atualiza22);
                                    String atualiza23 = "ALTER TABLE User ADD COLUMN longitude REAL";
                                    db.execSQL(atualiza23);
                                    String atualiza24 = "ALTER TABLE Cards ADD COLUMN latitude REAL";
                                    db.execSQL(atualiza24);
                                    String atualiza25 = "ALTER TABLE Cards ADD COLUMN longitude REAL";
                                    db.execSQL(atualiza25);
                                }
                                // Sits after the if/else-if pair, so it runs whether or not the
                                // version-11 block ran: from 10 to 12 both blocks run, from 11 to
                                // 12 only this one. It makes the Contact table and runs sixteen
                                // ALTER TABLE statements.
                                if (newVersion == 12) {
                                    String atualiza17 = "ALTER TABLE Signs ADD COLUMN iconChat TEXT";
                                    db.execSQL(atualiza17);
                                    String atualiza18 = "ALTER TABLE Match ADD COLUMN signChatIcon TEXT";
                                    db.execSQL(atualiza18);
                                    // Older versions made no Contact table: it is made here without the column added next.
                                    db.execSQL("CREATE TABLE IF NOT EXISTS Contact (_id INTEGER PRIMARY KEY,name TEXT,photoUrl TEXT,signIcon TEXT,signId TEXT,signName TEXT,lastMessage TEXT,lastMessageHour TEXT,contactId TEXT )");
                                    // This ALTER must stay after the CREATE above, because the
                                    // table it changes may have been made only a moment earlier in
                                    // this same upgrade.
                                    String atualiza19 = "ALTER TABLE Contact ADD COLUMN signChatIcon TEXT";
                                    db.execSQL(atualiza19);
                                    String atualiza20 = "ALTER TABLE User ADD COLUMN signIconName TEXT";
                                    db.execSQL(atualiza20);
                                    String atualiza21 = "ALTER TABLE Cards ADD COLUMN isPremium INTEGER";
                                    db.execSQL(atualiza21);
                                    String atualiza22 = "ALTER TABLE Cards ADD COLUMN signChatIcon TEXT";
                                    db.execSQL(atualiza22);

                                    // ALTER TABLE gives each new column NULL in every existing
                                    // row, so these photo slots start empty on upgraded installs.
                                    String atualiza23 = "ALTER TABLE User ADD COLUMN photoUrl6 TEXT";
                                    db.execSQL(atualiza23);
                                    String atualiza24 = "ALTER TABLE User ADD COLUMN photoUrl7 TEXT";
                                    db.execSQL(atualiza24);
                                    String atualiza25 = "ALTER TABLE User ADD COLUMN photoUrl8 TEXT";
                                    db.execSQL(atualiza25);
                                    String atualiza26 = "ALTER TABLE User ADD COLUMN photoUrl9 TEXT";
                                    db.execSQL(atualiza26);
                                    String atualiza27 = "ALTER TABLE User ADD COLUMN photoUrl10 TEXT";
                                    db.execSQL(atualiza27);

                                    String atualiza28 = "ALTER TABLE Cards ADD COLUMN photo6 TEXT";
                                    db.execSQL(atualiza28);
                                    String atualiza29 = "ALTER TABLE Cards ADD COLUMN photo7 TEXT";
                                    db.execSQL(atualiza29);
                                    String atualiza30 = "ALTER TABLE Cards ADD COLUMN photo8 TEXT";
                                    db.execSQL(atualiza30);
                                    String atualiza31 = "ALTER TABLE Cards ADD COLUMN photo9 TEXT";
                                    db.execSQL(atualiza31);
                                    String atualiza32 = "ALTER TABLE Cards ADD COLUMN photo10 TEXT";
                                    db.execSQL(atualiza32);
                                }
                            }
                        }
                    }
                }

            }
        }
        // Runs after whichever branch ran, or after none, so a table that is new in a later
        // version gets its full current columns here. SQLiteOpenHelper runs onUpgrade inside one
        // transaction, so an exception from any statement rolls back the whole upgrade and leaves
        // the stored version unchanged.
        onCreate(db);
    }
}
