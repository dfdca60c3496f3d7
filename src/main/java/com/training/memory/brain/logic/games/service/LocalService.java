/*
 * A long-running service that hosts the app's broadcast listeners and shows the tool bar
 * notification. onCreate attaches QueryConfig and registers the home-key and common receivers on
 * the application object and the locale receiver on the service. It also schedules a repeating
 * alarm that fires the common check broadcast, then shows the tool bar from a background task.
 * onDestroy reverses the attach and the three registrations. onStartCommand calls the tracker and,
 * below Android O, moves the service to the foreground with a launcher notification.
 */
package com.training.memory.brain.logic.games.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.query.sdk.QueryConfig;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.activity.MainActivity;
import com.training.memory.brain.logic.games.base.threading.TaskRunner;
import com.training.memory.brain.logic.games.helper.ToolBarNotification;
import com.training.memory.brain.logic.games.receiver.CommonReceiver;
import com.training.memory.brain.logic.games.receiver.HomeKeyReceiver;
import com.training.memory.brain.logic.games.remote.ServiceStub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tracking.Tracker;

public class LocalService extends Service {
     
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance lies between
	 * those two calls.
	 */
	private static LocalService instance;
	
	private CommonReceiver commonReceiver;
	private HomeKeyReceiver homeKeyReceiver;	
	LocalBinder binder;
	
	/**
	 * On a locale change the tool bar is cancelled and shown again, so it is rebuilt after the
	 * system language changes.
	 */
	private BroadcastReceiver localeReceiver=new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())){
                try{
                    
                	ToolBarNotification.getInstance();
                	ToolBarNotification.cancelToolBar(LocalService.this);
                    ToolBarNotification.getInstance().showToolBar(LocalService.this);
                    
                }catch(Exception e){
                }
            }
        }
    };
    
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	

    @Override
    public void onCreate(){
      super.onCreate();
      instance=this;
      binder=new LocalBinder();
      QueryConfig.attach(this);
      IntentFilter filter1=new IntentFilter();
      filter1.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
      homeKeyReceiver=new HomeKeyReceiver();
      // Registered on the application object rather than the service, so it must be unregistered
      // through that same object, as onDestroy does.
      ApplicationEx.getInstance().registerReceiver(homeKeyReceiver, filter1);
     
      IntentFilter intentFilter=new IntentFilter();
      //Common
      intentFilter.addAction("android.intent.action.RANDOM_CALLER_24");
      // This custom action is also what the alarm below sends, which is how the periodic check
      // reaches CommonReceiver.
      intentFilter.addAction("android.intent.action.COMMON_CHECK_24");
      intentFilter.addAction("android.intent.action.DREAMING_STARTED");
      intentFilter.addAction("android.intent.action.DREAMING_STOPPED");
      intentFilter.addAction("android.intent.action.USER_PRESENT");
      intentFilter.addAction("android.intent.action.BATTERY_CHANGED");

      commonReceiver=new CommonReceiver();
      ApplicationEx.getInstance().registerReceiver(commonReceiver, intentFilter);
      
      
      IntentFilter localeFilter = new IntentFilter();
      localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
      // Unlike the other two, this receiver is registered on the service itself, and onDestroy
      // unregisters it the same way.
      registerReceiver(localeReceiver,localeFilter);
      
      AlarmManager alarmManager=(AlarmManager)getSystemService(Service.ALARM_SERVICE);
      // The alarm first fires one minute after creation, then every 90 minutes (5,400,000 ms), and
      // wakes the device. Request code 22 with FLAG_UPDATE_CURRENT gives the same pending
      // broadcast each time, so a recreated service replaces the alarm instead of adding another.
      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000*60,90*60*1000,PendingIntent.getBroadcast(this,22,new Intent("android.intent.action.COMMON_CHECK_24"),PendingIntent.FLAG_UPDATE_CURRENT));
      
      
      Tracker.syncDaily();
      // Showing the tool bar is handed to TaskRunner as a delayed background task, so onCreate
      // returns without waiting for it.
      TaskRunner.runInBackgroundDelayed(new Runnable() {
		
		@Override
		public void run() {
			ToolBarNotification.getInstance().showToolBar(LocalService.this);
		}
	});
      
   }


	/**
	 * Binder returned from onBind; its one override reports the simple class name, "LocalService".
	 */
	final class LocalBinder extends ServiceStub{
		@Override
		public final String getServiceName() throws RemoteException{
			return LocalService.class.getSimpleName();
		}
	}

	@Override
	public void onDestroy(){
	  super.onDestroy();
	  // Reverses onCreate's attach and registrations, each receiver through the same context it
	  // was registered on.
	  QueryConfig.detach(this);
	  instance=null;
	  ApplicationEx.getInstance().unregisterReceiver(commonReceiver);
	  ApplicationEx.getInstance().unregisterReceiver(homeKeyReceiver);
	  unregisterReceiver(localeReceiver);
   }
   
   @SuppressLint("NewApi")
   @SuppressWarnings("deprecation")
   @Override
   public int onStartCommand(Intent intent,int flags,int startId){
	  // Runs on every start command, before the version check, so both branches include it.
	  Tracker.maybeSync();
	  // From O on the service returns sticky without calling startForeground; there
	  // BootStartServiceReceiver routes starts through JobScheduleHelper instead.
	  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
		  return Service.START_STICKY; 
	  }
	  Notification notification=null;
      // Before Honeycomb there is no Notification.Builder, so the icon is set directly and
      // setLatestEventInfo is called by reflection. A failed lookup or call leaves a notification
      // with only its icon.
      if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
    	  notification=new Notification();
    	  notification.icon=R.mipmap.ic_launcher;
    	  try{
    		  Method method=notification.getClass().getMethod("setLatestEventInfo", Context.class,CharSequence.class,CharSequence.class,PendingIntent.class);
    		  method.invoke(notification,this,"Foreground Service Started.","Foreground service",null);
    	  }catch(NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){
    		  
    	  }	
      }else{
		 Notification.Builder builder=new Notification.Builder(this);
	     // Tapping the notification opens MainActivity, and auto-cancel removes it.
	     builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this,MainActivity.class), 0));
	     builder.setSmallIcon(R.drawable.icon_small_launcher);
		 builder.setAutoCancel(true);
	     builder.setContentTitle(getString(R.string.app_name));
	     notification=builder.build();
      } 
      // Id 1 is the tool bar's, which takes this notification's place once it shows.
      startForeground(1,notification);
	  // START_STICKY asks the system to recreate the service after it is killed and call
	  // onStartCommand again, possibly with a null intent.
	  return START_STICKY;
   }
}
