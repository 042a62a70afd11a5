/*
 * A settings screen whose entries read and write the "lockSetting" preferences file, which
 * BroadcastForActions also reads at boot, loaded from R.xml.prefs. On creation it snapshots three
 * toggles into static fields and mirrors them into a second file, "Prefer". It then attaches click
 * handlers that forward to Utility helpers. Later edits reach onSharedPreferenceChanged, which
 * starts or stops ServiceForFinger and updates static fields of LockOverAll. An Appnext ad bubble
 * is shown on create, pause and resume, and the back key dismisses it before leaving.
 */
package com.talsabex.bykelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

import com.appnext.appnextsdk.Appnext;

public class HomeLockStarter extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	// Instance Variables
	SharedPreferences sp;
	Activity context;
	Utility utils = new Utility();

	// Control Variables
	public static boolean sound, vibrate, moveSlider;

	/**
	 * Created in onCreate; onBackPressed, onPause and onResume dereference it, so they rely on
	 * onCreate having run first.
	 */
	Appnext appnext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID"); // Set for AppNext
		appnext.showBubble();//Set Bubble Mode Ads from AppNext
		
		// The file name must be set before addPreferencesFromResource, so the XML entries bind to
		// "lockSetting" and not to the default preferences file.
		getPreferenceManager().setSharedPreferencesName("lockSetting");
		addPreferencesFromResource(R.xml.prefs);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		sp = getPreferenceManager().getSharedPreferences();
		context = this;
		// Defaults of true apply when a key is absent, for example on first launch before any
		// toggle has been touched.
		sound = sp.getBoolean("lock_sound", true);
		vibrate = sp.getBoolean("lock_vibration", true);
		moveSlider = sp.getBoolean("move_slider", true);
		// The copy is written with commit, which saves synchronously, so the "Prefer" values are
		// on disk before the handlers below are wired.
		SharedPreferences prefer = getSharedPreferences("Prefer", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefer.edit();
		edit.putBoolean("lock_sound", sound);
		edit.putBoolean("lock_vibration", vibrate);
		edit.putBoolean("move_slider", moveSlider);
		edit.commit();

		// Every key looked up here must exist in prefs.xml; otherwise findPreference yields null
		// and the listener call that follows fails.
		Preference firefly = findPreference("firefly");
		firefly.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.firefly(context);
				// Returning true marks the click as handled, so no default preference action
				// follows.
				return true;
			}
		});

		Preference fishocean = findPreference("fishocean");
		fishocean
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Utility.fishocean(context);
						return true;
					}
				});

		Preference voicelock = findPreference("voicelock");
		voicelock.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.voicelock(context);
				return true;
			}
		});

		Preference birdslwp = findPreference("birdslwp");
		birdslwp.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.birdslwp(context);
				return true;
			}
		});

		Preference moreapps = findPreference("moreapps");
		moreapps.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.moreapps(context, "Example Developer");
				return true;
			}
		});

		Preference rainyautumn = findPreference("rainyautumn");
		rainyautumn.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.rainyautumn(context);
				return true;
			}
		});
		
		Preference fireworks = findPreference("fireworks");
		fireworks.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.fireworks(context);
				return true;
			}
		});

		Preference carlockscreen = findPreference("carlockscreen");
		carlockscreen
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Utility.carlockscreen(context);
						return true;
					}
				});

		Preference forestlwp = findPreference("forestlwp");
		forestlwp.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.forestlwp(context);
				return true;
			}
		});

		// Rate Dialog
		Preference rate = findPreference("rate");
		rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.rate(context);
				return true;
			}
		});

		// Contact Service
		Preference feedback = findPreference("feedback");
		feedback.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.feedback(context);
				return true;
			}
		});

		// Share App
		Preference share = findPreference("share");
		share.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utility.share(context);
				return true;
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String prefKey) {
		// Runs for every changed key, not only "select_slider". The stored string is parsed as an
		// int, with "1" as the default when the key is absent; a non-numeric value would throw
		// NumberFormatException.
		LockOverAll.sliderType = Integer.parseInt(sharedPreferences.getString(
				"select_slider", "1"));
		if (prefKey.equalsIgnoreCase("enable_lock_screen")) {
			// Checking the key first means the service is touched only when this switch itself
			// changes: on starts ServiceForFinger, off stops it.
			if (sharedPreferences.getBoolean("enable_lock_screen", true)) {
				startService(new Intent(this, ServiceForFinger.class));
			} else {
				stopService(new Intent(this, ServiceForFinger.class));
			}
		} else if (prefKey.equalsIgnoreCase("enable_lock")) {

			if (sharedPreferences.getBoolean("enable_lock", false)) {
				// IncomingCall reads this static flag as one of its conditions before hiding or
				// restoring the lock view.
				LockOverAll.homeKeyDisabled = true;

			} else {
				LockOverAll.homeKeyDisabled = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A visible bubble takes the first back press; only a press with no bubble showing reaches
		// the default back handling.
		if(appnext.isBubbleVisible()){
			appnext.hideBubble(); //hide appnext bubble
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		appnext.showBubble();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	    // The bubble is re-shown whenever the screen returns, undoing the hide done by a back
	    // press.
	    appnext.showBubble();
	    super.onResume();

	}
}
