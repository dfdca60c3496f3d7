/*
 * Callback that receives a boolean on or off state whenever it changes.
 */
package com.rendanix.judgmentlib.listener;

public interface StateListener {
    void onStateChanged(boolean on);
}
