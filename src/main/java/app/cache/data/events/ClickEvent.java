package app.cache.data.events;

/**
 * What a TileLoader's LoadListener is told when a load ends: the tile key and its data, or the
 * error text when the data is null.
 */
public final class ClickEvent
{
	private final String key;
	private final byte[] data;
	private final String error;

	public ClickEvent(String key, byte[] data, String error)
	{
		this.key = key;
		this.data = data;
		this.error = error;
	}

	public String getKey()
	{
		return key;
	}

	public byte[] getData()
	{
		return data;
	}

	public String getError()
	{
		return error;
	}
}
