/*
 * Shows two tappable images and plays a short sound clip for each tap, unless the ringer is silent
 * or on vibrate, in which case a dialog asks the user to turn silent mode off. onClick and
 * onDestroy share one MediaPlayer field: each tap releases the previous player before creating the
 * next, and onDestroy releases whatever is left.
 */
package net.ralveto.booping;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

public class BoopingPONActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds at most one player at a time; it stays null until a tap plays a clip, or if create
	 * failed.
	 */
	private MediaPlayer mp;
	private ImageView trueImage;
	private ImageView falseImage;

	public BoopingPONActivity() {
		mp = null;
		trueImage = null;
		falseImage = null;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		trueImage = findViewById(R.id.TrueImage);
		trueImage.setClickable(true);
		trueImage.setOnClickListener(this);
		// Turning off the system click sound keeps it from playing over the clip.
		trueImage.setSoundEffectsEnabled(false);
		
		falseImage = findViewById(R.id.FalseImage);
		falseImage.setClickable(true);
		falseImage.setOnClickListener(this);
		falseImage.setSoundEffectsEnabled(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
    public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mp) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
		}
		mp = null;
	}

    @Override
	public void onClick(View v) {
    	AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
    	
    	// Vibrate falls through to the silent case, so both show the dialog and play nothing.
    	switch (manager.getRingerMode()) {
		case AudioManager.RINGER_MODE_VIBRATE:
		case AudioManager.RINGER_MODE_SILENT:
			new AlertDialog.Builder(this)
			.setMessage("please cancel silent mode.")
			.setPositiveButton("OK", null)
			.show();
			break;
		default:
	    	// 再生中の音を停止
	    	if (null != mp) {
	    		if (mp.isPlaying()) {
	    			mp.stop();
	    		}
	    		// The old player is released before create replaces the reference, so no player is
	    		// leaked when taps come quickly.
	    		mp.release();
	    	}
	    	
	    	// The clicked view picks the clip: the true image plays true_00, any
	    	// other view plays false_00. create() can return null, so it is checked.
	    	mp = MediaPlayer.create(this, v.equals(trueImage) ? R.raw.true_00 : R.raw.false_00);
	    	if (null != mp) {
	    		// Both channels play at 0.8, that is 80% of the stream volume.
	    		mp.setVolume(0.8f, 0.8f);
	    		mp.start();
	    	}
			break;
		}
    	
	}
}
