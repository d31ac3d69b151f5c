/*
 * Drives the cave screen through three saved states, building a new activity after each change to
 * the stored settings. With no progress the stone button is hidden. With the counter at 5 it
 * shows, and opening then closing its panel moves the counter to 6. Once PLANET step 1 is stored
 * as solved, the ring appears and tapping it shows the ring description image.
 */
package com.fenriza.ancientmystery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaveActivityTest {

	@Test
	public void caveShowsProgressAndTheStonePanel() {
		CaveActivity cave = Robolectric.buildActivity(CaveActivity.class).setup().get();
		assertEquals(View.INVISIBLE, cave.stonebtn.getVisibility());
		Settings.SetCounter(cave, 5);
		cave = Robolectric.buildActivity(CaveActivity.class).setup().get();
		assertEquals(View.VISIBLE, cave.stonebtn.getVisibility());
		assertEquals(View.INVISIBLE, cave.ring.getVisibility());
		assertEquals(View.INVISIBLE, cave.btn_panel.getVisibility());

		cave.stonebtn.performClick();
		assertEquals(View.VISIBLE, cave.btn_panel.getVisibility());
		cave.panel_close.performClick();
		assertEquals(View.INVISIBLE, cave.btn_panel.getVisibility());
		// The counter is read only after the panel closes, so either click may be the one that
		// raises it from 5 to 6.
		assertEquals(6, Settings.GetCounter(cave));

		Settings.SetRiddleUnlocked(cave, GamePlayActivity.PLANET, 1);
		cave = Robolectric.buildActivity(CaveActivity.class).setup().get();
		assertEquals(View.VISIBLE, cave.ring.getVisibility());
		cave.ring.performClick();
		ImageView description = cave.findViewById(R.id.desc_image);
		// getCreatedFromResId is Robolectric's record of the resource a drawable was made from, so
		// this checks which image is shown without comparing pixels.
		assertEquals(R.drawable.ring_text, shadowOf(description.getDrawable()).getCreatedFromResId());
	}
}
