package com.evtavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.stubs.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutubeTest
{
	/** Points the JVM's proxy at the stand-in feed, opens the videos tab and waits for the feed. */
	private Youtube openVideos(FeedServer server) throws Exception
	{
		// Plain http URL connections read these properties, so the feed request, with its full
		// URL, goes to the server, which answers by path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Youtube videos = Robolectric.buildActivity(Youtube.class, SbtabsTest.startTab("tab2")).setup().get();
		// Runs at most 500 rounds of 10 ms, about five seconds, and stops as soon as show has
		// hidden the spinner; on timeout it returns anyway.
		for (int i = 0; i < 500 && videos.findViewById(R.id.prgLoading).getVisibility() == View.VISIBLE; i++)
		{
			Thread.sleep(10);
			// Running the main looper's pending tasks executes the runnable posted by
			// runOnUiThread; without this, show would never run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return videos;
	}

	private String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsChannelUploadsAndOpensTappedVideo() throws Exception
	{
		FeedServer server = new FeedServer();
		server.addVideo("evtavel", "Pollito pio", 1200, "abc123");
		server.addVideo("evtavel", "Pollito remix", 34, "def456");
		// Only the two evtavel videos are expected in the list, so the app's feed must ask for
		// that user's uploads.
		server.addVideo("someone", "Not ours", 5, "xyz789");
		Youtube videos = openVideos(server);
		// Stopping here is harmless, because the list is already filled from m_videos.
		server.stop();

		ListView list = (ListView) videos.findViewById(R.id.listFeed);
		assertEquals(2, list.getChildCount());
		assertEquals("Pollito pio", text(list.getChildAt(0), R.id.txtTitle));
		assertEquals("Pollito remix", text(list.getChildAt(1), R.id.txtTitle));
		assertEquals("evtavel", text(list.getChildAt(1), R.id.txtUploader));
		// The feed sends viewCount as the number 34, and the row shows it as the text "34".
		assertEquals("34", text(list.getChildAt(1), R.id.txtViewCount));

		// Position 1 is the second video, whose player address ends in def456.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.youtube.com/watch?v=def456", open.getDataString());
	}

	@Test
	public void unreachableFeedShowsAlert() throws Exception
	{
		FeedServer server = new FeedServer();
		// The server is stopped before the activity starts, so the connection fails and load
		// returns false.
		server.stop();
		Youtube videos = openVideos(server);

		assertEquals(View.GONE, videos.findViewById(R.id.prgLoading).getVisibility());
		assertEquals(View.VISIBLE, videos.findViewById(R.id.txtAlert).getVisibility());
		assertEquals(videos.getString(R.string.alert), ((TextView) videos.findViewById(R.id.txtAlert)).getText().toString());
	}
}
