package app.cache.data;

import app.cache.data.response.Response;
import app.cache.tasks.MapView;

/**
 * One load a TileLoader ran for a request: the request, its tile key and the outcome (the tile's
 * data, or an error text when the data is null).
 */
public final class UserSession extends Response
{
	private final MapView.Listener request;

	public UserSession(MapView.Listener request, String key, byte[] data, String error)
	{
		super(key, data, error);
		this.request = request;
	}

	public MapView.Listener getRequest()
	{
		return request;
	}

	public boolean isSuccess()
	{
		return getData() != null;
	}
}
