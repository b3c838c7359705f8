/*
 * The main screen builds two tabs, a GridActivity for soundboard set 0 labelled "Alarms" and a
 * Youtube activity, and gives every tab indicator the same background drawable. On creation it
 * also starts the RevMob SDK, runs RateMyApp's launch hook and shows a RevMob full-screen ad. The
 * options menu offers an About dialog.
 */
package com.evtavel;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;

import com.revmob.RevMob;

public class Sbtabs extends TabActivity
{
	private Resources res;
	private TabHost m_tabhost;
	/**
	 * This is the application id passed to RevMob.start in onCreate.
	 */
	private static String APPLICATION_ID = "YOUR_REVMOB_APP_ID";
	private RevMob revmob;
	private RateMyApp rateMyApp;
	private MediaPlayer m_player;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		res = getResources(); 											// Resource object to get Drawables
		m_tabhost = getTabHost();										// The activity TabHost
		m_tabhost.setup();
		/** Ad libs **/
		this.revmob = RevMob.start(this, APPLICATION_ID);
		rateMyApp = new RateMyApp(this);
		rateMyApp.app_launched();
		revmob.showFullscreen(this);
		TabHost.TabSpec spec;																		// Tab Spec
		// The "tabindex" extra put on the first tab's intent is what GridActivity reads to choose
		// its Soundboard set, and 0 is the only set with clips.
		Intent intent;																				// Intent
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, GridActivity.class).putExtra("tabindex", 0);					// pass selected tab
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = m_tabhost.newTabSpec("tab1").setIndicator("Alarms").setContent(intent);		// tab 1
		m_tabhost.addTab(spec);
		intent = new Intent().setClass(this, Youtube.class);
		spec = m_tabhost.newTabSpec("tab2").setIndicator("Videos Youtube").setContent(intent);	// tab 2
		m_tabhost.addTab(spec);
		
		// This runs after both tabs are added, so every indicator child gets the background; a tab
		// added after this loop would keep the default look.
		for (int i = 0; i < m_tabhost.getTabWidget().getChildCount(); i++)
		{
			// tabs appearance
			m_tabhost.getTabWidget().getChildAt(i).setBackgroundDrawable(res.getDrawable(R.drawable.tab_indicator)); 
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.cmenu, menu);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean result = false;
	    // Only the about item is handled here; every other item goes to the superclass and its
	    // result is returned.
	    switch (item.getItemId()) 
	    {
	        case R.id.about:
	        	showAbout();
	        	result = true;
	        	break;
	        default:
	            result = super.onOptionsItemSelected(item);	
	            break;
	    }
	    return result;
	}
	
	private void showAbout()
	{
		Dialog aboutDialog = new Dialog(this);
		aboutDialog.setContentView(R.layout.about);
		aboutDialog.setTitle(R.string.about);
		// A cancelable dialog can be dismissed with Back, which is its only way to close since the
		// layout is set with no close handling.
		aboutDialog.setCancelable(true);
		aboutDialog.show();
	}
	
}
