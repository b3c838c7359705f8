/*
 * Starts Sbtabs and checks its two tabs, the launch it records for RateMyApp, its ad call and its
 * About menu. startTab is shared: GridActivityTest and YoutubeTest use it to get the exact intents
 * Sbtabs puts into its tabs, so they start those activities with the same extras the tabs would
 * give them.
 */
package com.evtavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SbtabsTest
{
	/** Starts the app and returns the intent of the tab with the given tag. */
	static Intent startTab(String tag)
	{
		Sbtabs tabs = Robolectric.buildActivity(Sbtabs.class).setup().get();
		// The inner shadowOf finds the spec by tag on the tab host, and the outer one reads the
		// intent set as that tab's content.
		return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void launchShowsAlarmsAndVideosTabsAndAsksForAnAd()
	{
		Sbtabs tabs = Robolectric.buildActivity(Sbtabs.class).setup().get();

		TabHost host = tabs.getTabHost();
		TabHost.TabSpec alarms = shadowOf(host).getSpecByTag("tab1");
		TabHost.TabSpec videos = shadowOf(host).getSpecByTag("tab2");
		assertEquals("Alarms", shadowOf(alarms).getIndicatorLabel());
		assertEquals(GridActivity.class.getName(), shadowOf(alarms).getContentAsIntent().getComponent().getClassName());
		// The default of -1 tells a missing extra apart from a real index 0.
		assertEquals(0, shadowOf(alarms).getContentAsIntent().getIntExtra("tabindex", -1));
		assertEquals("Videos Youtube", shadowOf(videos).getIndicatorLabel());
		assertEquals(Youtube.class.getName(), shadowOf(videos).getContentAsIntent().getComponent().getClassName());
		// One setup is one launch, so the count is 1, well below the prompt.
		assertEquals(1, tabs.getSharedPreferences("ratemyapp", 0).getInt("launch_count", 0));
		// RevMob here only logs each call, so this log line is the evidence that a fullscreen ad
		// was requested.
		assertTrue(ShadowLog.getLogsForTag("RevMob").stream().anyMatch(log -> log.msg.equals("showFullscreen")));
	}

	@Test
	public void aboutMenuShowsCancelableAboutDialog()
	{
		Sbtabs tabs = Robolectric.buildActivity(Sbtabs.class).setup().get();

		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf((Activity) tabs).clickMenuItem(R.id.about));

		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("About", shadowOf(about).getTitle());
		assertTrue(shadowOf(about).isCancelable());
	}
}
