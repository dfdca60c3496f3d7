/*
 * Shows a row of up to ten star slots: a given number of stars appear at once, then more pop in
 * one at a time. startAnim stores the counts and makes the first starCount images visible (all ten
 * from 10 up). After a 500L delay it starts the first pop. Each pop's end handler advances the
 * shared animIndex and starts the next, so stars appear strictly in order. The chain stops at
 * totalStars or the tenth star and then calls the registered AnimationListener, while every slot
 * is sized once from the starSize attribute in the constructor.
 */
package com.training.memory.brain.logic.games.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.training.memory.brain.logic.games.base.R;
import com.training.memory.brain.logic.games.base.threading.TaskRunner;

public class StarViewForAnim extends FrameLayout {

    /**
     * Notified when the pop chain ends; while null, finishing is silent.
     */
    private AnimationListener animListener;
    /**
     * Stars shown straight away, clamped to at least 0 by startAnim; from 10 up all ten show and
     * no pop runs.
     */
    private int starCount;
    /**
     * Last star number to pop in: the chain pops starCount+1 through totalStars, capped at 10, and
     * a value not above starCount pops none.
     */
    private int totalStars;
    /**
     * 1-based number of the star now animating; set by the startAnim runnable and advanced by each
     * pop's end listener.
     */
    private int animIndex;
    /**
     * Width and height in pixels for every star layout; stays 0 when the view is built without
     * attributes.
     */
    private int starSize;
    private Context context;
    private View starLayout1;
    private View starLayout2;
    private View starLayout3;
    private View starLayout4;
    private View starLayout5;
    private View starLayout6;
    private View starLayout7;
    private View starLayout8;
    private View starLayout9;
    private View starLayout10;
    private ImageView starImage1;
    private ImageView starImage2;
    private ImageView starImage3;
    private ImageView starImage4;
    private ImageView starImage5;
    private ImageView starImage6;
    private ImageView starImage7;
    private ImageView starImage8;
    private ImageView starImage9;
    private ImageView starImage10;

    /**
     * Called when a startAnim run ends, either after the last pop or at once when none is due, but
     * not when starCount is 10 or more.
     */
    public interface AnimationListener {

        public void onFinished();
    }

    public StarViewForAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating into this frame first puts the star children in place so the findViewById
        // calls below can find them.
        LayoutInflater.from(this.context).inflate(R.layout.layout_star_view_for_anim, this);

        // Without attrs nothing is read, so starSize keeps 0 and every slot below is sized 0 by 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarView, 0, 0);
            try {
                // Falls back to the dp24 dimension when the starSize attribute is absent.
                starSize = a.getDimensionPixelSize(R.styleable.StarView_starSize, this.context.getResources().getDimensionPixelOffset(R.dimen.dp24));
            } finally {
                // Recycling in finally releases the TypedArray even if reading the dimension
                // throws.
                a.recycle();
            }
        }

        starLayout1 = findViewById(R.id.layout_star_1);
        starLayout2 = findViewById(R.id.layout_star_2);
        starLayout3 = findViewById(R.id.layout_star_3);
        starLayout4 = findViewById(R.id.layout_star_4);
        starLayout5 = findViewById(R.id.layout_star_5);
        starLayout6 = findViewById(R.id.layout_star_6);
        starLayout7 = findViewById(R.id.layout_star_7);
        starLayout8 = findViewById(R.id.layout_star_8);
        starLayout9 = findViewById(R.id.layout_star_9);
        starLayout10 = findViewById(R.id.layout_star_10);
        starImage1 = (ImageView) findViewById(R.id.iv_star_1);
        starImage2 = (ImageView) findViewById(R.id.iv_star_2);
        starImage3 = (ImageView) findViewById(R.id.iv_star_3);
        starImage4 = (ImageView) findViewById(R.id.iv_star_4);
        starImage5 = (ImageView) findViewById(R.id.iv_star_5);
        starImage6 = (ImageView) findViewById(R.id.iv_star_6);
        starImage7 = (ImageView) findViewById(R.id.iv_star_7);
        starImage8 = (ImageView) findViewById(R.id.iv_star_8);
        starImage9 = (ImageView) findViewById(R.id.iv_star_9);
        starImage10 = (ImageView) findViewById(R.id.iv_star_10);

        // Must run after starSize is read above, since setViewParams applies whatever value it
        // holds now.
        setViewParams(starLayout1);
        setViewParams(starLayout2);
        setViewParams(starLayout3);
        setViewParams(starLayout4);
        setViewParams(starLayout5);
        setViewParams(starLayout6);
        setViewParams(starLayout7);
        setViewParams(starLayout8);
        setViewParams(starLayout9);
        setViewParams(starLayout10);

    }

    /**
     * Hides all ten images, then shows the first starCount; for example starCount 3 leaves images
     * 1 to 3 visible and 4 to 10 gone. The default branch covers 10 and above, and would also take
     * negatives, which startAnim clamps to 0 first.
     */
    private void refreshStarVisibility() {
        starImage1.setVisibility(View.GONE);
        starImage2.setVisibility(View.GONE);
        starImage3.setVisibility(View.GONE);
        starImage4.setVisibility(View.GONE);
        starImage5.setVisibility(View.GONE);
        starImage6.setVisibility(View.GONE);
        starImage7.setVisibility(View.GONE);
        starImage8.setVisibility(View.GONE);
        starImage9.setVisibility(View.GONE);
        starImage10.setVisibility(View.GONE);
        // CHECKSTYLE:OFF
        switch (starCount) {
            case 0:
                break;
            case 1:
                starImage1.setVisibility(View.VISIBLE);
                break;
            case 2:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                break;
            case 3:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                break;
            case 4:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                starImage4.setVisibility(View.VISIBLE);
                break;
            case 5:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                starImage4.setVisibility(View.VISIBLE);
                starImage5.setVisibility(View.VISIBLE);
                break;
            case 6:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                starImage4.setVisibility(View.VISIBLE);
                starImage5.setVisibility(View.VISIBLE);
                starImage6.setVisibility(View.VISIBLE);
                break;
            case 7:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                starImage4.setVisibility(View.VISIBLE);
                starImage5.setVisibility(View.VISIBLE);
                starImage6.setVisibility(View.VISIBLE);
                starImage7.setVisibility(View.VISIBLE);
                break;
            case 8:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                starImage4.setVisibility(View.VISIBLE);
                starImage5.setVisibility(View.VISIBLE);
                starImage6.setVisibility(View.VISIBLE);
                starImage7.setVisibility(View.VISIBLE);
                starImage8.setVisibility(View.VISIBLE);
                break;
            case 9:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                starImage4.setVisibility(View.VISIBLE);
                starImage5.setVisibility(View.VISIBLE);
                starImage6.setVisibility(View.VISIBLE);
                starImage7.setVisibility(View.VISIBLE);
                starImage8.setVisibility(View.VISIBLE);
                starImage9.setVisibility(View.VISIBLE);
                break;
            default:
                starImage1.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage3.setVisibility(View.VISIBLE);
                starImage4.setVisibility(View.VISIBLE);
                starImage5.setVisibility(View.VISIBLE);
                starImage6.setVisibility(View.VISIBLE);
                starImage7.setVisibility(View.VISIBLE);
                starImage8.setVisibility(View.VISIBLE);
                starImage9.setVisibility(View.VISIBLE);
                starImage10.setVisibility(View.VISIBLE);
                break;

        }
        // CHECKSTYLE:ON

    }

    /**
     * Pops one view in, then its end listener starts the next star, so pops run one after another
     * and never overlap.
     */
    private void animateStarIn(View view) {
        // Scale goes from 0 up to 1.2 and back down to 1.0 over 200 ms, an overshoot before
        // settling at full size.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.2f, 1.0f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) animation.getAnimatedValue();
                view.setScaleX(current);
                view.setScaleY(current);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Worked chain with starCount 2 and totalStars 5: startAnim pops star 3; here 3<5
                // so star 4 follows, then 4<5 so star 5, then 5<5 fails and onFinished fires. The
                // <10 check ends the chain after star 10 even when totalStars is larger.
                if (animIndex < totalStars && animIndex < 10) {
                    animIndex++;
                    switch (animIndex) {
                        case 1:
                            animateStarIn(starImage1);
                            break;
                        case 2:
                            animateStarIn(starImage2);
                            break;
                        case 3:
                            animateStarIn(starImage3);
                            break;
                        case 4:
                            animateStarIn(starImage4);
                            break;
                        case 5:
                            animateStarIn(starImage5);
                            break;
                        case 6:
                            animateStarIn(starImage6);
                            break;
                        case 7:
                            animateStarIn(starImage7);
                            break;
                        case 8:
                            animateStarIn(starImage8);
                            break;
                        case 9:
                            animateStarIn(starImage9);
                            break;
                        case 10:
                            animateStarIn(starImage10);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (animListener != null) {
                        animListener.onFinished();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Scale is zeroed before the view is made visible so the star does not show at its
                // old scale before the first update.
                view.setScaleX(0);
                view.setScaleY(0);
                view.setVisibility(VISIBLE);
            }
        });
        valueAnimator.start();
    }

    /**
     * star is the count shown at once and total the count to reach; for example startAnim(1, 3)
     * shows star 1 immediately and then pops stars 2 and 3.
     */
    public final void startAnim(int star, int total) {
        starCount = star;
        totalStars = total;
        // Negative input becomes 0, so refreshStarVisibility hides every star instead of reaching
        // its default branch.
        if (starCount < 0) {
            starCount = 0;
        }

        refreshStarVisibility();
        // With 10 or more, every star already shows and nothing is left to pop; returning before
        // scheduling means the listener is not called.
        if (starCount >= 10) {
            return;
        }

        // The runnable reads starCount and totalStars when it runs, not now, so another startAnim
        // call before the 500L delay passes changes the values it uses.
        TaskRunner.runOnMainThreadDelayed(500L, new Runnable() {

            @Override
            public void run() {

                // With no star left to pop in, the chain ends at once.
                if (starCount >= totalStars) {
                    if (animListener != null) {
                        animListener.onFinished();
                    }
                    return;
                }

                // animIndex starts one past the visible stars, so the first pop targets the first
                // hidden image.
                animIndex = starCount;
                animIndex++;
                // starCount is 0 to 9 here, so animIndex is 1 to 10 and one numbered case always
                // matches.
                switch (animIndex) {
                    case 1:
                        animateStarIn(starImage1);
                        break;
                    case 2:
                        animateStarIn(starImage2);
                        break;
                    case 3:
                        animateStarIn(starImage3);
                        break;
                    case 4:
                        animateStarIn(starImage4);
                        break;
                    case 5:
                        animateStarIn(starImage5);
                        break;
                    case 6:
                        animateStarIn(starImage6);
                        break;
                    case 7:
                        animateStarIn(starImage7);
                        break;
                    case 8:
                        animateStarIn(starImage8);
                        break;
                    case 9:
                        animateStarIn(starImage9);
                        break;
                    case 10:
                        animateStarIn(starImage10);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setAnimListener(AnimationListener listener) {
        this.animListener = listener;
    }

    /**
     * Sets both width and height to starSize. An existing params object is edited in place,
     * keeping its class and other fields such as margins; only a view with none gets plain
     * ViewGroup.LayoutParams. setLayoutParams is still called so the change takes effect.
     */
    public void setViewParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(starSize, starSize);
        } else {
            lp.width = lp.height = starSize;
        }
        view.setLayoutParams(lp);
    }
}
