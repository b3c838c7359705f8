/*
 * Builds the ordered clip list for one numbered set. Set 0 gets twelve clips and any other number
 * leaves the list empty. List positions are the grid positions that ClipAdapter shows.
 */
package com.evtavel;

import java.util.ArrayList;
import java.util.List;

public class Soundboard
{
	/**
	 * getClips returns this list itself, so a caller's changes show up in getSize and get.
	 */
	protected List<Clip> m_samples = new ArrayList<Clip>();

	public Soundboard(int set)
	{
		switch (set)
		{
			case 0:
				addClip(new Clip("Pollito1", R.raw.pollito1));
				addClip(new Clip("Pollito2", R.raw.pollito2));
				addClip(new Clip("Pollito3", R.raw.pollito3));
				addClip(new Clip("Pollito4", R.raw.pollito4));
				addClip(new Clip("Pollito5", R.raw.pollito5));
				addClip(new Clip("Pollito6", R.raw.pollito6));
				addClip(new Clip("Pollito7", R.raw.pollito7));
				addClip(new Clip("Pollito8", R.raw.pollito8));
				addClip(new Clip("Pollito9", R.raw.pollito9));
				addClip(new Clip("Pollito10", R.raw.pollito10));
				addClip(new Clip("Pollito11", R.raw.pollito11));
				addClip(new Clip("Pollito12", R.raw.pollito12));
				break;

			default:
				break;
		}
	}

	public List<Clip> getClips()
	{
		return m_samples;
	}

	public void addClip(Clip c)
	{
		m_samples.add(c);
	}

	public int getSize()
	{
		return m_samples.size();
	}
	
	/**
	 * This throws IndexOutOfBoundsException for an index outside 0 to size-1, which
	 * ClipAdapter.getView catches.
	 */
	public Clip get(int index)
	{
		return m_samples.get(index);
	}

	
}
