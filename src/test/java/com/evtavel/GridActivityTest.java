/*
 * Drives GridActivity under Robolectric, reaching it through the Alarms tab intent from
 * SbtabsTest.startTab. ShadowMediaPlayer listeners record the last created player in m_created, so
 * a test can check what a click played and whether pause or destroy ended it. Tests that set tones
 * register MediaProvider under the media authority and read its audio table back through rows. The
 * memory-card test puts a plain file where the media folder would go, so the copy cannot be
 * written.
 */
package com.evtavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;

import com.evtavel.stubs.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest
{
	/**
	 * Overwritten on every creation, so it holds only the newest player; earlier ones must be
	 * saved before the next click.
	 */
	private MediaPlayer m_created;

	private GridView startGrid(Intent intent)
	{
		// setup takes the activity through create, start and resume, so the grid's buttons exist
		// before a test reads them.
		GridActivity grid = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
		return (GridView) grid.findViewById(R.id.grid);
	}

	/** Long-presses the button and picks the item of the "Select Function" menu. */
	private void select(Button button, int index)
	{
		assertTrue(button.performLongClick());
		// Checking the title makes sure the latest dialog is the function menu and not some other
		// alert.
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Select Function", menu.getTitle());
		menu.clickOnItem(index);
	}

	private Cursor rows(GridView grid)
	{
		// The projection fixes the indexes the tests read: 0 is _id, 1 is_ringtone, 2 is_alarm and
		// 3 is_notification.
		return grid.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			new String[] { "_id", "is_ringtone", "is_alarm", "is_notification" }, null, null, null);
	}

	@Test
	public void alarmsTabShowsTwelveClipsThatPlayAndStopOnPause()
	{
		// Media info with a duration of 200 ms and no preparation delay lets MediaPlayer.create
		// succeed for any source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> m_created = player);
		ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class, SbtabsTest.startTab("tab1")).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.grid);

		assertEquals(12, grid.getChildCount());
		for (int i = 0; i < 12; i++)
			assertEquals("Pollito" + (i + 1), ((Button) grid.getChildAt(i)).getText().toString());

		// Child 4 is Pollito5, so the player created by this click must use R.raw.pollito5.
		grid.getChildAt(4).performClick();
		assertEquals(R.raw.pollito5, shadowOf(m_created).getSourceResId());
		assertTrue(m_created.isPlaying());

		controller.pause();
		assertFalse(m_created.isPlaying());
	}

	@Test
	public void unpreparedClipDoesNotCrashAndReplacedAndLastPlayersAreReleased()
	{
		ShadowMediaPlayer.setCreateListener((player, shadow) -> m_created = player);
		ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class, SbtabsTest.startTab("tab1")).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.grid);

		// No media info yet, so MediaPlayer.create gives null.
		grid.getChildAt(0).performClick();
		// Pause and resume run while no player exists, and they must not throw.
		controller.pause().resume();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		grid.getChildAt(1).performClick();
		// Saved because the next click replaces m_created.
		MediaPlayer stopped = m_created;
		controller.pause().resume();
		grid.getChildAt(2).performClick();

		// END is the state after release, so the player from clip 2 was released when pause came
		// or when clip 3 replaced it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		// Destroying the activity must release the player that is still held.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(m_created).getState());
	}

	@Test
	public void otherSetShowsEmptyGrid()
	{
		// Index 1 picks a set with no clips, so the adapter has nothing to show.
		GridView grid = startGrid(new Intent().putExtra("tabindex", 1));

		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void ringtoneThenAlarmCopyTheClipAndKeepBothFlagsOnOneRow() throws Exception
	{
		// Content URIs with the media authority, such as MediaStore's audio URI, now resolve to
		// this in-memory table.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		GridView grid = startGrid(SbtabsTest.startTab("tab1"));
		Button pollito3 = (Button) grid.getChildAt(2);

		select(pollito3, 0);
		// A second pick on the same clip must update its existing row, since the test expects one
		// row carrying both flags.
		select(pollito3, 2);

		File copy = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/Pollito3.mp3");
		assertArrayEquals(grid.getResources().openRawResource(R.raw.pollito3).readAllBytes(), Files.readAllBytes(copy.toPath()));
		try (Cursor row = rows(grid))
		{
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals(1, row.getInt(1));
			assertEquals(1, row.getInt(2));
			assertEquals(0, row.getInt(3));
			// parseId reads the row id from the end of the default ringtone URI, so both defaults
			// point at this one row.
			assertEquals(row.getLong(0), ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(grid.getContext(), RingtoneManager.TYPE_RINGTONE)));
			assertEquals(row.getLong(0), ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(grid.getContext(), RingtoneManager.TYPE_ALARM)));
		}
	}

	@Test
	public void unwritableMemoryCardShowsMessageAndWritesNoRow() throws Exception
	{
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// With media as a plain file, no folder can be made beneath it; the assertion also
		// confirms the file did not exist before.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "media").createNewFile());
		GridView grid = startGrid(SbtabsTest.startTab("tab1"));

		select((Button) grid.getChildAt(0), 1);

		assertEquals("Could not write to the memory card!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		try (Cursor none = rows(grid))
		{
			assertEquals(0, none.getCount());
		}
	}

	@Test
	public void backKeyRequestsSmartWallAdThenGoesBack()
	{
		GridActivity grid = (GridActivity) startGrid(SbtabsTest.startTab("tab1")).getContext();

		// A down and an up event together make a complete Back press.
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		// Airpush here only logs each call under its tag, so this log line shows that the
		// smart-wall ad was requested.
		assertTrue(ShadowLog.getLogsForTag("Airpush").stream().anyMatch(log -> log.msg.equals("startSmartWallAd")));
		assertTrue(grid.isFinishing());
	}
}
