/*
 * Implements the compute DAO on top of a RoomDatabase, with every SQL statement prepared once in
 * the constructor. Each adapter binds ComputeBean fields to positional parameters in the same
 * order as its column list. insertAll runs the insertion adapter inside one transaction. getAll
 * maps cursor rows back into beans and copies the row id into beanId after construction. Delete,
 * update and clear statements are prepared alongside with the same binding pattern.
 */
package com.training.memory.brain.logic.games.computing.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ComputeDaoImpl implements ComputeDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement clearAdapter;

    public ComputeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final String createQuery() {
                // nullif(?, 0) turns a beanId of 0 into NULL, so the AUTOINCREMENT key is
                // generated. A nonzero id is inserted as given, and ABORT fails the statement if
                // that id already exists.
                return "INSERT OR ABORT INTO `compute_table`(`id`,`type`,`points`,`rate`,`rank`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
                ComputeBean bean = (ComputeBean) entity;
                // Parameter indexes are 1-based and follow the column list in the query above;
                // reordering only one side would write values into the wrong columns.
                statement.bindLong(1, bean.beanId);
                statement.bindLong(2, bean.type);
                statement.bindLong(3, bean.points);
                statement.bindDouble(4, bean.rate);
                statement.bindDouble(5, bean.rank);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ComputeBean>(database) {
            @Override
            public final String createQuery() {
                // Matches by primary key only, so only beanId of the bean passed in matters.
                return "DELETE FROM `compute_table` WHERE `id` = ?";
            }

            @Override
            public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ComputeBean bean) {
                statement.bindLong(1, bean.beanId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ComputeBean>(database) {
            @Override
            public final String createQuery() {
                return "UPDATE OR ABORT `compute_table` SET `id` = ?,`type` = ?,`points` = ?,`rate` = ?,`rank` = ? WHERE `id` = ?";
            }

            @Override
            public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ComputeBean bean) {
                statement.bindLong(1, bean.beanId);
                statement.bindLong(2, bean.type);
                statement.bindLong(3, bean.points);
                statement.bindDouble(4, bean.rate);
                statement.bindDouble(5, bean.rank);
                // The sixth parameter repeats beanId for the WHERE clause, so the row is found by
                // the same id it is set to.
                statement.bindLong(6, bean.beanId);
            }
        };
        this.clearAdapter = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // One shared statement object that empties the whole table and is reused across
                // calls.
                return "delete from compute_table";
            }
        };
    }

    @Override
    public final void insertAll(ComputeBean... beans) {
        // All beans go in one transaction: setTransactionSuccessful is reached only if every
        // insert succeeds, and otherwise endTransaction rolls back the whole batch.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(beans);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final List<ComputeBean> getAll() {
        // Takes no bind arguments; rows come back with the smallest id first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from compute_table order by id asc", 0);
        Cursor cursor = this.database.query(query);

        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // here instead of reading the wrong column.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int pointsIndex = cursor.getColumnIndexOrThrow("points");
            int rateIndex = cursor.getColumnIndexOrThrow("rate");
            int rankIndex = cursor.getColumnIndexOrThrow("rank");
            // Sized from the row count so the list does not grow while reading; an empty table
            // gives an empty list, not null.
            List<ComputeBean> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                int type = cursor.getInt(typeIndex);
                int points = cursor.getInt(pointsIndex);
                double rate = cursor.getDouble(rateIndex);
                double rank = cursor.getDouble(rankIndex);
                ComputeBean bean = new ComputeBean(type, points, rate, rank);
                // Set after construction because the constructor takes no id; without this step
                // every bean read back would carry id 0.
                bean.beanId = cursor.getInt(idIndex);
                list.add(bean);
            }

            return list;
        } finally {
            // The cursor is closed and the pooled query released even when reading throws.
            cursor.close();
            query.release();
        }
    }
}
