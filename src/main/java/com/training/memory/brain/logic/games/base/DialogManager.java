/*
 * Keeps one shared DialogManager, created on the first getInstance call, whose public listener
 * receives the dialog lifecycle calls: attach, build, bind a game, game selection and dismiss. The
 * listener answers a game selection through the DialogCallback it is given.
 */
package com.training.memory.brain.logic.games.base;

import android.app.Activity;
import android.widget.LinearLayout;

import com.training.memory.brain.logic.games.base.modes.GameMode;

public class DialogManager {

    private static DialogManager instance;

    public DialogListener listener;

    private DialogManager() {

    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                instance = new DialogManager();
            }
        }
        return instance;
    }

    public interface DialogListener {
        void onAttach(Activity activity);

        void onBuild(LinearLayout contentView);

        void onBindGame(LinearLayout linearLayout, GameMode curGame);

        /**
         * The listener reports the user's choice back by calling onConfirm or onCancel on the
         * supplied callback.
         */
        void onGameSelected(GameMode game, DialogCallback callback);

        void onDismiss();
    }

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }
}
