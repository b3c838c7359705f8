/*
 * Shows one soundboard set in a grid and plays clips on tap, keeping a single MediaPlayer that
 * each play replaces. A long press on a clip button opens a context menu. Choosing an item copies
 * the clip's raw audio to external storage and replaces the file's MediaStore row with one whose
 * ringtone, alarm and notification flags merge the old flags with the chosen one. It then sets
 * that row as the system default for the chosen type. The "tabindex" extra from the launching
 * intent picks the Soundboard set, and the activity also starts push notifications at creation and
 * a full-screen ad on Back.
 */
package com.evtavel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.fPaazCMqnj.PtYnmHXMnd114379.Airpush;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GridActivity extends Activity
{
	private GridView m_grid;
	private MediaPlayer m_player;
	/**
	 * This is the button that last opened the context menu; its tag supplies the Clip when a menu
	 * item is chosen.
	 */
	private Button m_contextMenuCaller;
	Airpush airpush;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.airpush = new Airpush(this);
		airpush.startPushNotification(false);
		setContentView(R.layout.grid);

		// An idle player is created up front, so onPause, onDestroy and play find a non-null
		// player until a failed MediaPlayer.create replaces it with null.
		m_player = new MediaPlayer();		

		// get parameters passed in the intent
		int tabindex = getIntent().getExtras().getInt("tabindex");

		m_grid = (GridView) findViewById(R.id.grid);
		// Sbtabs passes 0, the only set Soundboard fills; any other index gives an empty list and
		// so an empty grid.
		Soundboard s = new Soundboard(tabindex);

		ClipAdapter a = new ClipAdapter(this, s);
		m_grid.setAdapter(a);
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Playback stops when the activity leaves the foreground, but the player's resources are
		// only freed in onDestroy or on the next play.
		if(m_player != null && m_player.isPlaying())
		m_player.stop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(m_player != null)
		m_player.release();
	}
	
	/**
	 * A new player is created for every tap rather than reusing the old one, so at most one clip
	 * sounds at a time.
	 */
	public void play(int resourceId)
	{
		if(m_player != null)
		{
			if(m_player.isPlaying())
			m_player.stop();
			// A released player cannot be used again, which is why m_player is reassigned right
			// after.
			m_player.release();
		}
		
		// MediaPlayer.create returns null when the resource cannot be prepared, so every use of
		// the player is guarded.
		m_player = MediaPlayer.create(this, resourceId);
		
		if(m_player != null)
		m_player.start();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The class is compared exactly, so only plain Button views such as the ones from
		// ClipAdapter get the menu; other views just get the superclass menu.
		if (v.getClass() != Button.class)
			return;

		// The button is remembered because onContextItemSelected receives only the MenuItem.
		m_contextMenuCaller = (Button) v;

		MenuInflater inflater = getMenuInflater();
		menu.setHeaderTitle("Select Function");
		inflater.inflate(R.menu.popup, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;

		// Each entry maps to a RingtoneManager type for setRingtone. The item counts as handled
		// even when setRingtone returns false, since setRingtone shows its own message in that
		// case.
		switch (item.getItemId())
		{
			case R.id.menu_ringtone:
				setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_RINGTONE);
				result = true;
			break;
			
			case R.id.menu_notification:
				setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_NOTIFICATION);
				result = true;
			break;
			
			case R.id.menu_alarm:
				setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_ALARM);
				result = true;
			break;
			
			default:
				result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}
	
	private void showMessage(String message)
	{
		new AlertDialog.Builder(this).setMessage(message).show();
	}

	/*
	 * Set Ringtone
	 */
	private boolean setRingtone(Clip clip, int type)
	{
		// Works in two phases, first copying the raw resource to media/audio/ringtones/<title>.mp3
		// under external storage, then rewriting that file's MediaStore row. It returns false if
		// the copy fails (and skips the second phase) or if the store update fails.
		InputStream is = null;
		OutputStream os = null;
		File f = null;
		boolean result = true;

		// find the file
		try
		{
			is = getBaseContext().getResources().openRawResource(clip.getResourceId());

			// get the ringtone storage directory
			f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/ringtones/", String.format("%s.mp3", clip.getTitle()));
			// The clip title becomes the file name, so clips with equal titles overwrite one file.
			File d = f.getParentFile();
			Log.w("dir", d.getAbsolutePath());
			
			// make sure the directory exists
			if (!d.exists())
				d.mkdirs();
			
			// open the file copy stream
			os = new FileOutputStream(f);
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte clip, for example, is
			// written as 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int length = is.read(buffer);

			// copy the file
			while (length != -1)
			{
				os.write(buffer, 0, length);
				length = is.read(buffer);
			}

			is.close();
			os.close();
		}
		
		catch (Exception exception)
		{
			Log.w("error", exception.getMessage());
			// Each stream is closed only if it was opened, and errors from close are swallowed so
			// that the message still appears.
			try { if (is != null) is.close(); if (os != null) os.close(); } catch (Exception e) { }
			showMessage("Could not write to the memory card!");
			return false;
		}
		
		// get the audio content store URI
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());

		// The DATA column holds the file path, which serves as the key for finding any earlier row
		// for this same file.
		String[] list = new String[] { MediaStore.MediaColumns.DATA, MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_ALARM, MediaStore.Audio.AudioColumns.IS_MUSIC, MediaStore.Audio.AudioColumns.IS_NOTIFICATION };
		String selection = MediaStore.MediaColumns.DATA + " = ?";
		String[] selectionArgs = new String[] { f.getAbsolutePath() };

		// select the relevant media content
		Cursor c = getContentResolver().query(uri, list, selection, selectionArgs, null);
		// If no row exists yet, these strings stay null and all four flags start false.
		String strRingtone = null;
		String strAlarm = null;
		String strNotification = null;
		String strMusic = null;
		boolean ringtone = false;
		boolean alarm = false;
		boolean notification = false;
		boolean music = false;
		
		// find the current settings (there should be only one record)
		while (c.moveToNext())
		{
			// Flags are read as strings, and if several rows match, the last one read wins.
			strRingtone = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.IS_RINGTONE));
			strAlarm = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.IS_ALARM));
			strNotification = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.IS_NOTIFICATION));
			strMusic = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC));
		}
		c.close();

		// configure the existing settings
		if( strRingtone != null && strRingtone.equals("1"))
			ringtone = true;
		if( strAlarm != null && strAlarm.equals("1"))
			alarm= true;
		if( strNotification != null && strNotification.equals("1"))
			notification= true;
		if( strMusic != null && strMusic.equals("1"))
			music= true;
		
		// add the current requested property
		switch (type)
		{
			// Only the requested flag is raised, while flags already set are kept; a clip made the
			// alarm after being the ringtone therefore stays marked as both. An unrecognised type
			// raises none.
			case RingtoneManager.TYPE_RINGTONE:
				ringtone = true;
			break;
			
			case RingtoneManager.TYPE_ALARM:
				alarm = true;
			break;
			
			case RingtoneManager.TYPE_NOTIFICATION:
				notification = true;
			break;

			default:
			break;
		}

		try
		{
			// transfer updated settings
			ContentValues values = new ContentValues();
			// The row is rebuilt in full because the old one is deleted below; the path, title,
			// MIME type and artist are written again along with the merged flags.
			values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "SoundBoard");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, ringtone);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, notification);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, alarm);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, music);

			// Deleting before inserting keeps one row per path, and the insert yields the new
			// content URI that is handed to RingtoneManager.
			getContentResolver().delete(uri, selection, selectionArgs);
			Uri newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
		}
		
		catch (Exception exception)
		{
			Log.w("error", exception.getMessage());
			showMessage("Unable to set audio");
			result = false;
		}

		return result;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event (repeat count 0) shows the ad, and the event still goes to the
        // superclass for its normal Back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
           && event.getRepeatCount() == 0) {
           airpush.startSmartWallAd();
        }
        return super.onKeyDown(keyCode, event);
	}
	
}
