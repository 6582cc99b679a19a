/*
 * Robolectric tests that launch BoopingPONActivity, tap its two images, and check which clips play
 * and which are released. Before each test, every media source is given a one-second duration, and
 * every player the activity creates is recorded in creation order. The recorded list is how the
 * tests see players that the activity keeps to itself.
 */
package net.ralveto.booping;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class BoopingPONActivityTest {
	/**
	 * Filled by the create listener, so index 0 is the first player created in a test.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ActivityController<BoopingPONActivity> controller;
	private BoopingPONActivity activity;

	@Before
	public void start() {
		// A duration of 1000 ms with no preparation delay, so any source can be prepared and
		// started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.ralveto.booping");
		// setup() drives the activity through create, start and resume, so its views can be
		// clicked.
		controller = Robolectric.buildActivity(BoopingPONActivity.class, launcher).setup();
		activity = controller.get();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void startShowsBothImages() {
		assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
		assertNotNull(((ImageView) activity.findViewById(R.id.TrueImage)).getDrawable());
		assertNotNull(((ImageView) activity.findViewById(R.id.FalseImage)).getDrawable());
	}

	@Test
	public void tapPlaysClipOfTappedImageAndReleasesThePrevious() {
		tap(R.id.TrueImage);
		tap(R.id.FalseImage);
		assertEquals(R.raw.true_00, players.get(0).getSourceResId());
		// END is the state of a released player, so the first clip was released when the second
		// tap played a new one.
		assertEquals(State.END, players.get(0).getState());
		assertEquals(R.raw.false_00, players.get(1).getSourceResId());
		assertEquals(State.STARTED, players.get(1).getState());
		assertEquals(0.8f, players.get(1).getLeftVolume(), 0f);
		// From here on no source has media info, and the test passes only if the next tap returns
		// without throwing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		tap(R.id.TrueImage);
	}

	@Test
	public void tapInSilentModeAsksToLeaveIt() {
		((AudioManager) activity.getSystemService(BoopingPONActivity.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		tap(R.id.TrueImage);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("please cancel silent mode.", shadowOf(dialog).getMessage());
		// An empty list shows that no player was created while the dialog was shown.
		assertTrue(dialog.isShowing() && players.isEmpty());
	}

	@Test
	public void destroyReleasesTheClip() {
		tap(R.id.TrueImage);
		controller.destroy();
		// Destroying the activity must release the clip that is still playing.
		assertEquals(State.END, players.get(0).getState());
	}
}
