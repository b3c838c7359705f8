/*
 * Keeps a launch counter and an opt-out flag in the private ratemyapp preferences, and each
 * app_launched call counts as one launch. Once the count reaches five, that call builds a dialog
 * whose three buttons share one listener, which updates the same preferences and then dismisses
 * the dialog.
 */
package com.evtavel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Counts the app's launches and, once enough have passed, asks to rate the app: accept opens the
 * store page, later starts the count again, cancel never asks again.
 */
public class RateMyApp
{
	private static final int LAUNCHES_UNTIL_PROMPT = 5;
	private static final String PREFERENCES = "ratemyapp";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DONT_ASK_AGAIN = "dont_ask_again";

	private Context m_context;

	public RateMyApp(Context context)
	{
		m_context = context;
	}

	public void app_launched()
	{
		final SharedPreferences prefs = m_context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_ASK_AGAIN, false))
			return;

		// Example: a stored 4 becomes 5, which is not below LAUNCHES_UNTIL_PROMPT, so the dialog
		// shows; after later resets the count to 0, five more calls are needed before it shows
		// again.
		int launches = prefs.getInt(LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(LAUNCH_COUNT, launches).commit();
		// Counts above five also get past this check, so a dialog closed without any of the three
		// buttons (with Back, for example) appears again on every later launch.
		if (launches < LAUNCHES_UNTIL_PROMPT)
			return;

		final Dialog dialog = new Dialog(m_context);
		dialog.setTitle(R.string.app_name);
		dialog.setContentView(R.layout.ratemyapp_dialog);

		OnClickListener listener = new OnClickListener()
		{
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.ratemyapp_dialog_accept_button:
						m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + m_context.getPackageName())));
						prefs.edit().putBoolean(DONT_ASK_AGAIN, true).commit();
					break;

					case R.id.ratemyapp_dialog_later_button:
						prefs.edit().putInt(LAUNCH_COUNT, 0).commit();
					break;

					// Only the cancel button reaches this branch, since it is the only other view
					// given this listener.
					default:
						prefs.edit().putBoolean(DONT_ASK_AGAIN, true).commit();
					break;
				}
				dialog.dismiss();
			}
		};

		dialog.findViewById(R.id.ratemyapp_dialog_accept_button).setOnClickListener(listener);
		dialog.findViewById(R.id.ratemyapp_dialog_later_button).setOnClickListener(listener);
		dialog.findViewById(R.id.ratemyapp_dialog_cancel_button).setOnClickListener(listener);
		dialog.show();
	}
}
