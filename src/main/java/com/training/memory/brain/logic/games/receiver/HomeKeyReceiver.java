/*
 * On every broadcast it attaches QueryConfig to the application instance. For
 * ACTION_CLOSE_SYSTEM_DIALOGS it then reads the "reason" extra and compares it with the home-key
 * and recent-apps values.
 */
package com.training.memory.brain.logic.games.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.query.sdk.QueryConfig;
import com.training.memory.brain.logic.games.ApplicationEx;

public final class HomeKeyReceiver extends BroadcastReceiver {
	
    String reasonKey="reason";
    String homeKeyValue="homekey";
    String recentAppsValue="recentapps";
	
    @Override
    public final void onReceive(Context context, Intent intent) {
        
    	String action=intent.getAction();
    	// This runs before the action check, so any broadcast delivered here attaches QueryConfig,
    	// not only dialog-close ones.
    	QueryConfig.attach(ApplicationEx.getInstance());
       if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)){
    	   // A missing extra gives null, which TextUtils.equals treats as unequal to both values
    	   // without throwing.
    	   String key=intent.getStringExtra(reasonKey);
    	   if (!TextUtils.equals(key, homeKeyValue)) {
    		   TextUtils.equals(key, recentAppsValue);
    	   }
    	   
       }
    	
    }

}
