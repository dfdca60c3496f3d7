/*
 * Concrete Room database for schema version 1, with compute_table as its only data table.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates that table
 * and forwards create and open events to registered callbacks. It then has the configured factory
 * build the real SQLite helper around it. The DAO is created lazily and cached per database
 * instance, and clearAllTables empties the table inside a transaction.
 */
package com.training.memory.brain.logic.games.computing.db;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class ComputeDatabase_Impl extends ComputeDatabase {
    private volatile ComputeDao dao;

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {
                    @Override
                    public final void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        // These column definitions must agree with the TableInfo built in
                        // validateMigration and with the DAO's queries.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `compute_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `points` INTEGER NOT NULL, `rate` REAL NOT NULL, `rank` REAL NOT NULL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the schema identity under fixed row id 42; on open,
                        // RoomOpenHelper compares it with the first hash passed to its constructor
                        // below, so the two literals must stay identical.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cafb869d3f90fc3dcac05e3f5c9aa22f\")");
                    }

                    @Override
                    public final void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        db.execSQL("DROP TABLE IF EXISTS `compute_table`");
                    }

                    @Override
                    public final void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        // mCallbacks stays null when no callbacks were added on the builder, so it
                        // is checked before looping.
                        if (ComputeDatabase_Impl.this.mCallbacks != null) {
                            int size = ComputeDatabase_Impl.this.mCallbacks.size();

                            for (int i = 0; i < size; ++i) {
                                ComputeDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                            }
                        }
                    }

                    @Override
                    public final void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        // Stores the open database before invalidation tracking is initialised and
                        // before any user callback runs, because both work on this database.
                        ComputeDatabase_Impl.this.mDatabase = db;
                        ComputeDatabase_Impl.this.internalInitInvalidationTracker(db);
                        if (ComputeDatabase_Impl.this.mCallbacks != null) {
                            int size = ComputeDatabase_Impl.this.mCallbacks.size();

                            for (int i = 0; i < size; ++i) {
                                ComputeDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    public final void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
                        HashMap<String, androidx.room.util.TableInfo.Column> columns = new HashMap<>(5);
                        // The last argument is the primary-key position: 1 for id, and 0 for
                        // columns outside the key.
                        columns.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                        columns.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0));
                        columns.put("points", new androidx.room.util.TableInfo.Column("points", "INTEGER", true, 0));
                        columns.put("rate", new androidx.room.util.TableInfo.Column("rate", "REAL", true, 0));
                        columns.put("rank", new androidx.room.util.TableInfo.Column("rank", "REAL", true, 0));
                        HashSet<androidx.room.util.TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                        HashSet<androidx.room.util.TableInfo.Index> indices = new HashSet<>(0);
                        androidx.room.util.TableInfo expected = new androidx.room.util.TableInfo("compute_table", columns, foreignKeys, indices);
                        androidx.room.util.TableInfo found = androidx.room.util.TableInfo.read(db, "compute_table");
                        // Any difference in column names, types, nullability, key, foreign keys or
                        // indices fails the open, with both table descriptions in the message.
                        if (!expected.equals(found)) {
                            throw new IllegalStateException("Migration didn't properly handle compute_table(" + "com.training.memory.brain.logic.games.computing.db.ComputeBean).\n" + " Expected:\n" + expected + "\n" + " Found:\n" + found);
                        }
                    }
                }
                , "cafb869d3f90fc3dcac05e3f5c9aa22f", "6567d407e7b0e7797bff00bd35f9fc1c");
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder builder = androidx.sqlite.db.SupportSQLiteOpenHelper
                .Configuration
                .builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration helperConfig = builder.build();
        // The factory from the builder's configuration creates the actual helper; the
        // RoomOpenHelper is passed as its callback, so the hooks above run on create and open.
        androidx.sqlite.db.SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfig);
        return helper;
    }

    @Override
    public final androidx.room.InvalidationTracker createInvalidationTracker() {
        // Only compute_table is tracked, so only changes to it notify invalidation observers.
        return new androidx.room.InvalidationTracker(this, "compute_table");
    }

    @Override
    public final void clearAllTables() {
        // Gets the writable database before the transaction starts; the delete is kept only if
        // setTransactionSuccessful is reached.
        androidx.sqlite.db.SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `compute_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public final ComputeDao computeDao() {
        ComputeDao result;
        // Double-checked locking: the volatile read skips the lock once the DAO exists, and the
        // second check inside the lock stops two threads from each building one.
        if (this.dao != null) {
            result = this.dao;
        } else {
            synchronized (this) {
                if (this.dao == null) {
                    this.dao = new ComputeDaoImpl(this);
                }

                result = this.dao;
            }
        }

        return result;
    }
}
