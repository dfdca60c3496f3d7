package com.training.memory.brain.logic.games.computing.db;

import android.database.Cursor;

import androidx.j.b;
import androidx.j.c;
import androidx.j.f;
import androidx.j.i;
import androidx.j.j;

import java.util.ArrayList;
import java.util.List;

public final class ComputeDaoImpl implements ComputeDao {
    private final f database;
    private final c insertionAdapter;
    private final b deletionAdapter;
    private final b updateAdapter;
    private final j clearAdapter;

    public ComputeDaoImpl(f database) {
        this.database = database;
        this.insertionAdapter = new c(database) {
            @Override
            public final String a() {
                // nullif(?, 0) turns beanId 0 into NULL so SQLite assigns the next id; any other
                // beanId is stored as given, and a duplicate aborts the insert.
                return "INSERT OR ABORT INTO `compute_table`(`id`,`type`,`points`,`rate`,`rank`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public final void a(androidx.k.a.f statement, Object entity) {
                ComputeBean bean = (ComputeBean) entity;
                // Bind positions 1 to 5 follow the column order in the statement above.
                statement.a(1, bean.beanId);
                statement.a(2, bean.type);
                statement.a(3, bean.points);
                statement.a(4, bean.rate);
                statement.a(5, bean.rank);
            }
        };
        this.deletionAdapter = new b<ComputeBean>(database) {
            @Override
            public final String a() {
                return "DELETE FROM `compute_table` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new b<ComputeBean>(database) {
            @Override
            public final String a() {
                return "UPDATE OR ABORT `compute_table` SET `id` = ?,`type` = ?,`points` = ?,`rate` = ?,`rank` = ? WHERE `id` = ?";
            }
        };
        this.clearAdapter = new j(database) {
            @Override
            public final String a() {
                return "delete from compute_table";
            }
        };
    }

    @Override
    public final void insertAll(ComputeBean... beans) {
        this.database.c();

        try {
            this.insertionAdapter.a(beans);
            this.database.e();
        } finally {
            // Runs in finally, so it is reached even when binding or inserting throws.
            this.database.d();
        }

    }

    @Override
    public final List<ComputeBean> getAll() {
        // Ascending id, which with AUTOINCREMENT is insertion order.
        i query = i.a("select * from compute_table order by id asc");
        Cursor cursor = this.database.a(query);

        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int pointsIndex = cursor.getColumnIndexOrThrow("points");
            int rateIndex = cursor.getColumnIndexOrThrow("rate");
            int rankIndex = cursor.getColumnIndexOrThrow("rank");
            List<ComputeBean> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                int type = cursor.getInt(typeIndex);
                int points = cursor.getInt(pointsIndex);
                double rate = cursor.getDouble(rateIndex);
                double rank = cursor.getDouble(rankIndex);
                ComputeBean bean = new ComputeBean(type, points, rate, rank);
                // The constructor takes no id, so it is set here; without it every bean read back
                // would carry beanId 0.
                bean.beanId = cursor.getInt(idIndex);
                list.add(bean);
            }

            return list;
        } finally {
            // Closed in finally, so a missing column that makes getColumnIndexOrThrow throw still
            // releases the cursor.
            cursor.close();
            query.a();
        }
    }
}
