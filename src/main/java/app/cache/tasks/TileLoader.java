package app.cache.tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.cache.data.UserSession;
import app.cache.data.events.ClickEvent;
import app.cache.data.response.Response;

/**
 * Loads tiles of a MapView for requests and hands each outcome on the executor: the request is
 * told, then every LoadListener (ListenerResultTask). release closes the loader: requests still
 * loading are cancelled (their CloseListeners told through ListenerCancelTask), then every
 * CloseListener and LoadListener is told it closed; a released loader loads nothing more.
 */
public class TileLoader
{
	/** Told when a load is cancelled and when the loader closes. */
	public abstract static class CloseListener
	{
		protected abstract void onCancel();

		protected abstract void onClose();

		static void handleCancel(CloseListener listener)
		{
			listener.onCancel();
		}

		static void handleClose(CloseListener listener)
		{
			listener.onClose();
		}
	}

	/** Told of every load's outcome and when the loader closes. */
	public abstract static class LoadListener
	{
		protected abstract void onResult(ClickEvent event);

		protected abstract void onClose();

		static void handleResult(LoadListener listener, ClickEvent event)
		{
			listener.onResult(event);
		}

		static void handleClose(LoadListener listener)
		{
			listener.onClose();
		}
	}

	/** Stands for a request at the MapView; ends the load session when the view answers. */
	private final class Session implements MapView.Listener
	{
		private final MapView.Listener request;

		Session(MapView.Listener request)
		{
			this.request = request;
		}

		@Override
		public app.cache.geo.GeoPoint getTile()
		{
			return request.getTile();
		}

		@Override
		public int getZoom()
		{
			return request.getZoom();
		}

		@Override
		public void onTileLoaded(String key, byte[] data)
		{
			LoaderResultListener.create(TileLoader.this).onResult(new UserSession(request, key, data, null));
		}

		@Override
		public void onTileFailed(String key, Response error)
		{
			LoaderResultListener.create(TileLoader.this).onResult(new UserSession(request, key, null, error.getError()));
		}

		@Override
		public void onTileEvicted(String key)
		{
			request.onTileEvicted(key);
		}
	}

	private final MapView view;
	private final Executor executor;
	private final Map<MapView.Listener, Session> loading = new LinkedHashMap<>();
	private final List<LoadListener> loadListeners = new ArrayList<>();
	private final List<CloseListener> closeListeners = new ArrayList<>();
	private boolean released;

	public TileLoader(MapView view, Executor executor)
	{
		this.view = view;
		this.executor = executor;
	}

	public synchronized void addLoadListener(LoadListener listener)
	{
		loadListeners.add(listener);
	}

	public synchronized void addCloseListener(CloseListener listener)
	{
		closeListeners.add(listener);
	}

	static void request(TileLoader loader, MapView.Listener request)
	{
		Session session;
		synchronized (loader)
		{
			if (loader.released || loader.loading.containsKey(request))
			{
				return;
			}
			session = loader.new Session(request);
			loader.loading.put(request, session);
		}
		MapView.loadTile(loader.view, session);
	}

	static void onLoaded(TileLoader loader, UserSession session)
	{
		loader.executor.execute(LoaderResultTask.create(loader, session));
	}

	/** Ends the session's load: the request and every LoadListener are told, unless it was cancelled. */
	public void deliverResult(UserSession session)
	{
		List<LoadListener> listeners;
		synchronized (this)
		{
			if (released || loading.remove(session.getRequest()) == null)
			{
				return;
			}
			listeners = new ArrayList<>(loadListeners);
		}
		MapView.Listener request = session.getRequest();
		if (session.isSuccess())
		{
			request.onTileLoaded(session.getKey(), session.getData());
		}
		else
		{
			request.onTileFailed(session.getKey(), new Response(session.getKey(), null, session.getError()));
		}
		for (LoadListener listener : listeners)
		{
			executor.execute(ListenerResultTask.create(listener, new ClickEvent(session.getKey(), session.getData(), session.getError())));
		}
	}

	static void release(TileLoader loader)
	{
		List<Session> cancelled;
		List<CloseListener> closing;
		List<LoadListener> loads;
		synchronized (loader)
		{
			if (loader.released)
			{
				return;
			}
			loader.released = true;
			cancelled = new ArrayList<>(loader.loading.values());
			closing = new ArrayList<>(loader.closeListeners);
			loads = new ArrayList<>(loader.loadListeners);
			loader.loading.clear();
			loader.closeListeners.clear();
			loader.loadListeners.clear();
		}
		for (Session session : cancelled)
		{
			MapView.cancelTile(loader.view, session);
			for (CloseListener listener : closing)
			{
				loader.executor.execute(ListenerCancelTask.create(listener));
			}
		}
		for (CloseListener listener : closing)
		{
			loader.executor.execute(ListenerCloseTask.create(listener));
		}
		for (LoadListener listener : loads)
		{
			loader.executor.execute(ListenerTask.create(listener));
		}
	}
}
