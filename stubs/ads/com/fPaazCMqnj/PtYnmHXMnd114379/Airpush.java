package com.fPaazCMqnj.PtYnmHXMnd114379;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush ad SDK, which is not built here: it shows no ad and only logs each call.
 */
public class Airpush
{
	private static final String TAG = "Airpush";

	public Airpush(Context context)
	{
		Log.i(TAG, "created");
	}

	public void startPushNotification(boolean test)
	{
		Log.i(TAG, "startPushNotification " + test);
	}

	public void startSmartWallAd()
	{
		Log.i(TAG, "startSmartWallAd");
	}
}
