/*
 * Checks RateMyApp through whole launches of Sbtabs, where each setup counts as one launch.
 * Whether a run of launches prompted is read from ShadowDialog's latest dialog. Robolectric gives
 * each test fresh preferences, so every test starts from zero launches.
 */
package com.evtavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateMyAppTest
{
	/**
	 * Must match RateMyApp's private constant; if one changes without the other, every count here
	 * is off.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	/** Launches the app as often as given; returns the last dialog shown by those launches, or null. */
	private Dialog launch(int times)
	{
		Dialog before = ShadowDialog.getLatestDialog();
		for (int i = 0; i < times; i++)
			Robolectric.buildActivity(Sbtabs.class).setup();
		Dialog latest = ShadowDialog.getLatestDialog();
		// An unchanged latest dialog means none was shown; for example, launch(4) from zero gives
		// null, and the fifth launch returns the dialog.
		return latest != before ? latest : null;
	}

	/** Launches until just before the prompt, checking that none asks, then once more. */
	private Dialog launchUntilPrompt()
	{
		assertNull(launch(LAUNCHES_UNTIL_PROMPT - 1));
		Dialog prompt = launch(1);
		assertNotNull(prompt);
		return prompt;
	}

	@Test
	public void laterAsksAgainAfterAsManyLaunches()
	{
		Dialog prompt = launchUntilPrompt();
		prompt.findViewById(R.id.ratemyapp_dialog_later_button).performClick();
		assertFalse(prompt.isShowing());

		// Later reset the count to 0, so exactly five more launches must prompt again.
		launchUntilPrompt();
	}

	@Test
	public void cancelNeverAsksAgain()
	{
		launchUntilPrompt().findViewById(R.id.ratemyapp_dialog_cancel_button).performClick();

		// Ten launches pass the threshold twice over, yet no dialog may appear.
		assertNull(launch(LAUNCHES_UNTIL_PROMPT * 2));
	}

	@Test
	public void acceptOpensStorePageAndNeverAsksAgain()
	{
		launchUntilPrompt().findViewById(R.id.ratemyapp_dialog_accept_button).performClick();

		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The app's package name is appended to the store address.
		assertEquals("market://details?id=com.evtavel", store.getDataString());
		assertNull(launch(LAUNCHES_UNTIL_PROMPT * 2));
	}
}
