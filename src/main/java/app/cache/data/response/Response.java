package app.cache.data.response;

/**
 * TileCache's answer for one tile, handed to MapView: the tile key and its data, or the error text
 * when the data is null. The loader's outcomes (ClickEvent, UserSession) carry the same three.
 */
public class Response
{
	private final String key;
	private final byte[] data;
	private final String error;

	public Response(String key, byte[] data, String error)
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
