/*
 * Single callback with no arguments, run when an action happens.
 */
package com.rendanix.judgmentlib.listener;

public interface ActionCallback {
    void onAction();
}
