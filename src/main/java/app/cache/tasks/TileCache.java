package app.cache.tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import app.cache.data.response.Response;
import app.cache.geo.GeoPoint;
import app.cache.model.Loader;
import app.cache.util.Consumer;

/**
 * Keeps the tiles put into it and gets the others from its Loader. A request for a point is
 * answered once, as a Response on its result or error consumer; the load itself runs later on the
 * executor (LoadTask), by then a cancelled request is not loaded, and a result that comes back for a
 * request no longer pending (cancelled, or replaced by a newer request for the same point) is dropped.
 */
public class TileCache
{
	private static final String TAG = "TileCache";

	/** One pending request: the point, its zoom and whom to answer. */
	static final class TileRequest
	{
		final GeoPoint point;
		final int zoom;
		final Consumer onResult;
		final Consumer onError;

		TileRequest(GeoPoint point, int zoom, Consumer onResult, Consumer onError)
		{
			this.point = point;
			this.zoom = zoom;
			this.onResult = onResult;
			this.onError = onError;
		}
	}

	private final Loader loader;
	private final Executor executor;
	private final Map<String, byte[]> tiles = new HashMap<>();
	private final Map<GeoPoint, TileRequest> pending = new HashMap<>();

	public TileCache(Loader loader, Executor executor)
	{
		this.loader = loader;
		this.executor = executor;
	}

	public void request(GeoPoint point, int zoom, Consumer onResult, Consumer onError)
	{
		synchronized (this)
		{
			pending.put(point, new TileRequest(point, zoom, onResult, onError));
		}
		executor.execute(LoadTask.create(this, point));
	}

	public synchronized void cancel(GeoPoint point)
	{
		pending.remove(point);
	}

	public synchronized void put(GeoPoint point, int zoom, byte[] data)
	{
		tiles.put(point.getTileKey(zoom), data);
	}

	public synchronized boolean contains(GeoPoint point, int zoom)
	{
		return tiles.containsKey(point.getTileKey(zoom));
	}

	public synchronized void clear()
	{
		tiles.clear();
		pending.clear();
	}

	static void access$1400(TileCache owner, GeoPoint target)
	{
		owner.load(target);
	}

	/** A kept tile answers at once; otherwise the Loader is asked, its Result routed back to this request. */
	private void load(GeoPoint target)
	{
		TileRequest request;
		byte[] data;
		synchronized (this)
		{
			request = pending.get(target);
			if (request == null)
			{
				return;
			}
			data = tiles.get(target.getTileKey(request.zoom));
		}
		if (data != null)
		{
			finish(request, new Loader.Result(target, request.zoom, data, null));
		}
		else
		{
			loader.load(target, request.zoom, StateForwarder.create(this, request));
		}
	}

	static void access$2600(TileCache owner, TileRequest request, Loader.Result result)
	{
		owner.finish(request, result);
	}

	private void finish(TileRequest request, Loader.Result result)
	{
		synchronized (this)
		{
			if (pending.get(request.point) != request)
			{
				return;
			}
			pending.remove(request.point);
		}
		String key = request.point.getTileKey(request.zoom);
		if (result.isSuccess())
		{
			request.onResult.accept(new Response(key, result.getData(), null));
		}
		else
		{
			request.onError.accept(new Response(key, null, result.getError()));
		}
	}

	/** A Result nobody waits for (DefaultForwarder) is only logged. */
	static void access$2700(Loader.Result result)
	{
		TimestampLog.logInfo(TAG, result.isSuccess() ? "tile loaded: " + result.getPoint().getTileKey(result.getZoom())
				: "tile failed: " + result.getPoint().getTileKey(result.getZoom()) + " " + result.getError());
	}
}
