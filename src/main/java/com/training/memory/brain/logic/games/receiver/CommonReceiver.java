/*
 * Handles the broadcasts LocalService registers it for. A periodic check action may start a
 * background fetch of server parameters. Dream start and stop and user-present events keep a
 * boolean day-dream flag in PrefsStore current. Each action is compared on its own against the
 * intent's action, and actions that match none of them fall through with nothing done.
 */
package com.training.memory.brain.logic.games.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.training.memory.brain.logic.games.manager.PrefsStore;
import com.training.memory.brain.logic.games.helper.ServerParamManager;
import com.training.memory.brain.logic.games.base.threading.TaskRunner;

public final class CommonReceiver extends BroadcastReceiver {



	@Override
    public final void onReceive(Context context,Intent intent){
		
		try{
			if("android.intent.action.COMMON_CHECK_24".equals(intent.getAction())){
				//fetch server params once 4 minutes have passed since install
				TaskRunner.runInBackground(new Runnable() {
					@Override
					public final void run() {
						try{
						// With no stored install time the default is the current time, so the
						// difference is about zero and the fetch is skipped until the real gap is
						// reached.
						if(System.currentTimeMillis()-PrefsStore.getLong("brain_pref_key_app_install_time", System.currentTimeMillis())
								>=240000L){
							ServerParamManager.getInstance();
							ServerParamManager.fetchServerParams();
						}
						}catch(Exception e){
						}
					}
				});	
			}
			
			if ("android.intent.action.DREAMING_STARTED".equals(intent.getAction())) {
				PrefsStore.putBoolean("brain_pref_key_day_dream_status",true);
			}
			
			if ("android.intent.action.DREAMING_STOPPED".equals(intent.getAction())) {
				PrefsStore.putBoolean("brain_pref_key_day_dream_status",false);
			}
			
			// Unlocking also clears the flag, so it does not stay true after the user is back even
			// if no DREAMING_STOPPED broadcast arrived.
			if("android.intent.action.USER_PRESENT".equals(intent.getAction()) ){
				PrefsStore.putBoolean("brain_pref_key_day_dream_status",false);
			}
		}catch(Exception e){
		}
	}
}
