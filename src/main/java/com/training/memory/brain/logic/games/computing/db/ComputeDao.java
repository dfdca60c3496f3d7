/*
 * Declares the store's two operations: inserting result rows in bulk and reading every row back.
 */
package com.training.memory.brain.logic.games.computing.db;

import java.util.List;

public interface ComputeDao {

    List<ComputeBean> getAll();

    void insertAll(ComputeBean... beans);
}
