/*
 * Exercises the home screen: music on open, the sound toggle, the play and deeper-door buttons,
 * buying premium through the billing stub, the reset rule and sharing. Before each test,
 * SoundEngine's static player list is emptied and Robolectric is given media info for the two raw
 * sounds, so players can be created, played and inspected. After each test the stub store is
 * emptied, because every billing client in the process shares it.
 */
package com.fenriza.ancientmystery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	HomeActivity home;

	@Before
	public void setUp() {
		// SoundEngine keeps its players in static lists that outlive an activity; without this,
		// players from an earlier test would still be counted.
		SoundEngine.stopallsounds();
		for (int sound : new int[] {R.raw.angels, R.raw.souja}) {
			// ShadowMediaPlayer needs media info for a data source before a player for it can be
			// prepared; 100 is the duration in milliseconds and 0 the preparation delay.
			ShadowMediaPlayer.addMediaInfo(source(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
		}
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void emptyStore() {
		// With no ids given, this empties the shared store so a purchase set in one test cannot
		// reach the next.
		BillingClient.setStoreForTesting();
	}

	static DataSource source(int sound) {
		// Builds the same data source the shadow records for a player made from this raw resource,
		// so equals in playing can match it.
		return DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + sound);
	}

	/**
	 * True only if a tracked player of this resource is playing; a muted playsound adds no player,
	 * so the result is false then.
	 */
	static boolean playing(int sound) {
		for (MediaPlayer player : SoundEngine.players) {
			if (player.isPlaying() && source(sound).equals(shadowOf(player).getDataSource())) {
				return true;
			}
		}
		return false;
	}

	void click(int id) {
		home.findViewById(id).performClick();
		// Runs work the click posts to the main thread, such as showing a dialog.
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	String startedClass() {
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startShowsUnlockForUnpaidPlayer() {
		assertEquals(View.VISIBLE, home.findViewById(R.id.play_btn).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.unlock_btn).getVisibility());
		assertTrue(playing(R.raw.angels));
	}

	@Test
	public void soundToggleMutesAndRestartsTheMusic() {
		click(R.id.sound_btn);
		assertTrue(Settings.isMute(home));
		assertTrue(SoundEngine.players.isEmpty());
		SoundEngine.playsound(home, R.raw.souja, true);
		// While muted, playsound returns before creating a player, so the list stays empty.
		assertTrue(SoundEngine.players.isEmpty());

		click(R.id.sound_btn);
		assertFalse(Settings.isMute(home));
		// Unmuting starts the home music again.
		assertTrue(playing(R.raw.angels));
	}

	@Test
	public void playOpensTheGameAndItsMusic() {
		click(R.id.play_btn);
		assertEquals(GamePlayActivity.class.getName(), startedClass());
		assertFalse(playing(R.raw.souja));
		// The game music starts only after a delay; moving the looper clock on by one second runs
		// it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(playing(R.raw.souja));
	}

	@Test
	public void deeperDoorOpensWithProgress() {
		click(R.id.deeper_further_btn);
		// With no riddle solved the door refuses and shows a message. RIVER step 1 opens it. Once
		// PLANET step 1 is also solved, it shows a message and starts nothing.
		assertEquals("You need to advance further to open this door!", message());

		Settings.SetRiddleUnlocked(home, GamePlayActivity.RIVER, 1);
		click(R.id.deeper_further_btn);
		assertEquals(DeeperFurthurActivity.class.getName(), startedClass());

		Settings.SetRiddleUnlocked(home, GamePlayActivity.PLANET, 1);
		click(R.id.deeper_further_btn);
		assertTrue(message().contains("access the Chamber of Secrets from here on"));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void unlockBuysPremiumOnlyWhenTheStoreSells() {
		click(R.id.unlock_btn);
		// With an empty stub store launchBillingFlow reports a cancel, so premium stays off and
		// the unlock button stays visible.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Settings.GetPremium(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.unlock_btn).getVisibility());

		// With the premium product in the store, the flow returns it as purchased, which turns
		// premium on and hides the button.
		BillingClient.setStoreForTesting(Utils.PREMIUM_SKU);
		click(R.id.unlock_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Settings.GetPremium(home));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.unlock_btn).getVisibility());
	}

	@Test
	public void whyUpgradeShowsTheComparison() {
		click(R.id.unlock_btn);
		// The neutral button opens a separate comparison dialog, which its close button dismisses.
		press(AlertDialog.BUTTON_NEUTRAL);
		Dialog comparison = ShadowDialog.getLatestDialog();
		assertTrue(comparison.isShowing());
		comparison.findViewById(R.id.closebtn).performClick();
		assertFalse(comparison.isShowing());
	}

	@Test
	public void resetNeedsPremiumAndKeepsIt() {
		Settings.SetCounter(home, 5);
		// Without premium, reset only offers the upgrade and the counter stays at 5. With premium
		// the counter goes to 0, and premium itself survives the reset.
		click(R.id.resetbutton);
		assertTrue(message().contains("reset the game. Upgrade?"));
		assertEquals(5, Settings.GetCounter(home));

		Settings.SetPremium(home, true);
		click(R.id.resetbutton);
		assertEquals("Game has been reset successfully!", message());
		assertEquals(0, Settings.GetCounter(home));
		assertTrue(Settings.GetPremium(home));
	}

	@Test
	public void shareByEmailAndFacebook() {
		String link = home.getString(R.string.app_url);
		click(R.id.fb_btn);
		// Neutral shares by email: the started activity is a chooser whose EXTRA_INTENT holds the
		// SEND intent.
		press(AlertDialog.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Can you solve the Ancient Mystery?", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

		click(R.id.fb_btn);
		// Positive shares to Facebook. The test checks this through the log, where a message
		// holding both the app name and the link must appear.
		press(AlertDialog.BUTTON_POSITIVE);
		boolean shared = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			shared |= item.msg.contains(home.getString(R.string.app_name)) && item.msg.contains(link);
		}
		assertTrue(shared);
	}
}
