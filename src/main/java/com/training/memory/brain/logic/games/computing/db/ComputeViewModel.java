/*
 * ViewModel that builds a ComputeRepository from the Application, so screens reach the compute DAO
 * through it.
 */
package com.training.memory.brain.logic.games.computing.db;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class ComputeViewModel extends AndroidViewModel {
    public ComputeRepository repository;

    public ComputeViewModel(Application application) {
        super(application);
        repository = new ComputeRepository(application);
    }
}
