/*
 * Turns a Soundboard's clips into grid cells, building a new tinted Button for each position. Each
 * button carries its Clip as a tag. A tap plays the clip through GridActivity.play, and a long
 * press opens the activity's context menu, which reads the clip back from that tag. The count and
 * items come straight from the Soundboard.
 */
package com.evtavel;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

public class ClipAdapter extends BaseAdapter
{
	private GridActivity m_context;
	private Soundboard m_soundboard;
	
	public ClipAdapter(GridActivity c, Soundboard s)
	{
		m_context = c;
		m_soundboard = s;
		
	}
	
	public int getCount()
	{
		return  m_soundboard.getSize();
	}
	

	public Object getItem(int position)
	{
		return m_soundboard.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{		
		try
		{
			// Soundboard.get throws IndexOutOfBoundsException for a position outside the list;
			// that case is caught below, and it and a null clip both end in a null return.
			final Clip c = m_soundboard.get(position);
	
			if (c != null)
			{
	
				Button button = new Button(m_context);
				button.setHeight(24);
				button.setText(c.getTitle());
				m_context.registerForContextMenu(button);
				// GridActivity.onContextItemSelected uses this tag to find which clip to export,
				// because the menu callback does not receive the view.
				button.setTag(c);
				Drawable buttonBackground = button.getBackground();
				buttonBackground.setColorFilter(new LightingColorFilter(0xff4900dc, 0xff624aff));
	
				button.setOnClickListener(new OnClickListener()
				{
							
					public void onClick(View v)
					{
						m_context.play(c.getResourceId());
					}
					
				});
	
				return button;
				
			}
		}
		
		catch	(IndexOutOfBoundsException exception)
		{
			Log.e(getClass().getCanonicalName(), "No audio at position " + position);
		}
		
		return null;
	}

}
