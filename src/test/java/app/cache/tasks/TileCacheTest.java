/*
 * Drives the tile tasks through a MapView whose TileCache gets a synchronous loader and executor,
 * recording each listener notice in told and each loader call in loads, then walks a
 * PlaybackFacade through open, schedule, seek, mute, track change and reset. The three lists are
 * shared by all stages of the first test, so later assertions count earlier loads.
 */
package app.cache.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.junit.Test;

import app.cache.data.events.ClickEvent;
import app.cache.data.response.Response;
import app.cache.geo.GeoPoint;
import app.cache.model.Loader;
import app.cache.util.Callback;

/** The tile tasks as MapView, TileCache and TileLoader join them, and a PlaybackFacade call sequence. */
public class TileCacheTest
{
	/**
	 * Runs each task on the calling thread, so every run() has finished before the next assertion.
	 */
	private static final Executor NOW = Runnable::run;
	private final List<String> told = new ArrayList<>();
	private final List<String> loads = new ArrayList<>();
	private final Set<String> failOnce = new HashSet<>();

	/** Answers each load with the tile key's bytes; a key in failOnce fails its first load. */
	private final Loader loader = new Loader()
	{
		@Override
		public void load(GeoPoint point, int zoom, Callback done)
		{
			String key = point.getTileKey(zoom);
			loads.add(key);
			// A key in failOnce fails just once because remove() drops it, so the retry succeeds;
			// a success carries the key's own bytes, hence "loaded key key".
			done.accept(failOnce.remove(key) ? new Result(point, zoom, null, "timeout") : new Result(point, zoom, key.getBytes(), null));
		}
	};

	private MapView.Listener listener(String name, GeoPoint tile, int zoom)
	{
		return new MapView.Listener()
		{
			public GeoPoint getTile()
			{
				return tile;
			}

			public int getZoom()
			{
				return zoom;
			}

			public void onTileLoaded(String key, byte[] data)
			{
				told.add(name + " loaded " + key + " " + new String(data));
			}

			public void onTileFailed(String key, Response error)
			{
				told.add(name + " failed " + key + " " + error.getError());
			}

			public void onTileEvicted(String key)
			{
				told.add(name + " evicted " + key);
			}
		};
	}

	@Test
	public void tileIsLoadedStoredEvictedAndRetried()
	{
		MapView view = new MapView(new TileCache(loader, NOW));
		GeoPoint point = new GeoPoint(40.4168, -3.7038);
		MapView.Listener a = listener("a", point, 10);
		LoadTileTask.create(view, a).run();
		StoreTileTask.create(view, point, 10).run();
		EvictTileTask.create(view, a).run();
		LoadTileTask.create(view, a).run();
		assertEquals(List.of("a loaded 10/501/386 10/501/386", "a evicted 10/501/386", "a loaded 10/501/386 10/501/386"), told);
		assertEquals("the stored tile comes back without a second load", List.of("10/501/386"), loads);

		told.clear();
		GeoPoint other = new GeoPoint(-33.45, -70.66);
		// Marks b's tile so its first load fails with "timeout".
		failOnce.add(other.getTileKey(12));
		MapView.Listener b = listener("b", other, 12);
		LoadTileTask.create(view, b).run();
		RetryTileTask.create(view, b).run();
		assertEquals(List.of("b failed 12/1244/2452 timeout", "b loaded 12/1244/2452 12/1244/2452"), told);

		told.clear();
		ClearCacheTask.create(view).run();
		TileLoader tiles = new TileLoader(view, NOW);
		List<String> events = new ArrayList<>();
		tiles.addLoadListener(new TileLoader.LoadListener()
		{
			protected void onResult(ClickEvent event)
			{
				events.add("result " + event.getKey());
			}

			protected void onClose()
			{
				events.add("closed");
			}
		});
		LoaderRequestTask.create(tiles, b).run();
		ReleaseLoaderTask.create(tiles).run();
		LoaderRequestTask.create(tiles, a).run();
		assertEquals(List.of("b loaded 12/1244/2452 12/1244/2452"), told);
		assertEquals(List.of("result 12/1244/2452", "closed"), events);
		// One load for a, two for b (failure and retry) and one for b after the cache was cleared
		// make 4; a's request after the release adds none.
		assertEquals(4, loads.size());
	}

	@Test
	public void playbackFacadeKeepsTrackPositionAndSound()
	{
		PlaybackFacade player = new PlaybackFacade();
		assertFalse(player.isReady());
		// open returns the new track's index; the first track opened stays current.
		assertEquals(0, player.open(new byte[16], 0, 5000, "audio/mpeg", "intro", false, 2f, 0.5f));
		assertEquals(1, player.open(new byte[32], 0, 8000, "audio/mpeg", "alarm", false, 1f, 1f));
		assertEquals(0, player.getIndex());
		assertEquals(PlaybackEngine.STATE_READY, player.getState());
		// Seeking to 2000 is before the 3000 mark, so balance stays 0; seeking past the 5000
		// duration clamps to 5000 and applies the scheduled balance and pan.
		player.schedule(3000, 0.5, -0.5);
		player.seekTo(2000);
		assertEquals(0.0, player.getBalance(), 0);
		player.seekTo(9000);
		assertEquals(5000, player.getPosition());
		assertEquals(0.5, player.getBalance(), 0);
		assertEquals(-0.5, player.getPan(), 0);
		// With the first track's rate of 2, 1000 converts to 1000 / 2 = 500.
		assertEquals(500, player.convertTime(1000));
		player.setOffset(0.75, 0);
		assertEquals(1.0, player.getBalance(), 0);
		player.setMuted(true);
		// Muting zeroes the volume; unmuting restores the 0.5 the track was opened with.
		assertEquals(0.0, player.getVolume(), 0);
		player.setMuted(false);
		assertEquals(0.5, player.getVolume(), 0);
		player.setTrack(1);
		// Switching tracks starts the new track at 0 with its own rate of 1.
		assertEquals(0, player.getPosition());
		assertEquals(1f, player.getRate(), 0);
		assertEquals("alarm", player.getItem(1).getTitle());
		assertEquals(8000.0, player.getDuration(), 0);
		player.reset();
		assertEquals(PlaybackEngine.STATE_IDLE, player.getState());
		assertEquals(-1, player.getIndex());
	}
}
