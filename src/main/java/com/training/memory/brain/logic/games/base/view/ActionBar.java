package com.training.memory.brain.logic.games.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.training.memory.brain.logic.games.R;

/**
 * Title bar of the secondary screens: a back control and the title given as android:title in
 * the layout.
 */
public class ActionBar extends FrameLayout {

    private View backView;
    private TextView titleView;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_action_bar, this);
        backView = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
            try {
                titleView.setText(a.getText(0));
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * The listener runs when the back control is clicked.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
