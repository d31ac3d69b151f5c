/*
 * Checks that the deeper-further screen shows more of its four panels as later riddles are solved,
 * and that its go button starts the game. Settings are written through the current screen, and a
 * new screen is built to read them. With nothing solved one panel shows. PLANET step 1 with TREE
 * step 0 shows three. Adding PORTAL_OF_LIGHT step 0 shows all four and removes the go button.
 */
package com.fenriza.ancientmystery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeeperFurthurActivityTest {

	/**
	 * Counts the panels that are VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	static int panelsShown(DeeperFurthurActivity screen) {
		int shown = 0;
		for (int panel : new int[] {R.id.panel1, R.id.panel2, R.id.panel3, R.id.panel4}) {
			shown += screen.findViewById(panel).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	@Test
	public void panelsFollowTheLaterRiddlesAndTheButtonLeadsIntoTheGame() {
		DeeperFurthurActivity screen = Robolectric.buildActivity(DeeperFurthurActivity.class).setup().get();
		assertEquals(1, panelsShown(screen));

		Settings.SetRiddleUnlocked(screen, GamePlayActivity.PLANET, 1);
		Settings.SetRiddleUnlocked(screen, GamePlayActivity.TREE, 0);
		screen = Robolectric.buildActivity(DeeperFurthurActivity.class).setup().get();
		assertEquals(3, panelsShown(screen));
		ImageView go = screen.findViewById(R.id.go_btn);
		assertEquals(R.drawable.image16, shadowOf(go.getDrawable()).getCreatedFromResId());

		go.performClick();
		assertEquals(GamePlayActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The screen finishes itself after starting the game.
		assertTrue(screen.isFinishing());

		// The finished screen still serves as the context for writing settings, and the screen
		// built next sees them.
		Settings.SetRiddleUnlocked(screen, GamePlayActivity.PORTAL_OF_LIGHT, 0);
		screen = Robolectric.buildActivity(DeeperFurthurActivity.class).setup().get();
		assertEquals(4, panelsShown(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.go_btn).getVisibility());
	}
}
