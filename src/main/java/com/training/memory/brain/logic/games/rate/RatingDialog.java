/*
 * Dialog that asks for a star rating and shows an animated hand as a demo. onCreate inflates the
 * layout, sizes it to the smallest screen side minus 48 dp, wires the close button and
 * RatingBarListener, marks the popup as shown and starts the hand animation. While animating is
 * true, the listener ignores rating changes. show brings the window up in immersive mode and
 * records the show time that RateListener checks to limit the dialog to one offer per day.
 */
package com.training.memory.brain.logic.games.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.popup.helper.PopHelper;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.threading.TaskRunner;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;

public final class RatingDialog extends Dialog implements DialogInterface.OnCancelListener,
        View.OnClickListener {
    boolean blockBack;
    RatingBar ratingBar;
    boolean animating;
    private View handView;
    private ImageView closeButton;
    private int animationCount;
    Context context;

    public RatingDialog(Context context) {
        super(context);
        // Requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    private void playHandAnimation() {
        animating = true;

        // Scales the hand from 1.3 down to 1.0 and back to 1.3 over 800 ms, like a press.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.3f, 1.0f, 1.3f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                handView.setScaleX(value);
                handView.setScaleY(value);
            }
        });
        valueAnimator.setDuration(800);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                handView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Fills five stars as a demo; because this change is not from the user and
                // animating is still true, RatingBarListener ignores it.
                ratingBar.setRating(5.0f);
                TaskRunner.runOnMainThreadDelayed(500, new Runnable() {
                    @Override
                    public void run() {
                        if (animationCount > 0) {
                            handView.setVisibility(View.INVISIBLE);
                            ratingBar.setRating(0);
                            // Clearing this flag lets RatingBarListener act on the user's taps.
                            animating = false;
                        } else {
                            ratingBar.setRating(0);
                            playHandAnimation();
                        }
                    }
                });
            }
        });
        valueAnimator.start();
        // Counted right after start, so the delayed check 500 ms after this pass ends sees a value
        // of at least 1, then hides the hand and clears the stars.
        animationCount++;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with PopHelper.setShow in onCreate.
        PopHelper.close(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            PopHelper.log("RatingDialog----CancelClick");
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.dialog_rating, null);
        // For example, with a smallest side of 1080 px and 48 dp equal to 144 px, the content is
        // 936 px wide.
        int targetWidth = DeviceUtils.getSmallestScreenSize(context) - DeviceUtils.dpToPx(context, 48);
        setContentView(contentView, new LinearLayout.LayoutParams(targetWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        closeButton = (ImageView) findViewById(R.id.iv_close);
        ratingBar = (RatingBar) findViewById(R.id.rb_stars);
        handView = findViewById(R.id.iv_rate_hand);
        TextView contentText = (TextView) findViewById(R.id.content_text);
        // The app name is inserted into the message string, which is then rendered as HTML.
        contentText.setText(Html.fromHtml(context.getString(R.string.rate_dialog_message, context.getString(R.string.app_name))));

        closeButton.setOnClickListener(this);

        setOnCancelListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));

        PopHelper.setShow(context);

        animationCount = 0;
        playHandAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RateDialogTask sets blockBack, so Back is swallowed; together with the ignored
            // outside touches, only the close button or a rating closes the dialog.
            if (blockBack) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Showing the window unfocusable keeps it from taking focus and bringing back the system
        // bars before the immersive flags are applied; focus is restored afterwards so the dialog
        // accepts input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        PopHelper.log("RatingDialog----show");

        RateManager manager = RateManager.getInstance();
        // RateListener.offerRating reads this time to skip showing the dialog again on the same
        // day.
        manager.prefs.edit().putLong("clean_pref_key_last_show_rate_dialog_time", System.currentTimeMillis()).apply();

    }
}
