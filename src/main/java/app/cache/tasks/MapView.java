package app.cache.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cache.data.response.Response;
import app.cache.geo.GeoPoint;

/**
 * The tiles a map shows. A Listener asks for the tile of its point at its zoom: a shown tile is
 * told at once, any other is asked of the TileCache and every listener waiting for that tile is told
 * when the answer comes (ResultForwarder), a failure is told to the listener that asked
 * (ErrorForwarder) and stays waiting until it is retried or cancelled. storeTile keeps a shown tile
 * in the TileCache, so it comes back without a new load after evictTile dropped it.
 * The work is reached through the task classes (LoadTileTask, StoreTileTask, EvictTileTask,
 * RetryTileTask, CancelTileTask, ClearCacheTask, BuildLogTask), which defer it until run.
 */
public class MapView
{
	/** A tile request: which tile, and whom to tell what became of it. */
	public interface Listener
	{
		GeoPoint getTile();

		int getZoom();

		void onTileLoaded(String key, byte[] data);

		void onTileFailed(String key, Response error);

		void onTileEvicted(String key);
	}

	private final TileCache cache;
	private final Map<String, byte[]> shown = new LinkedHashMap<>();
	private final Map<String, List<Listener>> waiting = new HashMap<>();

	public MapView(TileCache cache)
	{
		this.cache = cache;
	}

	private static String keyOf(Listener request)
	{
		return request.getTile().getTileKey(request.getZoom());
	}

	static void loadTile(MapView view, Listener request)
	{
		view.load(request, false);
	}

	static void retryTile(MapView view, Listener request)
	{
		view.load(request, true);
	}

	/** A shown tile is told at once; otherwise the request waits and the cache is asked (again, on retry). */
	private void load(Listener request, boolean retry)
	{
		String key = keyOf(request);
		byte[] data;
		boolean ask;
		synchronized (this)
		{
			data = shown.get(key);
			ask = false;
			if (data == null)
			{
				List<Listener> listeners = waiting.computeIfAbsent(key, k -> new ArrayList<>());
				ask = listeners.isEmpty() || retry;
				if (!listeners.contains(request))
				{
					listeners.add(request);
				}
			}
		}
		if (data != null)
		{
			request.onTileLoaded(key, data);
		}
		else if (ask)
		{
			cache.request(request.getTile(), request.getZoom(), ResultForwarder.create(this), ErrorForwarder.create(request));
		}
	}

	/** The cache's answer: the tile is shown and every listener waiting for it is told. */
	static void onTileResult(MapView view, Response response)
	{
		List<Listener> listeners;
		synchronized (view)
		{
			view.shown.put(response.getKey(), response.getData());
			listeners = view.waiting.remove(response.getKey());
		}
		if (listeners != null)
		{
			for (Listener listener : listeners)
			{
				listener.onTileLoaded(response.getKey(), response.getData());
			}
		}
	}

	/** The cache could not get the tile: the listener that asked is told; it keeps waiting. */
	static void onTileError(Listener request, Response response)
	{
		request.onTileFailed(response.getKey(), response);
	}

	/** The request stops waiting; when nobody waits for its tile any more the cache's load is cancelled. */
	static void cancelTile(MapView view, Listener request)
	{
		String key = keyOf(request);
		boolean none;
		synchronized (view)
		{
			List<Listener> listeners = view.waiting.get(key);
			if (listeners == null || !listeners.remove(request))
			{
				return;
			}
			none = listeners.isEmpty();
			if (none)
			{
				view.waiting.remove(key);
			}
		}
		if (none)
		{
			view.cache.cancel(request.getTile());
		}
	}

	/** The request's tile is no longer shown; the request is told when there was one. */
	static void evictTile(MapView view, Listener request)
	{
		String key = keyOf(request);
		byte[] data;
		synchronized (view)
		{
			data = view.shown.remove(key);
		}
		if (data != null)
		{
			request.onTileEvicted(key);
		}
	}

	/** Keeps the shown tile of tile at zoom in the cache. */
	static void storeTile(MapView view, GeoPoint tile, int zoom)
	{
		byte[] data;
		synchronized (view)
		{
			data = view.shown.get(tile.getTileKey(zoom));
		}
		if (data != null)
		{
			view.cache.put(tile, zoom, data);
		}
	}

	/** Drops the shown tiles, the waiting requests (their loads are cancelled) and the cache's tiles. */
	static void clearCache(MapView view)
	{
		List<Listener> dropped = new ArrayList<>();
		synchronized (view)
		{
			view.shown.clear();
			for (List<Listener> listeners : view.waiting.values())
			{
				dropped.add(listeners.get(0));
			}
			view.waiting.clear();
		}
		for (Listener listener : dropped)
		{
			view.cache.cancel(listener.getTile());
		}
		view.cache.clear();
	}

	/** Appends one timestamped line on the request's tile: shown, kept in the cache, how many wait for it. */
	static void buildLog(MapView view, StringBuilder builder, Listener request)
	{
		String key = keyOf(request);
		boolean isShown;
		int count;
		synchronized (view)
		{
			isShown = view.shown.containsKey(key);
			List<Listener> listeners = view.waiting.get(key);
			count = listeners == null ? 0 : listeners.size();
		}
		builder.append(TimestampLog.getCurrentDate2(TimestampLog.DateFormat.DD_MM_YY_HHMMSSM)).append(" | ").append(key)
				.append(" | shown=").append(isShown).append(" stored=").append(view.cache.contains(request.getTile(), request.getZoom()))
				.append(" waiting=").append(count).append('\n');
	}
}
