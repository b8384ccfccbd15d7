package app.cache.tasks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.codename1.media.d_2;
import com.codename1.media.e_2;

/**
 * A player of tracks opened from bytes. The current track plays through the framework's media
 * (MediaManager e_2 makes the player, Media d_2 plays, seeks and tells the end); the engine keeps the
 * position (ms into the track), the track's duration and rate, the current track and the range of
 * tracks that play one after the other, the quality and size, the volume (with mute), the balance and
 * pan, and cues that change balance and pan when the position passes them. Times are in ms.
 * States: STATE_IDLE (nothing opened), STATE_READY (a track chosen), STATE_PLAYING, STATE_STOPPED.
 */
public class PlaybackEngine
{
	public static final int STATE_IDLE = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_STOPPED = 3;

	/** One opened track: its bytes, where playing starts in them, its duration (0: asked of the media), rate and volume. */
	public static final class Item
	{
		final byte[] data;
		final double start;
		final double duration;
		final String mimeType;
		final String title;
		final float rate;
		final float volume;

		Item(byte[] data, double start, double duration, String mimeType, String title, float rate, float volume)
		{
			this.data = data;
			this.start = start;
			this.duration = duration;
			this.mimeType = mimeType;
			this.title = title;
			this.rate = rate;
			this.volume = volume;
		}

		public String getTitle()
		{
			return title;
		}

		public String getMimeType()
		{
			return mimeType;
		}

		public double getDuration()
		{
			return duration;
		}

		public int getSize()
		{
			return data == null ? 0 : data.length;
		}
	}

	private final List<Item> items = new ArrayList<>();
	private final TreeMap<Long, double[]> cues = new TreeMap<>();
	private final Runnable completion = this::onEnd;
	private d_2 media;
	private int index = -1;
	private long position;
	private int state = STATE_IDLE;
	private int rangeFirst = 0;
	private int rangeLast = -1;
	private boolean looping;
	private boolean muted;
	private float volume = 1f;
	private double balance;
	private double pan;
	private int quality;
	private int width;
	private int height;

	/** Adds a track and returns its id; the first track opened becomes the current one, autoPlay plays it at once. */
	public synchronized long open(byte[] data, double start, double duration, String mimeType, String title, boolean autoPlay,
			float rate, float volume)
	{
		items.add(new Item(data, Math.max(0, start), Math.max(0, duration), mimeType, title, rate > 0 ? rate : 1f,
				Math.max(0f, Math.min(1f, volume))));
		int id = items.size() - 1;
		if (index < 0 || autoPlay)
		{
			select(id);
		}
		if (autoPlay)
		{
			start();
		}
		return id;
	}

	public synchronized Item getItem(int n)
	{
		return items.get(n);
	}

	/** Makes track id current, from its beginning; keeps playing when the engine was playing. */
	public synchronized void setTrack(int id)
	{
		if (id < 0 || id >= items.size())
		{
			throw new IllegalArgumentException("no track " + id);
		}
		boolean playing = state == STATE_PLAYING;
		select(id);
		if (playing)
		{
			start();
		}
	}

	private void select(int id)
	{
		dropMedia();
		index = id;
		position = 0;
		volume = items.get(id).volume;
		state = STATE_READY;
	}

	private void dropMedia()
	{
		if (media != null)
		{
			media.k();
			e_2.d(media, completion);
			media = null;
		}
	}

	public synchronized int getIndex()
	{
		return index;
	}

	public synchronized int getState()
	{
		return state;
	}

	public synchronized boolean isReady()
	{
		return state != STATE_IDLE;
	}

	public synchronized float getRate()
	{
		return index < 0 ? 1f : items.get(index).rate;
	}

	public synchronized double getDuration()
	{
		if (index < 0)
		{
			return 0;
		}
		Item item = items.get(index);
		if (item.duration > 0)
		{
			return item.duration;
		}
		return media == null ? 0 : Math.max(0, media.p() - item.start);
	}

	/** While playing, the media's position (cues passed on the way are applied). */
	public synchronized long getPosition()
	{
		if (state == STATE_PLAYING && media != null)
		{
			moveTo(Math.max(0, media.j() - (long) items.get(index).start));
		}
		return position;
	}

	/** Moves within the current track (kept between 0 and its duration); cues passed going forward apply. */
	public synchronized void seekTo(long time)
	{
		if (index < 0)
		{
			return;
		}
		long target = Math.max(0, time);
		double duration = getDuration();
		if (duration > 0)
		{
			target = Math.min(target, (long) duration);
		}
		moveTo(target);
		if (media != null)
		{
			media.M((int) (items.get(index).start + position));
		}
	}

	private void moveTo(long target)
	{
		if (target > position)
		{
			for (double[] cue : cues.subMap(position, false, target, true).values())
			{
				balance = cue[0];
				pan = cue[1];
			}
			applyVariables();
		}
		position = target;
	}

	/** How long time ms of the track take to play at the track's rate. */
	public synchronized long convertTime(long time)
	{
		return Math.round(time / (double) getRate());
	}

	/** The tracks (first to last, last -1 for all) that play one after the other when a track ends. */
	public synchronized void setRange(int first, int last)
	{
		rangeFirst = Math.max(0, first);
		rangeLast = last;
	}

	public synchronized void setLooping(boolean looping)
	{
		this.looping = looping;
	}

	/** Plays the current track from the position. */
	public synchronized void start()
	{
		if (index < 0)
		{
			return;
		}
		Item item = items.get(index);
		if (media == null)
		{
			try
			{
				media = e_2.b(new ByteArrayInputStream(item.data == null ? new byte[0] : item.data), item.mimeType, completion);
			}
			catch (IOException ex)
			{
				throw new IllegalStateException("track " + index + " cannot be played: " + ex, ex);
			}
			applyVariables();
		}
		media.M((int) (item.start + position));
		media.z();
		state = STATE_PLAYING;
	}

	/** Stops playing and goes back to the beginning of the current track. */
	public synchronized void stop()
	{
		if (media != null)
		{
			media.k();
			media.M((int) items.get(index).start);
		}
		position = 0;
		if (index >= 0)
		{
			state = STATE_STOPPED;
		}
	}

	/** The media reached the end: the next track of the range plays, after the last the first again when looping. */
	private synchronized void onEnd()
	{
		if (index < 0)
		{
			return;
		}
		int last = rangeLast < 0 ? items.size() - 1 : Math.min(rangeLast, items.size() - 1);
		int next = Math.max(index + 1, rangeFirst);
		if (next > last && looping)
		{
			next = Math.min(rangeFirst, last);
		}
		if (next <= last && next >= 0)
		{
			select(next);
			start();
		}
		else
		{
			position = (long) getDuration();
			state = STATE_STOPPED;
		}
	}

	/** Drops every track, cue and the range; volume settings, balance, pan, quality and size stay. */
	public synchronized void reset()
	{
		dropMedia();
		items.clear();
		cues.clear();
		index = -1;
		position = 0;
		rangeFirst = 0;
		rangeLast = -1;
		state = STATE_IDLE;
	}

	public synchronized void setQuality(int quality)
	{
		this.quality = quality;
		applyVariables();
	}

	public synchronized void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		applyVariables();
	}

	public synchronized void setMuted(boolean muted)
	{
		this.muted = muted;
		applyVariables();
	}

	public synchronized double getVolume()
	{
		return muted ? 0 : volume;
	}

	public synchronized double getBalance()
	{
		return balance;
	}

	public synchronized double getPan()
	{
		return pan;
	}

	public synchronized void setCenter(double balance, double pan)
	{
		this.balance = clamp(balance);
		this.pan = clamp(pan);
		applyVariables();
	}

	public synchronized void setOffset(double balance, double pan)
	{
		setCenter(this.balance + balance, this.pan + pan);
	}

	public synchronized void setRegion(double balance, double pan, float volume)
	{
		this.volume = Math.max(0f, Math.min(1f, volume));
		setCenter(balance, pan);
	}

	/** When the position passes at going forward, balance and pan become the given ones. */
	public synchronized void schedule(long at, double balance, double pan)
	{
		cues.put(at, new double[] { clamp(balance), clamp(pan) });
	}

	private static double clamp(double value)
	{
		return Math.max(-1, Math.min(1, value));
	}

	/** Hands the settings to the media as its variables. */
	private void applyVariables()
	{
		if (media != null)
		{
			media.K("quality", quality);
			media.K("width", width);
			media.K("height", height);
			media.K("volume", getVolume());
			media.K("balance", balance);
			media.K("pan", pan);
		}
	}
}
