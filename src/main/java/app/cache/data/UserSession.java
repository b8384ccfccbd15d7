package app.cache.data;

import app.cache.tasks.MapView;

/**
 * One load a TileLoader ran for a request: the request, its tile key and the outcome (the tile's
 * data, or an error text when the data is null).
 */
public final class UserSession
{
	private final MapView.Listener request;
	private final String key;
	private final byte[] data;
	private final String error;

	public UserSession(MapView.Listener request, String key, byte[] data, String error)
	{
		this.request = request;
		this.key = key;
		this.data = data;
		this.error = error;
	}

	public MapView.Listener getRequest()
	{
		return request;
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

	public boolean isSuccess()
	{
		return data != null;
	}
}
