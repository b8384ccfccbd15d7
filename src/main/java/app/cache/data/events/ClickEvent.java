package app.cache.data.events;

import app.cache.data.response.Response;

/**
 * What a TileLoader's LoadListener is told when a load ends: the tile key and its data, or the
 * error text when the data is null.
 */
public final class ClickEvent extends Response
{
	public ClickEvent(String key, byte[] data, String error)
	{
		super(key, data, error);
	}
}
