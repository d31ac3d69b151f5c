/*
 * Checks the relic unlocking inside Settings: storing a riddle's step 0 leaves its relic locked.
 * Storing PLANET step 1 unlocks RING_OF_TIME, VOLCANO step 1 unlocks WINGS_OF_VIGOUR, MAMMOTH step
 * 0 unlocks SPEAR_OF_CLARITY, and WALL_ENGRAVING step 1 unlocks CROWN_OF_BIRTH.
 */
package com.fenriza.ancientmystery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void solvedRiddlesUnlockTheirRelics() {
		// A plain Activity serves as the context; no game screen is needed to store progress.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.SetRiddleUnlocked(a, GamePlayActivity.PLANET, 0);
		Settings.SetRiddleUnlocked(a, GamePlayActivity.VOLCANO, 0);
		assertFalse(Settings.GetRiddleUnlocked(a, GamePlayActivity.RING_OF_TIME, 0));
		assertFalse(Settings.GetRiddleUnlocked(a, GamePlayActivity.WINGS_OF_VIGOUR, 0));
		assertFalse(Settings.GetRiddleUnlocked(a, GamePlayActivity.SPEAR_OF_CLARITY, 0));

		Settings.SetRiddleUnlocked(a, GamePlayActivity.PLANET, 1);
		assertTrue(Settings.GetRiddleUnlocked(a, GamePlayActivity.RING_OF_TIME, 0));
		Settings.SetRiddleUnlocked(a, GamePlayActivity.VOLCANO, 1);
		assertTrue(Settings.GetRiddleUnlocked(a, GamePlayActivity.WINGS_OF_VIGOUR, 0));
		// MAMMOTH's step 0 alone unlocks the spear, whereas step 0 of PLANET and VOLCANO unlocked
		// nothing. The crown still waits for WALL_ENGRAVING step 1.
		Settings.SetRiddleUnlocked(a, GamePlayActivity.MAMMOTH, 0);
		assertTrue(Settings.GetRiddleUnlocked(a, GamePlayActivity.SPEAR_OF_CLARITY, 0));
		assertFalse(Settings.GetRiddleUnlocked(a, GamePlayActivity.CROWN_OF_BIRTH, 0));
		Settings.SetRiddleUnlocked(a, GamePlayActivity.WALL_ENGRAVING, 1);
		assertTrue(Settings.GetRiddleUnlocked(a, GamePlayActivity.CROWN_OF_BIRTH, 0));
	}
}
