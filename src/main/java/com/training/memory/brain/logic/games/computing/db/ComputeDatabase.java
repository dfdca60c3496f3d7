/*
 * Room database holding compute_table, kept as one shared instance per process. getInstance builds
 * it on the first call, and computeDao hands out its DAO.
 */
package com.training.memory.brain.logic.games.computing.db;

import android.content.Context;

import androidx.room.RoomDatabase;

public abstract class ComputeDatabase extends RoomDatabase {

    private static volatile ComputeDatabase INSTANCE;

    static synchronized ComputeDatabase getInstance(Context context){
        if(INSTANCE==null){
            // The synchronized method and the volatile field mean the builder runs at most once;
            // later calls return the same instance whatever context they pass.
            INSTANCE= androidx.room.Room.databaseBuilder(context,ComputeDatabase.class,
                            "ComputeDatabase.db")
                        .build();
        }

        return INSTANCE;
    }

    public abstract ComputeDao computeDao();
}
