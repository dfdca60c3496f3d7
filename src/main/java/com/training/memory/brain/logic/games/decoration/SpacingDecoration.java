package com.training.memory.brain.logic.games.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing on all four sides of every item, so neighbouring items sit 2 * spacing apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * The spacing is in pixels.
     */
    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.right = spacing;
        outRect.left = spacing;
    }
}
