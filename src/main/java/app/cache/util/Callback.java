package app.cache.util;

/**
 * Takes one value handed on by a loader: TileCache passes one to its Loader and gets the
 * Loader.Result back through accept.
 */
public interface Callback
{
	void accept(Object value);
}
