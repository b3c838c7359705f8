/*
 * A worker thread downloads the feed and parses its data.items array into one map per video in
 * m_videos, then passes a success flag to the UI thread. There, show hides the spinner and either
 * binds the list or reveals the alert. The click listener and the adapter both read m_videos, and
 * the list is bound only after load has finished filling it.
 */
package com.evtavel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Lists the channel's uploaded videos, read off the main thread from the feed at string youtube; a
 * tap opens the video's page. When the feed can't be read, the alert shows instead.
 */
public class Youtube extends Activity
{
	/**
	 * FIELDS and VIEWS pair up by position: the i-th JSON key fills the i-th view of item_youtube,
	 * so both arrays must keep the same order and length.
	 */
	private static final String[] FIELDS = { "title", "uploader", "viewCount" };
	private static final int[] VIEWS = { R.id.txtTitle, R.id.txtUploader, R.id.txtViewCount };

	private ListView m_list;
	private final List<Map<String, String>> m_videos = new ArrayList<Map<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube);
		m_list = (ListView) findViewById(R.id.listFeed);
		m_list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter is built straight from m_videos in the same order, so a row's
				// position indexes its map here.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m_videos.get(position).get("player"))));
			}
		});

		final String feed = getString(R.string.youtube);
		new Thread(new Runnable()
		{
			public void run()
			{
				final boolean loaded = load(feed);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						show(loaded);
					}
				});
			}
		}).start();
	}

	private boolean load(String feed)
	{
		try (InputStream is = new URL(feed).openStream())
		{
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; an empty body makes next() throw, and that ends as false.
			String reply = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
			JSONArray items = new JSONObject(reply).getJSONObject("data").getJSONArray("items");
			for (int i = 0; i < items.length(); i++)
			{
				JSONObject item = items.getJSONObject(i);
				Map<String, String> video = new HashMap<String, String>();
				for (String field : FIELDS)
					video.put(field, item.getString(field));
				video.put("player", item.getJSONObject("player").getString("default"));
				m_videos.add(video);
			}
			return true;
		}

		catch (Exception exception)
		{
			return false;
		}
	}

	private void show(boolean loaded)
	{
		// The spinner goes in both outcomes, which is also how YoutubeTest knows loading has
		// ended.
		findViewById(R.id.prgLoading).setVisibility(View.GONE);
		if (loaded)
			m_list.setAdapter(new SimpleAdapter(this, m_videos, R.layout.item_youtube, FIELDS, VIEWS));
		else
			findViewById(R.id.txtAlert).setVisibility(View.VISIBLE);
	}
}
