/*
 * Brings up LocalService from whatever broadcast it is registered for: on Android O and later it
 * hands the application context to JobScheduleHelper, and on older releases it starts the service
 * directly from the receiver.
 */
package com.training.memory.brain.logic.games.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.training.memory.brain.logic.games.job.JobScheduleHelper;
import com.training.memory.brain.logic.games.service.LocalService;

public class BootStartServiceReceiver extends BroadcastReceiver {
	
	
	private final String serviceTag="cpservice";
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
		  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			  JobScheduleHelper.schedule(context.getApplicationContext());
		  }else{
			  context.startService(new Intent(context, LocalService.class));
		  }
		}catch(Exception e){
		}
	}

}
