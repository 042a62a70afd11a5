/*
 * Shows the slide-to-unlock screen. onCreate reads the lock_sound, lock_vibration and move_slider
 * flags from the "Prefer" preferences and inflates the lock layout. While homeKeyDisabled is set,
 * the layout is added to the WindowManager as a full-screen overlay; otherwise it becomes the
 * activity's content. Dragging the slider to its maximum calls unlock, which plays a tone and
 * vibrates as set, removes the overlay and finishes. The static fields are shared across the
 * process, and locked records that mTopView is attached through wm, so removeOverlay detaches it
 * at most once.
 */
package com.talsabex.bykelockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

/** The lock: an overlay above other apps while the home key is disabled, else this activity. */
public class LockOverAll extends Activity implements SeekBar.OnSeekBarChangeListener {

	public static boolean isInCall, homeKeyDisabled, locked;
	/**
	 * Picks THUMBS[sliderType - 1], so only 1, 2 and 3 are valid; 0 or 4 throws
	 * ArrayIndexOutOfBoundsException in onCreate.
	 */
	public static int sliderType = 1;
	public static View mTopView;
	public static WindowManager wm;
	public static WindowManager.LayoutParams paramsLock;

	// Thumbs of slider types 1, 2 and 3
	static final int[] THUMBS = { R.drawable.thumb1, R.drawable.thumb2, R.drawable.thumb3 };

	boolean sound, vibrate, moveSlider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefer = getSharedPreferences("Prefer", MODE_PRIVATE);
		sound = prefer.getBoolean("lock_sound", true);
		vibrate = prefer.getBoolean("lock_vibration", true);
		moveSlider = prefer.getBoolean("move_slider", true);

		// Shown again before an unlock: the earlier overlay goes, so one unlock frees the screen.
		removeOverlay();
		mTopView = getLayoutInflater().inflate(R.layout.lock, null);
		SeekBar slider = mTopView.findViewById(R.id.slider);
		slider.setThumb(getResources().getDrawable(THUMBS[sliderType - 1]));
		slider.setOnSeekBarChangeListener(this);

		if (homeKeyDisabled) {
			wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
			// Full screen, above other apps
			paramsLock = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
			wm.addView(mTopView, paramsLock);
			// Set only after addView returns, so removeOverlay never removes a view that was not
			// added.
			locked = true;
		} else {
			setContentView(mTopView);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for setProgress calls as well as drags, since fromUser is not checked; with a max
		// of 100, any route to 100 unlocks.
		if (progress == seekBar.getMax()) {
			unlock();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// With move_slider off, a slider released at 40 stays at 40.
		if (moveSlider) {
			seekBar.setProgress(0);
		}
	}

	void unlock() {
		if (sound) {
			new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME)
					.startTone(ToneGenerator.TONE_PROP_ACK, 150);
		}
		if (vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
		}
		removeOverlay();
		finish();
	}

	void removeOverlay() {
		if (locked) {
			// onCreate calls this before it replaces mTopView, so the view removed is the one that
			// was added earlier.
			wm.removeView(mTopView);
			locked = false;
		}
	}
}
