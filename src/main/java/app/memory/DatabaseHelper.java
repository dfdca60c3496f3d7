/*
 * Opens the app's SQLite database at schema version 4 and creates a key/value table named by
 * DbContract plus an event table with literal column names. Upgrades from versions 1 to 3 add only
 * the event table.
 */
package app.memory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.text.encoding.EncodedStrings;

/**
 * Helper that bootstraps SQLite tables for both local settings and event data.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String databaseName = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesUpperL));

    public DatabaseHelper(Context context) {
        // Passing 4 makes SQLiteOpenHelper call onUpgrade when an older file exists and onCreate
        // when none does.
        super(context, databaseName, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建setting表
        String createString = String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER PRIMARY KEY AUTOINCREMENT,%s VARCHAR NOT NULL,%s,%s);", DbContract.eventTable, DbContract.idColumn, DbContract.keyColumn, DbContract.valueColumn, DbContract.typeColumn);
        db.execSQL(createString);
        // Both statements use IF NOT EXISTS, so a fresh install gets both tables and running them
        // again is harmless.
        createEventTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases 1 to 3 fall through to one call, so upgrading from 2 to 4 adds just the event
        // table.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
                createEventTable(db);
        }
    }

    /**
     * 创建event的表
     *
     * @param db db
     */
    private static void createEventTable(SQLiteDatabase db) {
        //创建event的表
        String createString = String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER PRIMARY KEY AUTOINCREMENT,%s VARCHAR NOT NULL,%s,%s,%s,%s,%s);", "event_data188", "_id188", "name188", "start_time188", "timing188", "send188", "param188", "type188");
        db.execSQL(createString);
    }
}
