/*
 * Holds one soundboard entry, a display title paired with the raw audio resource that is played or
 * exported for it.
 */
package com.evtavel;

public class Clip
{
	private String m_title = "not found";
	private int m_resourceId = R.raw.pollito1;
	
	public Clip(String title, int resourceId)
	{
		m_title = title;
		m_resourceId = resourceId;
	}
	
	public int getResourceId()
	{
		return m_resourceId;
	}
	
	public String getTitle()
	{
		return m_title;
	}
	
}
