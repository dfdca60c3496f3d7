package com.training.memory.brain.logic.games.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.GameMusicManager;
import com.training.memory.brain.logic.games.rate.RatingDialog;

/**
 * The drawer's menu. The host inflates its view on the first open and fills the item fields and
 * versionCode; each item acts through a plain dialog and then asks the host to close the drawer.
 * The test item gets no click listener.
 */
public class SideslipMenu implements View.OnClickListener {

    public Activity activity;
    public SideslipMenuListener listener;
    public View menuView;
    public View settingsItem;
    public View rateItem;
    public View aboutItem;
    public View testItem;
    public int versionCode;
    /**
     * Whether game music is on, the one setting the menu offers. Loaded when the menu is built and
     * kept in step by the settings dialog.
     */
    public boolean musicEnabled;

    public SideslipMenu(Activity activity) {
        this.activity = activity;
    }

    public boolean loadMusicEnabled() {
        return GameMusicManager.getInstance().isMusicEnabled();
    }

    private void showSettings() {
        String state = activity.getString(musicEnabled ? R.string.sideslip_music_on : R.string.sideslip_music_off);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_settings)
                .setMessage(activity.getString(R.string.sideslip_music_message, state))
                .setPositiveButton(R.string.sideslip_music_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setMusicEnabled(true);
                    }
                })
                .setNegativeButton(R.string.sideslip_music_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setMusicEnabled(false);
                    }
                })
                .show();
    }

    private void setMusicEnabled(boolean enable) {
        GameMusicManager.getInstance().setMusicEnabled(enable);
        musicEnabled = enable;
    }

    private void showAbout() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.sideslip_about_version, versionCode))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_settings:
                showSettings();
                break;
            case R.id.menu_rate:
                new RatingDialog(activity).show();
                break;
            case R.id.menu_about:
                showAbout();
                break;
            default:
                break;
        }
        listener.closeSlidingMenu();
    }

    public interface SideslipMenuListener {
        void closeSlidingMenu();
    }
}
