/*
 * Holds the view and the Android Context through weak references, so a presenter does not keep
 * either alive. getView and getContext return null when nothing was set or the referent has been
 * collected.
 */
package com.rendanix.judgmentlib.presenter;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    protected WeakReference<Context> contextRef;
    protected WeakReference<T> viewRef;

    public final T getView() {
        if (viewRef != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    public final void setContext(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * A null view is ignored, so any earlier view stays attached.
     */
    public void setView(T view) {
        if (view != null) {
            viewRef = new WeakReference<T>(view);
        }
    }

    public final Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        } else {
            return null;
        }
    }

    /**
     * Clearing the reference makes getView return null from then on.
     */
    public void clearView() {
        try {
            if (viewRef != null) {
                viewRef.clear();
            }
        } catch (Exception e) {
        }
    }
}
