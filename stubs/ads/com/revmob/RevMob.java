package com.revmob;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the RevMob ad SDK, which is not built here: it shows no ad and only logs each call.
 */
public class RevMob
{
	private static final String TAG = "RevMob";

	public static RevMob start(Activity activity, String applicationId)
	{
		Log.i(TAG, "start " + applicationId);
		return new RevMob();
	}

	public void showFullscreen(Activity activity)
	{
		Log.i(TAG, "showFullscreen");
	}
}
