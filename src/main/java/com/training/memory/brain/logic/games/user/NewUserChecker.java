package com.training.memory.brain.logic.games.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.training.memory.brain.logic.games.ApplicationEx;

public final class NewUserChecker {

    /**
     * A fresh install, not an update of an older version: the package has never been updated
     * since it was first installed.
     */
    public static boolean isNewUser() {
        ApplicationEx app = ApplicationEx.getInstance();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package cannot be an update.
            return true;
        }
    }
}
