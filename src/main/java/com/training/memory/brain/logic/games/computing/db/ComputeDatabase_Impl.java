package com.training.memory.brain.logic.games.computing.db;

import androidx.j.h;

import java.util.HashMap;
import java.util.HashSet;

public final class ComputeDatabase_Impl extends ComputeDatabase {
    private volatile ComputeDao dao;

    @Override
    public final androidx.k.a.c b(androidx.j.a_2 configuration) {
        h openHelper = new h(configuration,
                new h.a_2() {
                    @Override
                    public final void b(androidx.k.a.b db) {
                        // AUTOINCREMENT keeps ids rising and never reuses one, which gives getAll
                        // its insertion order. These columns must agree with the expected map
                        // below, or that check throws.
                        db.c("CREATE TABLE IF NOT EXISTS `compute_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `points` INTEGER NOT NULL, `rate` REAL NOT NULL, `rank` REAL NOT NULL)");
                        db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Repeats the first hash passed with the callback below; an edit to one
                        // needs the same edit to the other.
                        db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cafb869d3f90fc3dcac05e3f5c9aa22f\")");
                    }

                    @Override
                    public final void a(androidx.k.a.b db) {
                        // Drops the table and every stored result with it; nothing is copied
                        // first.
                        db.c("DROP TABLE IF EXISTS `compute_table`");
                    }

                    @Override
                    public final void a() {
                        if (ComputeDatabase_Impl.this.e_3 != null) {
                            int size = ComputeDatabase_Impl.this.e_3.size();

                            for (int i = 0; i < size; ++i) {
                                ComputeDatabase_Impl.this.e_3.get(i);
                            }
                        }
                    }

                    @Override
                    public final void c(androidx.k.a.b db) {
                        ComputeDatabase_Impl.this.a = db;
                        ComputeDatabase_Impl.this.a(db);
                        if (ComputeDatabase_Impl.this.e_3 != null) {
                            int size = ComputeDatabase_Impl.this.e_3.size();

                            for (int i = 0; i < size; ++i) {
                                ComputeDatabase_Impl.this.e_3.get(i);
                            }
                        }
                    }

                    @Override
                    public final void d(androidx.k.a.b db) {
                        HashMap<String, androidx.j.a.a_2.a_3> columns = new HashMap<>(5);
                        columns.put("id", new androidx.j.a.a_2.a_3("id", "INTEGER", true, 1));
                        columns.put("type", new androidx.j.a.a_2.a_3("type", "INTEGER", true, 0));
                        columns.put("points", new androidx.j.a.a_2.a_3("points", "INTEGER", true, 0));
                        columns.put("rate", new androidx.j.a.a_2.a_3("rate", "REAL", true, 0));
                        columns.put("rank", new androidx.j.a.a_2.a_3("rank", "REAL", true, 0));
                        HashSet<androidx.j.a.a_2.b> foreignKeys = new HashSet<>(0);
                        HashSet<androidx.j.a.a_2.d> indices = new HashSet<>(0);
                        androidx.j.a.a_2 expected = new androidx.j.a.a_2("compute_table", columns, foreignKeys, indices);
                        // The five columns above repeat the CREATE TABLE statement; renaming or
                        // retyping a column in one place alone makes this comparison fail.
                        androidx.j.a.a_2 found = androidx.j.a.a_2.a(db, "compute_table");
                        // A mismatch stops here with both schemas in the message instead of using
                        // a table of another shape.
                        if (!expected.equals(found)) {
                            throw new IllegalStateException("Migration didn't properly handle compute_table(" + "com.training.memory.brain.logic.games.computing.db.ComputeBean).\n" + " Expected:\n" + expected + "\n" + " Found:\n" + found);
                        }
                    }
                }
                , "cafb869d3f90fc3dcac05e3f5c9aa22f", "6567d407e7b0e7797bff00bd35f9fc1c");
        androidx.k.a.c.b.a_2 builder = androidx.k.a.c
                .b
                .a(configuration.b);
        builder.b = configuration.c;
        builder.c = openHelper;
        androidx.k.a.c.b helperConfig = builder.a();
        androidx.k.a.c helper = configuration.a.a(helperConfig);
        return helper;
    }

    @Override
    public final androidx.j.d a() {
        return new androidx.j.d(this, "compute_table");
    }

    @Override
    public final ComputeDao computeDao() {
        ComputeDao result;
        // Double-checked locking on the volatile field: the fast path skips the lock, and the
        // second null check under it stops two threads each creating a DAO.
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
