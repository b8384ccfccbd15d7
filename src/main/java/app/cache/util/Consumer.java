package app.cache.util;

/**
 * Takes one value as it arrives: MapView hands one to TileCache for a tile's Response and one for
 * its error Response.
 */
public interface Consumer
{
	void accept(Object value);
}
