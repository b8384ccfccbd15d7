package app.cache.model;

import app.cache.tasks.PlaybackEngine;

/**
 * What a PlaybackControl tells of one opened track: its title, media type, duration (ms, 0 when
 * the media gives it) and size in bytes.
 */
public final class ItemInfo
{
	private final String title;
	private final String mimeType;
	private final double duration;
	private final int size;

	private ItemInfo(String title, String mimeType, double duration, int size)
	{
		this.title = title;
		this.mimeType = mimeType;
		this.duration = duration;
		this.size = size;
	}

	public static ItemInfo from(PlaybackEngine.Item item)
	{
		return new ItemInfo(item.getTitle(), item.getMimeType(), item.getDuration(), item.getSize());
	}

	public String getTitle()
	{
		return title;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public double getDuration()
	{
		return duration;
	}

	public int getSize()
	{
		return size;
	}
}
