package com.training.memory.brain.logic.games;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rendanix.judgmentlib.GameTracker;
import com.rendanix.visualizelib.VisualizeManager;
import com.training.memory.brain.logic.games.base.DialogManager;
import com.training.memory.brain.logic.games.base.GameEnvironment;
import com.training.memory.brain.logic.games.base.GameLauncher;
import com.training.memory.brain.logic.games.job.JobScheduleHelper;
import com.training.memory.brain.logic.games.manager.AdManager;
import com.training.memory.brain.logic.games.manager.AdDialogListener;
import com.training.memory.brain.logic.games.manager.NextGameListener;
import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.rate.RateListener;
import com.training.memory.brain.logic.games.rate.RateManager;
import com.training.memory.brain.logic.games.service.LocalService;

import java.lang.ref.WeakReference;

/**
 * The application. onCreate wires the process-wide holders that the screens, games and services
 * read; getInstance stays null until then.
 */
public class ApplicationEx extends Application {

    private static ApplicationEx instance;

    public static ApplicationEx getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // GameMode reads its titles, colours and icons through this context when it first loads,
        // so it is set before anything touches a game mode.
        GameEnvironment.getInstance().context = this;
        RateManager.getInstance().prefs = getSharedPreferences(RateManager.rateKey, Context.MODE_PRIVATE);
        RateManager.getInstance().context = this;
        GameEnvironment.getInstance().listener = new RateListener(RateManager.getInstance());
        DialogManager.getInstance().listener = new AdDialogListener(AdManager.getInstance());
        // Built with the application context, so the games it starts open in a new task.
        GameLauncher.getInstance().listener = new NextGameListener(this);
        VisualizeManager.getInstance().contextRef = new WeakReference<Context>(this);
        GameTracker.getInstance().context = this;

        // The install time is written once, on the first start.
        if (PrefsStore.getLong("brain_pref_key_app_install_time", 0) == 0) {
            PrefsStore.putLong("brain_pref_key_app_install_time", System.currentTimeMillis());
        }

        // Starts the background service as the boot receiver does, so the tool bar shows without
        // waiting for a reboot. From Android O a background start can be refused, hence the job.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobScheduleHelper.schedule(this);
            } else {
                startService(new Intent(this, LocalService.class));
            }
        } catch (Exception e) {
        }
    }
}
