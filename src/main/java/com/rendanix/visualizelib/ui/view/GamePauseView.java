/*
 * Pause overlay that routes taps on five text buttons to an optional ButtonsListener and toggles a
 * stored on/off switch. The switch state is kept in GameStorage. The view keeps a copy in
 * switchOn, re-read by updateSwitchIcon at construction and after each toggle. Taps on the text
 * buttons before a listener is registered do nothing.
 */
package com.rendanix.visualizelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.rendanix.visualizelib.R;
import com.rendanix.visualizelib.storage.GameStorage;

public class GamePauseView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private ImageView switchButton;
    private boolean switchOn;

    private ButtonsListener listener;

    private View statusBarView;

    public GamePauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout's children to this FrameLayout, so
        // lookups on the returned view find them.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_vis_game_pause_view, this);
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
        view.findViewById(R.id.tv_help).setOnClickListener(this);
        view.findViewById(R.id.tv_restart).setOnClickListener(this);
        view.findViewById(R.id.tv_exit).setOnClickListener(this);
        view.findViewById(R.id.tv_skip).setOnClickListener(this);
        switchButton = (ImageView) view.findViewById(R.id.iv_switch_btn);
        switchButton.setOnClickListener(this);
        statusBarView = findViewById(R.id.status_bar_height_view);
        // Must come after switchButton is assigned, because updateSwitchIcon sets its image.
        updateSwitchIcon();
    }

    // Reads the stored switch state and shows the matching icon.
    private void updateSwitchIcon(){
        // Overwrites the cached field from storage, so the icon always follows the stored value.
        switchOn = GameStorage.isSwitchOn();
        if (switchOn){
            switchButton.setImageResource(R.drawable.icon_switch_on);
        }else {
            switchButton.setImageResource(R.drawable.icon_switch_off);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_continue) {
            // Each callback is guarded the same way, so a missing listener makes the button a
            // no-op.
            if (listener != null) {
                listener.onContinue();
            }
        } else if (id == R.id.tv_help) {
            if (listener != null) {
                listener.onHelp();
            }
        } else if (id == R.id.tv_restart) {
            if (listener != null) {
                listener.onRestart();
            }
        } else if (id == R.id.tv_exit) {
            if (listener != null) {
                listener.onExit();
            }
        } else if (id == R.id.tv_skip) {
            if (listener != null) {
                listener.onSkip();
            }
        } else if (id == R.id.iv_switch_btn) {
            // For example, stored false becomes true, is written back, then re-read to show
            // icon_switch_on.
            switchOn = !switchOn;
            GameStorage.setSwitchOn(switchOn);
            updateSwitchIcon();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setButtonsListener(ButtonsListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per text button; the switch toggle has no callback.
     */
    public interface ButtonsListener {
        void onContinue();
        void onHelp();
        void onRestart();
        void onExit();
        void onSkip();
    }
}
