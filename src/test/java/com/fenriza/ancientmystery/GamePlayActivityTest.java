/*
 * Exercises the riddle map of the game screen by sending touches to it and reading back what
 * happens: the alert dialogs it opens, the saved counter, rank and riddle flags, and started
 * activities. Helpers turn picture coordinates into screen taps, fill a dialog's text field and
 * press its buttons. After a press they run the main looper, so posted work such as the next
 * dialog happens before the asserts. Each test sets the counter, rank and solved riddles it needs
 * before tapping.
 */
package com.fenriza.ancientmystery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {
	GamePlayActivity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
	}

	/** Touches the screen where setuppoints puts a point of the 1130 x 638 picture. */
	void tap(float x, float y) {
		DisplayMetrics dm = new DisplayMetrics();
		game.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Picture coordinates have their origin at the centre with y pointing up, and 1130 by 638
		// units span the display. On a display of 1130 by 638 pixels, the sun at (305, 230) lands
		// at px = 870, py = 89.
		float px = (x + 565.0f) * dm.widthPixels / 1130.0f;
		float py = (319.0f - y) * dm.heightPixels / 638.0f;
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent; the asserts that follow rely on the game acting on it alone.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
	}

	AlertDialog dialog() {
		// The most recently created alert dialog, so after an answer it is the result dialog, not
		// the question.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	void answer(String text) {
		((EditText) dialog().findViewById(R.id.editText)).setText(text);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	void press(int button) {
		dialog().getButton(button).performClick();
		// Runs posted main-thread tasks so a dialog the click opens exists before the next lookup.
		ShadowLooper.idleMainLooper();
	}

	String question(int array, int index) {
		return game.getResources().getStringArray(array)[index];
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void sunRiddleChecksTheAnswer() {
		tap(305, 230);
		assertEquals(question(R.array.SUN_QUESTIONS, 0),
				((TextView) dialog().findViewById(R.id.textView)).getText().toString());
		answer("three");
		assertEquals("That wasn\u2019t correct. Remember to use lower case letters.\n", message());

		tap(305, 230);
		// An empty answer is wrong too, and neither wrong answer moves the counter off 0.
		answer("");
		assertEquals("That wasn\u2019t correct. Remember to use lower case letters.\n", message());
		assertEquals(0, Settings.GetCounter(game));

		tap(305, 230);
		// Surrounding spaces are accepted, so the answer is trimmed before it is compared. Only
		// now does the counter reach 1 and SUN step 0 get stored as solved.
		answer("  two ");
		assertEquals("Correct \u2013 Go ahead and start exploring.\n", message());
		assertEquals(1, Settings.GetCounter(game));
		assertTrue(Settings.GetRiddleUnlocked(game, GamePlayActivity.SUN, 0));
	}

	@Test
	public void riddlesWaitForTheirTimeAndRelics() {
		// With counter 7 and no rank set, the riddle at (-100, 100) refuses for want of a relic.
		// With counter 9 and rank 1 it asks for the ring instead, still without moving the
		// counter.
		Settings.SetCounter(game, 7);
		tap(-100, 100);
		assertEquals("I see nothing of value in your hand.", message());

		Settings.SetCounter(game, 9);
		Settings.SetRank(game, 1);
		tap(-100, 100);
		assertEquals("You can\u2019t come to the mountain of fire without the magical ring.", message());
		assertEquals(9, Settings.GetCounter(game));
	}

	@Test
	public void stonesLightTheMountainAndItsKeypadOpens() {
		Settings.SetCounter(game, 3);
		// Tapping the stones at counter 3 moves the counter to 4 and swaps the background to the
		// lit mountain.
		tap(-10, -190);
		assertTrue(message().contains("What a beautiful light on the mountain top."));
		assertEquals(4, Settings.GetCounter(game));
		assertEquals(R.drawable.bg_light, resId(game.bg.getBackground()));

		// At counter 4 the mountain area opens the keypad dialog, titled with its second question
		// and with the slider view shown.
		tap(450, 50);
		assertEquals(question(R.array.MOUNTAIN_QUESTIONS, 1), shadowOf(dialog()).getTitle().toString());
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.sliderview).getVisibility());
	}

	@Test
	public void keypadTakesTheSecretCode() {
		Settings.SetCounter(game, 4);
		tap(450, 50);
		AlertDialog keypad = dialog();
		ImageView circle = keypad.findViewById(R.id.circleview);
		// Items 1, 3, 2, 3 in the four lists turn the circle green. Changing the first list to 2
		// turns it back to black and white, and setting it to 1 again restores the code before it
		// is submitted.
		pick(keypad, R.id.listView1, 1);
		pick(keypad, R.id.listView2, 3);
		pick(keypad, R.id.listView3, 2);
		pick(keypad, R.id.listView4, 3);
		assertEquals(R.drawable.green_circle, resId(circle.getDrawable()));
		pick(keypad, R.id.listView1, 2);
		assertEquals(R.drawable.bw_circle, resId(circle.getDrawable()));
		pick(keypad, R.id.listView1, 1);

		press(AlertDialog.BUTTON_POSITIVE);
		// The right code moves the counter from 4 to 5 and stores MOUNTAIN step 1 as solved.
		assertEquals("You found the Secret Code!", message());
		assertEquals(5, Settings.GetCounter(game));
		assertTrue(Settings.GetRiddleUnlocked(game, GamePlayActivity.MOUNTAIN, 1));
	}

	static void pick(AlertDialog keypad, int list, int position) {
		ListView listView = keypad.findViewById(list);
		// performItemClick with a null view still calls the list's item listener with the position
		// and id given.
		listView.performItemClick(null, position, position);
	}

	@Test
	public void engravingContinuesToItsSecondQuestionAndGrantsTheCrown() {
		// Rank 1, counter 16 and MAMMOTH step 0 are the state this test sets before tapping the
		// engraving. The first right answer does not yet grant the crown.
		Settings.SetRank(game, 1);
		Settings.SetCounter(game, 16);
		Settings.SetRiddleUnlocked(game, GamePlayActivity.MAMMOTH, 0);
		tap(-120, -215);
		answer("iraq");
		assertEquals("Correct. The Sumerians who lived in Mesopotamia (Iraq) did it.", message());
		assertFalse(Settings.GetRiddleUnlocked(game, GamePlayActivity.CROWN_OF_BIRTH, 0));

		// OK on the result dialog leads on to the second question instead of ending the riddle.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(question(R.array.WALL_ENGRAVING_QUESTIONS, 1),
				((TextView) dialog().findViewById(R.id.textView)).getText().toString());
		// The second answer grants CROWN_OF_BIRTH and moves the counter from 16 to 17.
		answer("cradle");
		assertTrue(message().contains("The Crown of Birth"));
		assertTrue(Settings.GetRiddleUnlocked(game, GamePlayActivity.CROWN_OF_BIRTH, 0));
		assertEquals(17, Settings.GetCounter(game));
	}

	@Test
	public void solvedRiddleShowsItsAnswer() {
		Settings.SetRank(game, 1);
		Settings.SetCounter(game, 10);
		// With SUN step 1 stored, tapping the sun shows the stored answer instead of asking again.
		Settings.SetRiddleUnlocked(game, GamePlayActivity.SUN, 1);
		tap(305, 230);
		assertEquals("You've solved my challenge. The answer was \"three\".", message());
	}

	@Test
	public void caveAreaOpensTheCave() {
		// This area starts CaveActivity rather than opening a dialog.
		tap(450, -130);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(CaveActivity.class.getName(), started.getComponent().getClassName());
	}
}
