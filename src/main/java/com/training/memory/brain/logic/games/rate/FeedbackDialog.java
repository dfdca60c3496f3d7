package com.training.memory.brain.logic.games.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;
import com.training.memory.brain.logic.games.manager.PrefsStore;

/**
 * Shown instead of the market page after a rating below five stars: it thanks the user for the
 * rating given (ratingText, "1".."4"). Showing it stores the time, so RatingBarListener offers it
 * at most once a day.
 */
public final class FeedbackDialog extends Dialog implements View.OnClickListener {
    String ratingText;

    public FeedbackDialog(Context context) {
        super(context);
        // Requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        View contentView = View.inflate(context, R.layout.dialog_feedback, null);
        // The same width as the rating prompt it replaces.
        int targetWidth = DeviceUtils.getSmallestScreenSize(context) - DeviceUtils.dpToPx(context, 48);
        setContentView(contentView, new LinearLayout.LayoutParams(targetWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView ratingView = (TextView) findViewById(R.id.tv_feedback_rating);
        ratingView.setText(context.getString(R.string.feedback_rating_message, ratingText));
        findViewById(R.id.tv_feedback_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_feedback_close) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        PrefsStore.putLong("pref_key_last_feedback_time", System.currentTimeMillis());
    }
}
