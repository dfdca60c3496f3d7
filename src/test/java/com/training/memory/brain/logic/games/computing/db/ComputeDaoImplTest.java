/*
 * Checks the Room DAO against an in-memory ComputeDatabase. Rows from two insertAll calls come
 * back from getAll in insert order, with generated ids 1 to 3 and every column unchanged.
 * Main-thread queries are allowed so the DAO can be called straight from the test thread.
 */
package com.training.memory.brain.logic.games.computing.db;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComputeDaoImplTest {

    @Test
    public void rowsComeBackWithEveryColumnInInsertOrder() {
        // An in-memory database starts empty for each build, so the ids below start at 1.
        ComputeDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                ComputeDatabase.class).allowMainThreadQueries().build();
        ComputeDao dao = database.computeDao();
        dao.insertAll(new ComputeBean(0, 80, 0.8, 1001), new ComputeBean(0, 30, 0.5, 1000));
        dao.insertAll(new ComputeBean(0, 120, 1.0, 1004));

        List<ComputeBean> rows = dao.getAll();
        assertEquals(3, rows.size());
        int[] points = {80, 30, 120};
        double[] rates = {0.8, 0.5, 1.0};
        double[] ranks = {1001, 1000, 1004};
        for (int i = 0; i < 3; i++) {
            ComputeBean row = rows.get(i);
            // Ids run on across both insertAll calls: the third row gets 3.
            assertEquals(i + 1, row.beanId);
            assertEquals(0, row.type);
            assertEquals(points[i], row.points);
            // A delta of 0 requires each double to round-trip exactly through the database.
            assertEquals(rates[i], row.rate, 0);
            assertEquals(ranks[i], row.rank, 0);
        }
        database.close();
    }
}
