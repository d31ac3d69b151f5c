/*
 * Checks the paths from the instructions screen to the two hint pages, and the pages themselves.
 * An unpaid player's button opens a Need Premium dialog whose peek button starts Hints with TYPE
 * 2. When the stub store holds the premium purchase, the player confirms a Sure? dialog and gets
 * TYPE 1. Each Hints page shows the title and loads the asset page that match its TYPE.
 */
package com.fenriza.ancientmystery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

	@After
	public void emptyStore() {
		// Empties the shared stub store, which premiumPlayerConfirmsAndGetsTheHints fills.
		BillingClient.setStoreForTesting();
	}

	static int hintType(InstructionActivity instructions) {
		Intent started = shadowOf(instructions).getNextStartedActivity();
		assertEquals(Hints.class.getName(), started.getComponent().getClassName());
		// TYPE reads as 0 when the extra is missing, which matches neither expected value, so a
		// missing extra fails the caller's assert.
		return started.getIntExtra("TYPE", 0);
	}

	@Test
	public void unpaidPlayerPeeksAtHintsThroughAnAd() {
		InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class).setup().get();
		instructions.findViewById(R.id.button2).performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Need Premium", shadowOf(choices).getTitle().toString());
		Button peek = choices.findViewById(R.id.button3);
		assertEquals("Watch Ad to Peek", peek.getText().toString());

		peek.performClick();
		assertEquals(2, hintType(instructions));
	}

	@Test
	public void premiumPlayerConfirmsAndGetsTheHints() {
		// The purchase is in the store before the screen is built, and the next assert shows the
		// screen turns premium on from it while setting up.
		BillingClient.setStoreForTesting(Utils.PREMIUM_SKU);
		InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class).setup().get();
		assertTrue(Settings.GetPremium(instructions));

		instructions.findViewById(R.id.button1).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sure?", shadowOf(sure).getTitle().toString());
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posts before the started activity is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, hintType(instructions));
	}

	@Test
	public void hintPagesFollowTheirType() {
		// Index 0 is unused, so titles[type] lines up with TYPE 1 and 2.
		int[] titles = {0, R.string.hint1_title, R.string.hint2_title};
		for (int type = 1; type <= 2; type++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Hints.class).putExtra("TYPE", type);
			Hints hints = Robolectric.buildActivity(Hints.class, intent).setup().get();
			assertEquals(hints.getString(titles[type]), ((TextView) hints.findViewById(R.id.header)).getText().toString());
			assertEquals("file:///android_asset/Hints_Updated_" + type + ".htm",
					shadowOf((WebView) hints.findViewById(R.id.webView)).getLastLoadedUrl());
		}
	}
}
