/*
 * Gives callers the compute DAO from the shared database, plus a background task that saves
 * results. InsertAsyncTask writes its beans through insertAll off the main thread. Once the write
 * returns, it posts a ComputeRecordEvent on the default EventBus.
 */
package com.training.memory.brain.logic.games.computing.db;

import android.app.Application;
import android.os.AsyncTask;

import com.training.memory.brain.logic.games.computing.prefs.ComputeRecordEvent;

public final class ComputeRepository {
    public ComputeDao dao;

    public ComputeRepository(Application application) {
        dao = ComputeDatabase.getInstance(application).computeDao();
    }

    public static final class InsertAsyncTask extends AsyncTask<ComputeBean, Void, Void> {

        private ComputeDao dao;

        public InsertAsyncTask(ComputeDao dao) {
            this.dao = dao;
        }

        @Override
        protected final Void doInBackground(ComputeBean... computeBeans) {
            // Every bean passed to execute is written in a single insertAll call, and so in a
            // single transaction.
            dao.insertAll(computeBeans);
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reached only after doInBackground returns, so the ComputeRecordEvent is handed to the event bus
            // after the rows are written.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ComputeRecordEvent());
        }
    }
}
