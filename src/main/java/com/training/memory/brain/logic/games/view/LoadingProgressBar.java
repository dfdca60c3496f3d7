/*
 * Draws a three-dot loading indicator. Two side circles slide out from the centre and back, while
 * a third sits on top at the centre. A single animator that repeats forever in reverse drives the
 * offset from 0 to 200 and back, invalidating on each frame so onDraw moves the circles. At each
 * repeat the centre color is swapped with one side's color, alternating sides. Detaching cancels
 * the animator and attaching starts it again.
 */
package com.training.memory.brain.logic.games.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.training.memory.brain.logic.games.R;

public class LoadingProgressBar extends View{
	/**
	 * Index 0 is the left circle, 1 the right and 2 the centre; onAnimationRepeat permutes these
	 * in place.
	 */
	private int[] colors={ getResources().getColor(R.color.color_FFFFB400),getResources().getColor(R.color.color_FFE54646),getResources().getColor(R.color.background)};
	
	/**
	 * Which side index, 0 or 1, the next repeat swaps with the centre; it flips after each swap.
	 */
	private int colorPhase=0;
	private Float maxOffset=200f;
	private Float circleRadius=30f;
	
	private Float offset=0f;
	
	
	/**
	 * One pass goes 0 to maxOffset and back to 0, so each repeat lands with all three circles
	 * stacked at the centre and the color swap is hidden. The range is fixed from maxOffset at
	 * field initialisation, so a later change to maxOffset has no effect.
	 */
	private ValueAnimator animator = ValueAnimator.ofFloat(0f,maxOffset, 0f);
	
	
	private Paint paint;
	

	public LoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
			    offset= (Float) animation.getAnimatedValue();
			    LoadingProgressBar.this.invalidate();
			}
		});
		
		
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				// swap the centre circle's color with the current side circle's color
				int temp=colors[2];
				// Starting from [A, B, C], the first repeat gives [C, B, A] with phase 1 and the
				// second gives [C, A, B] with phase 0, so the centre color cycles C, A, B, C and
				// so on.
				colors[2]=colors[colorPhase];
				colors[colorPhase]=temp;
				colorPhase=colorPhase==0?1:0;
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});

		
		animator.setInterpolator(new LinearInterpolator());
		
		this.paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// The animation only stops when the view is detached.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setDuration(1000);
		// Started in the constructor, so the animation runs before the view is attached;
		// onAttachedToWindow only restarts it after a detach has cancelled it.
		animator.start();
	}
	
	@Override
	protected void onAttachedToWindow(){
	  super.onAttachedToWindow();
	  // A view attached again starts the animation that its detach cancelled.
	  if(!animator.isStarted()){
		  animator.start();
	  }
	}

	@Override
	protected void onDetachedFromWindow(){
	  super.onDetachedFromWindow();
	  animator.cancel();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		 super.onDraw(canvas);
		 final int centerX=this.getWidth()/2;
		 final int centerY=this.getHeight()/2;
		 
		 
		 paint.setColor(colors[0]);
		 // At offset 200 the left circle's centre sits 200 canvas pixels left of the middle. The
		 // values are raw pixels, not dp, so the spread varies with screen density.
		 canvas.drawCircle(centerX-offset, centerY, circleRadius, paint);
		 
		 paint.setColor(colors[1]);
		 canvas.drawCircle(centerX+offset, centerY, circleRadius, paint);

		 
		 paint.setColor(colors[2]);
		 // Drawn last, so it covers the side circles wherever they overlap it, and hides them
		 // fully at offset 0.
		 canvas.drawCircle(centerX, centerY, circleRadius, paint);
	}

}
