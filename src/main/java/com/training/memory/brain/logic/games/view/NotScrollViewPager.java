/*
 * A ViewPager whose touch paging can be switched off with setScrollAble. While paging is off,
 * every touch event except ACTION_UP is refused in both intercept and touch handling.
 */
package com.training.memory.brain.logic.games.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NotScrollViewPager extends ViewPager{
     
	
	private boolean scrollEnabled=true;
	public NotScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!scrollEnabled && ev.getAction()!=MotionEvent.ACTION_UP)return false;
		// Any exception from the superclass's intercept is turned into false, so this view then
		// does not intercept the event.
		try{
			return super.onInterceptTouchEvent(ev);
		}catch(Exception e){
            return false;
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev){
		if(!scrollEnabled && ev.getAction()!=MotionEvent.ACTION_UP)return false;
		return super.onTouchEvent(ev);
	}
	
	public void setScrollAble(final boolean scrollAble){
		this.scrollEnabled=scrollAble;
	}

}
