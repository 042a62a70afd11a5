/*
 * Robolectric tests of the settings activity HomeLockStarter, started the way a launcher would
 * start it. settingsDriveTheLock checks that the three lock preferences exist and that their
 * values are copied into the "Prefer" file that LockOverAll reads. It also checks that changing
 * select_slider, enable_lock and enable_lock_screen updates LockOverAll's statics or starts and
 * stops a service. eachLinkStartsItsIntent clicks each link preference and compares the started
 * intent with what Utility builds.
 */
package com.talsabex.bykelockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeLockStarterTest {

	static final String STORE = "https://play.google.com/store/apps/details?id=";

	Context app = RuntimeEnvironment.getApplication();
	HomeLockStarter activity;

	// Opens the manifest's launcher activity, as the launcher does.
	void launch() throws Exception {
		// Set before the activity is built, so it governs everything the activity does at
		// creation.
		app.getApplicationInfo().targetSdkVersion = 24; // refuses world-readable files
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, so the preferences are bound before findPreference
		// is called. The class comes from the launch intent, so the test follows whatever activity
		// the manifest names as launcher.
		activity = (HomeLockStarter) Robolectric.buildActivity(Class.forName(intent.getComponent()
				.getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	// Clicks the preference and returns the intent it started.
	Intent click(String key) {
		// Passes null as the preference, so the click listeners under test must not use their
		// argument.
		activity.findPreference(key).getOnPreferenceClickListener().onPreferenceClick(null);
		// Removes and returns the oldest started activity not yet read; each click is read at
		// once, so intents never pile up.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void settingsDriveTheLock() throws Exception {
		// Written to "lockSetting" before launch so the activity sees it at creation; the other
		// two keys stay unset.
		app.getSharedPreferences("lockSetting", 0).edit().putBoolean("lock_sound", false).commit();
		launch();
		for (String key : new String[] { "lock_sound", "lock_vibration", "move_slider" }) {
			assertNotNull(key, activity.findPreference(key));
		}
		// Copied into "Prefer": a stored false stays false, unset ones are true.
		SharedPreferences prefer = app.getSharedPreferences("Prefer", 0);
		assertFalse(prefer.getBoolean("lock_sound", true));
		// Defaults of false that still read back true show that the activity wrote true for the
		// keys that were never set.
		assertTrue(prefer.getBoolean("lock_vibration", false) && prefer.getBoolean("move_slider", false));

		((ListPreference) activity.findPreference("select_slider")).setValue("3");
		// The string "3" is expected to become the int 3, which picks THUMBS[2] at the next lock.
		assertEquals(3, LockOverAll.sliderType);
		CheckBoxPreference homeKey = (CheckBoxPreference) activity.findPreference("enable_lock");
		homeKey.setChecked(true);
		assertTrue(LockOverAll.homeKeyDisabled);
		homeKey.setChecked(false);
		assertFalse(LockOverAll.homeKeyDisabled);
		CheckBoxPreference lockScreen = (CheckBoxPreference) activity.findPreference("enable_lock_screen");
		lockScreen.setChecked(true);
		// Checking the box is expected to start a service and unchecking it to stop one; the
		// intents' targets are not checked.
		assertNotNull(shadowOf(activity).getNextStartedService());
		lockScreen.setChecked(false);
		assertNotNull(shadowOf(activity).getNextStoppedService());

		// Back first hides the ad bubble, then leaves.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachLinkStartsItsIntent() throws Exception {
		launch();
		for (String app : new String[] { "firefly", "fishocean", "voicelock", "birdslwp",
				"rainyautumn", "fireworks", "carlockscreen", "forestlwp" }) {
			// The loop variable shadows the field app only inside the loop; each name is expected
			// behind the OTHER_APPS prefix.
			assertEquals(STORE + "com.example." + app, click(app).getDataString());
		}
		assertEquals(STORE + "com.talsabex.bykelockscreen", click("rate").getDataString());
		assertEquals("https://play.google.com/store/apps/developer?id=Example%20Developer",
				click("moreapps").getDataString());
		Intent feedback = click("feedback");
		assertEquals("mailto:feedback@example.com", feedback.getDataString());
		assertEquals("Bike Lock Screen", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		// Share goes through a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT.
		Intent share = click("share").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(STORE + "com.talsabex.bykelockscreen", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
