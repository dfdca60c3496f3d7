/*
 * Checks that LoadingProgressBar's animation changes the colour of its centre circle while the bar
 * is attached. A bar removed from the window keeps its starting colour. Both bars are 600 by 100,
 * are drawn onto a bitmap canvas of the same size and are compared by the paint colour of one
 * drawn circle.
 */
package com.training.memory.brain.logic.games.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import com.training.memory.brain.logic.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingProgressBarTest {

    /** The colour of the centre circle, drawn last. */
    private static int centre(LoadingProgressBar bar) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        // getDrawnCircle is zero-based, so 2 picks the third circle drawn.
        return shadowOf(canvas).getDrawnCircle(2).paint.getColor();
    }

    @Test
    public void aSwingSwapsTheCentreColourUntilDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LoadingProgressBar swinging = new LoadingProgressBar(activity, null);
        LoadingProgressBar detached = new LoadingProgressBar(activity, null);
        root.addView(swinging, 600, 100);
        root.addView(detached, 600, 100);
        // Added and removed before any time passes, so this bar goes through attach and detach
        // without animating.
        root.removeView(detached);

        // 1.5 s of main-looper time lets the attached bar's animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(activity.getColor(R.color.color_FFFFB400), centre(swinging));
        assertEquals(activity.getColor(R.color.background), centre(detached));
    }
}
