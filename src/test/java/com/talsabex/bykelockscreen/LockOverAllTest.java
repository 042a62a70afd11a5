/*
 * Robolectric tests of the lock path. They check that the service's receiver turns screen-off into
 * a LockOverAll start, and that boot starts the service only when enable_lock_screen is stored.
 * They also check that the slider unlocks with tone and vibration as the "Prefer" flags say, and
 * that the home-key overlay leaves during calls and returns when the phone is idle. setUp resets
 * isInCall, homeKeyDisabled and locked but not sliderType, so a test that depends on the thumb
 * sets sliderType itself.
 */
package com.talsabex.bykelockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class LockOverAllTest {

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LockOverAll.isInCall = LockOverAll.homeKeyDisabled = LockOverAll.locked = false;
		app.getApplicationInfo().targetSdkVersion = 24;
	}

	void send(String action) {
		app.sendBroadcast(new Intent(action));
		// Running the main looper lets the registered receivers handle the broadcast before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	SeekBar lock(boolean sound, boolean vibration, boolean moveSlider) {
		app.getSharedPreferences("Prefer", 0).edit().putBoolean("lock_sound", sound)
				.putBoolean("lock_vibration", vibration).putBoolean("move_slider", moveSlider).commit();
		// setup runs onCreate, which reads the flags just committed. The slider is taken from the
		// static mTopView because, in the overlay case, the view is not the activity's content.
		Robolectric.buildActivity(LockOverAll.class).setup();
		return LockOverAll.mTopView.findViewById(R.id.slider);
	}

	@Test
	public void screenOffShowsTheLockWhileTheServiceRuns() {
		ServiceController<ServiceForFinger> service = Robolectric.buildService(ServiceForFinger.class).create();
		send(Intent.ACTION_SCREEN_OFF);
		assertEquals(LockOverAll.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// No start is expected while in a call; the final assertNull covers both this broadcast
		// and the one after destroy.
		LockOverAll.isInCall = true;
		send(Intent.ACTION_SCREEN_OFF);
		LockOverAll.isInCall = false;
		// Destroying the service unregisters its receiver, so the next screen-off starts nothing.
		service.destroy();
		send(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenTheLockScreenIsOn() {
		// With nothing stored in "lockSetting", boot is expected to start no service.
		send(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
		app.getSharedPreferences("lockSetting", 0).edit().putBoolean("enable_lock_screen", true).commit();
		send(Intent.ACTION_BOOT_COMPLETED);
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	// Released short of the end, the slider returns only with move_slider on; at the end it unlocks.
	LockOverAll slide(SeekBar slider, int expected) {
		// A release at 40 is short of the end: the progress is expected back at 0 when move_slider
		// is on, and to stay at 40 otherwise.
		slider.setProgress(40);
		((LockOverAll) slider.getContext()).onStopTrackingTouch(slider);
		assertEquals(expected, slider.getProgress());
		// Reaching getMax calls onProgressChanged and so unlock, which finishes the activity.
		slider.setProgress(slider.getMax());
		return (LockOverAll) slider.getContext();
	}

	@Test
	public void sliderUnlocksWithToneAndVibrationAsSet() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
		LockOverAll.sliderType = 2;
		SeekBar slider = lock(true, false, true);
		// sliderType 2 picks THUMBS[1].
		assertEquals(R.drawable.thumb2, shadowOf(slider.getThumb()).getCreatedFromResId());
		assertTrue(slide(slider, 0).isFinishing());
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertFalse(shadowOf(vibrator).isVibrating());

		assertTrue(slide(lock(false, true, false), 40).isFinishing());
		// Still one tone: the second lock has sound off, so only the first unlock played.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void homeKeyOverlayHidesForCallsAndComesBack() {
		LockOverAll.homeKeyDisabled = true;
		View view = lock(true, true, true).getRootView();
		assertTrue(LockOverAll.locked && view.isAttachedToWindow());
		// An outgoing call is expected to set isInCall and take the overlay off screen, either
		// detached or hidden.
		send(Intent.ACTION_NEW_OUTGOING_CALL);
		assertTrue(LockOverAll.isInCall);
		assertFalse(view.isAttachedToWindow() || view.getVisibility() == View.VISIBLE);

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		// The call state is set on the shadow before the broadcast, because the receiver is
		// expected to read it from TelephonyManager.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertFalse(LockOverAll.isInCall);
		assertTrue(view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE);

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertTrue(LockOverAll.isInCall);
		assertFalse(view.isAttachedToWindow() || view.getVisibility() == View.VISIBLE);
	}

	@Test
	public void oneUnlockFreesTheScreenAfterItWentOffTwice() {
		LockOverAll.homeKeyDisabled = true;
		// Two onCreate calls mimic the screen going off twice; the second removes the first
		// overlay before adding its own.
		View first = lock(true, true, true).getRootView();
		SeekBar slider = lock(true, true, true);
		// This unlock removes the second overlay, so locked ends false and neither view stays
		// attached.
		slider.setProgress(slider.getMax());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LockOverAll.locked || first.isAttachedToWindow() || slider.isAttachedToWindow());
	}
}
