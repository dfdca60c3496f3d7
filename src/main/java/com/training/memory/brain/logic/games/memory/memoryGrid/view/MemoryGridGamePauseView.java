/*
 * A pause menu overlay that forwards each of its continue, help, restart, exit and skip buttons to
 * a PauseListener. Its switch toggles a game sound setting kept in shared preferences. The view
 * itself handles clicks for all six controls and tells them apart by view id in onClick. The sound
 * state is read from preferences when the view is built and read again after each toggle, so the
 * icon always shows the stored value.
 */
package com.training.memory.brain.logic.games.memory.memoryGrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.training.memory.brain.logic.games.memory.R;
import com.training.memory.brain.logic.games.memory.memoryGrid.PrefsHelper;

public class MemoryGridGamePauseView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private ImageView soundSwitch;
    private View statusBarHeightView;

    private PauseListener buttonsListener;

    /**
     * Cached copy of the stored sound setting; updateSoundIcon overwrites it from preferences
     * every time it runs.
     */
    private boolean soundOn;

    public MemoryGridGamePauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.memory_grid_game_pause_view, this);

        // menu button clicks
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
        view.findViewById(R.id.tv_help).setOnClickListener(this);
        view.findViewById(R.id.tv_restart).setOnClickListener(this);
        view.findViewById(R.id.tv_exit).setOnClickListener(this);
        view.findViewById(R.id.tv_skip).setOnClickListener(this);
        soundSwitch = view.findViewById(R.id.iv_switch_btn);
        soundSwitch.setOnClickListener(this);
        statusBarHeightView = findViewById(R.id.status_bar_height_view);

        updateSoundIcon();
    }

    private void updateSoundIcon() {
        // Uses the same key that onClick writes, so the two strings must stay identical.
        soundOn = PrefsHelper.getBoolean(context, "brain_pref_key_memory_grid_game_sound_is_on");
        soundSwitch.setImageResource(soundOn ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    public final void setStatusBarVisible(boolean isVisible) {
        statusBarHeightView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setButtonsListener(PauseListener listener) {
        this.buttonsListener = listener;
    }

    // ---------------- set on click listener ----------------
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Menu taps do nothing while no listener is set; the sound switch further down works
        // without one.
        if (id == R.id.tv_continue) {
            if (buttonsListener != null) buttonsListener.onContinue();

        } else if (id == R.id.tv_help) {
            if (buttonsListener != null) buttonsListener.onHelp();

        } else if (id == R.id.tv_restart) {
            if (buttonsListener != null) buttonsListener.onRestart();

        } else if (id == R.id.tv_exit) {
            if (buttonsListener != null) buttonsListener.onExit();

        } else if (id == R.id.tv_skip) {
            if (buttonsListener != null) {
                buttonsListener.onSkip();
            }
        } else if (id == R.id.iv_switch_btn) {
            soundOn = !soundOn;
            // commit writes synchronously, so the read in updateSoundIcon right after it sees the
            // new value.
            PrefsHelper.getEditor(context)
                    .putBoolean("brain_pref_key_memory_grid_game_sound_is_on", soundOn)
                    .commit();

            updateSoundIcon();
        }
    }

    // ---------- interface for handling button clicks ----------
    public interface PauseListener {
        void onContinue();

        void onHelp();

        void onRestart();

        void onExit();

        void onSkip();
    }

}
