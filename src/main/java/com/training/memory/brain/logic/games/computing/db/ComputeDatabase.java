package com.training.memory.brain.logic.games.computing.db;

import android.content.Context;

import androidx.j.f;

public abstract class ComputeDatabase extends f {

    private static volatile ComputeDatabase INSTANCE;

    /**
     * Only the first call's context is used; synchronized stops concurrent first calls building
     * two instances.
     */
    static synchronized ComputeDatabase getInstance(Context context){
        if(INSTANCE==null){
            INSTANCE= androidx.j.e.a(context,ComputeDatabase.class,
                            "ComputeDatabase.db")
                        .a();
        }

        return INSTANCE;
    }

    public abstract ComputeDao computeDao();
}
