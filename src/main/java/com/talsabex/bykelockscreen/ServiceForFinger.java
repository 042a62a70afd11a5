/*
 * Registers a receiver for screen-on and screen-off broadcasts in onCreate and unregisters it in
 * onDestroy, so those broadcasts are handled only while the service exists. START_STICKY asks the
 * system to recreate the service if it is killed, and onBind returning null means clients cannot
 * bind to it.
 */
package com.talsabex.bykelockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/** Runs while the lock screen is enabled: screen on/off reach only a receiver registered here. */
public class ServiceForFinger extends Service {

	BroadcastForActions receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		receiver = new BroadcastForActions();
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
