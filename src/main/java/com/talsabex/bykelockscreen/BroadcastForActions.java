package com.talsabex.bykelockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BroadcastForActions extends BroadcastReceiver{
 
	public static boolean wasScreenOn = true;
    // Variable for easier access of shared preferences
	SharedPreferences sp;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//get shared preferences
		sp = context.getSharedPreferences("lockSetting", Context.MODE_PRIVATE);
		
		// While a call is active, screen on/off events are ignored so the lock screen is not
		// launched over the call.
		if(!LockOverAll.isInCall){
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				wasScreenOn = false;
				Intent i = new Intent(context, LockOverAll.class);
	        	// A receiver context has no task of its own, so the activity must be started in a
	        	// new task.
	        	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} 
		}
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) 
		{	
			
			// After boot, the fingerprint service restarts only if the lock screen was enabled; a
			// missing key counts as disabled.
			if(sp.getBoolean("enable_lock_screen", false)){
				// Start Required Services for App Lock Screen
				// Starting Service For Fingerprint Detection
		    	context.startService(new Intent(context, ServiceForFinger.class));
			}
		}
	}
}
