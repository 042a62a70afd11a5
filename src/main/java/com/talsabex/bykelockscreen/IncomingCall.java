/*
 * Hides the LockOverAll overlay while a call is placed, ringing or active, and restores it when
 * the phone goes idle. It acts only when LockOverAll's view and window manager exist and
 * homeKeyDisabled is set. It keeps LockOverAll.isInCall current, which BroadcastForActions checks
 * before relaunching the lock on screen off.
 */
package com.talsabex.bykelockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

public class IncomingCall extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(LockOverAll.mTopView != null && LockOverAll.wm != null && LockOverAll.homeKeyDisabled){
			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				LockOverAll.isInCall = true;
				LockOverAll.mTopView.setVisibility(View.INVISIBLE);
				try {
					// Only a locked screen has its view removed; removeView throws
					// IllegalArgumentException when the view is not attached, and that case is
					// ignored.
					if (LockOverAll.locked) {
						((WindowManager) context
								.getSystemService(Context.WINDOW_SERVICE))
								.removeView(LockOverAll.mTopView);
						LockOverAll.wm.removeView(LockOverAll.mTopView);
					}
				} catch (IllegalArgumentException e) {
					// Nothing
				}
				
			} else {
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			    	// Any action other than an outgoing call is resolved by the current call
			    	// state, with ringing and off-hook handled alike.
			    	switch (tm.getCallState())
				    {
				        case TelephonyManager.CALL_STATE_RINGING:
				        case TelephonyManager.CALL_STATE_OFFHOOK:
							LockOverAll.isInCall = true;
							LockOverAll.mTopView.setVisibility(View.INVISIBLE);
							try {
								if (LockOverAll.locked) {
									((WindowManager) context
											.getSystemService(Context.WINDOW_SERVICE))
											.removeView(LockOverAll.mTopView);
									LockOverAll.wm.removeView(LockOverAll.mTopView);
								}
							} catch (IllegalArgumentException e) {
								// Nothing
							}
				            break;
				        // Going idle clears isInCall so screen off can launch the lock again;
				        // addView throws IllegalStateException if the view is already attached,
				        // and the view is made visible in either case.
				        case TelephonyManager.CALL_STATE_IDLE:
				        	LockOverAll.isInCall = false;
				        	try{
								if(LockOverAll.locked){
									((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(LockOverAll.mTopView, LockOverAll.paramsLock);
									LockOverAll.wm.updateViewLayout(LockOverAll.mTopView, LockOverAll.paramsLock);
									LockOverAll.wm.addView(LockOverAll.mTopView, LockOverAll.paramsLock);
								}
							}catch(IllegalStateException e){
								// Nothing
							}
						    LockOverAll.mTopView.setVisibility(View.VISIBLE);
				            break;
				    }
			}
			
		}
		
	}
}
