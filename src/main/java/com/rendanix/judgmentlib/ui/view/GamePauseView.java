/*
 * Pause overlay that inflates its layout into itself, forwards clicks on its five text buttons to
 * one ButtonListener, and owns an on/off switch backed by PrefsStore. The switch flag and icon are
 * loaded from PrefsStore when the view is built and loaded again after every toggle, so they show
 * the stored value rather than only the local flag. Clicks that arrive before setButtonsListener
 * is called trigger no callback.
 */
package com.rendanix.judgmentlib.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendanix.judgmentlib.R;
import com.rendanix.judgmentlib.util.PrefsStore;

/**
 * 游戏暂停界面，包含：继续游戏，帮助，重新游戏，退出游戏，跳过游戏
 */
public class GamePauseView extends FrameLayout implements View.OnClickListener {

    /** 上下文 */
    private Context context;
    /** 监听器，包含按下各个按钮的回调接口 */
    private ButtonListener buttonListener;

    /** 开关按钮 */
    private ImageView switchButton;
    /** 开关按钮打开状态 */
    private boolean switchOn;
    /** 状态栏高度占位View */
    private View statusBarView;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public GamePauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root adds the layout as children of this FrameLayout, so the
        // returned view is this view itself and the lookups below search its new children.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_judg_game_pause_view, this);
        rootView.findViewById(R.id.tv_continue).setOnClickListener(this);
        rootView.findViewById(R.id.tv_help).setOnClickListener(this);
        rootView.findViewById(R.id.tv_restart).setOnClickListener(this);
        rootView.findViewById(R.id.tv_exit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_skip).setOnClickListener(this);

        switchButton = (ImageView) rootView.findViewById(R.id.iv_switch_btn);
        switchButton.setOnClickListener(this);
        statusBarView = this.findViewById(R.id.status_bar_height_view);
        // Sets both switchOn and the icon from the stored value; without this the flag would start
        // as false whatever was saved.
        updateSwitchIcon();
    }

    /**
     * 根据开关状态，更新UI显示
     */
    private void updateSwitchIcon() {
        // Overwrites the in-memory flag with the stored one, so after a toggle the flag ends up
        // equal to whatever PrefsStore.isSwitchOn reports.
        switchOn = PrefsStore.isSwitchOn();
        switchButton.setImageResource(switchOn ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    /**
     * 实现设置每个控件的点击事件
     *
     * @param v 设置点击事件的控件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_continue) {
            // A null listener means no callback; every button branch repeats this check, so clicks
            // before setButtonsListener do nothing.
            if (buttonListener != null) {
                buttonListener.onContinue();
            }
        } else if (id == R.id.tv_help) {
            if (buttonListener != null) {
                buttonListener.onHelp();
            }
        } else if (id == R.id.tv_restart) {
            if (buttonListener != null) {
                buttonListener.onRestart();
            }
        } else if (id == R.id.tv_exit) {
            if (buttonListener != null) {
                buttonListener.onExit();
            }
        } else if (id == R.id.tv_skip) {
            if (buttonListener != null) {
                buttonListener.onSkip();
            }
        } else if (id == R.id.iv_switch_btn) {
            // 切换开关状态并保存
            switchOn = !switchOn;
            boolean isSwitchOn = switchOn;
            // When getPrefs returns null the new value is not written, and the following
            // updateSwitchIcon reloads switchOn from PrefsStore.
            SharedPreferences prefs = PrefsStore.getPrefs();
            if (prefs != null) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read that follows sees the new value if it reads this same
                // preferences file and key.
                prefs.edit().putBoolean("brain_judgment_is_switch_on", isSwitchOn).apply();
            }
            // 更新ui
            updateSwitchIcon();
        }
    }

    /**
     * 添加设置监听器，包含各个按钮的回调接口
     *
     * @param buttonListener 监听器，包含各个按钮的回调接口
     */
    public void setButtonsListener(ButtonListener buttonListener) {
        // Replaces any earlier listener; passing null turns off all five button callbacks, while
        // the switch still toggles.
        this.buttonListener = buttonListener;
    }

    /**
     * 游戏暂停界面各按钮的回调
     */
    public interface ButtonListener {

        /**
         * 当暂停界面上的继续游戏按钮点击时回调
         */
        void onContinue();

        /**
         * 当暂停界面上的帮助按钮点击时回调
         */
        void onHelp();

        /**
         * 当暂停界面上点击重新开始游戏按钮时回调
         */
        void onRestart();

        /**
         * 当暂停界面上点击退出游戏按钮时回调
         */
        void onExit();

        /**
         * 当暂停界面上点击跳过游戏按钮时回调
         */
        void onSkip();
    }
}
