/*
 * Job entry point that starts LocalService by explicit component name. A static timestamp
 * throttles it, so a job arriving less than ten seconds after the last accepted one is dropped.
 * All work is done synchronously inside onStartJob.
 */
package com.training.memory.brain.logic.games.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class JobLocalService extends JobService {
	private static long lastStartTime=0;
	@Override
	public boolean onStartJob(JobParameters params) {	
		long nowTime=System.currentTimeMillis();
		boolean canExecute=true;
		long intervalTime=nowTime-lastStartTime;
		// lastStartTime starts at 0, so the first job in a process always passes; a job 4 s after
		// the last accepted one is skipped and leaves the timestamp unchanged.
		if(intervalTime<10*1000){
			canExecute=false;
		}
		if(canExecute){
			lastStartTime=nowTime;
		}
		if(canExecute){
			try{	
				Intent intent=new Intent();
				intent.setComponent(new ComponentName(getPackageName(),"com.training.memory.brain.logic.games.service.LocalService"));
				startService(intent);
			}catch(Exception e){
			}
		}
		// False tells the scheduler the job is already finished, so no jobFinished call is needed.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}

}
