/*
 * Declares the calls that drive a player of opened tracks: opening tracks from bytes, choosing,
 * starting, stopping and seeking them, and setting the play range, looping, size, quality, volume,
 * balance, pan and cues, all named as PlaybackEngine names them.
 */
package app.cache.tasks;

import app.cache.model.ItemInfo;

/**
 * Control of a player of opened tracks; PlaybackEngine says what each call does.
 */
public interface PlaybackControl
{
	long getPosition();

	double getDuration();

	float getRate();

	int getIndex();

	double getBalance();

	double getPan();

	boolean isReady();

	void setQuality(int quality);

	void setTrack(int id);

	void setSize(int width, int height);

	void setLooping(boolean looping);

	void reset();

	ItemInfo getItem(int n);

	void start();

	/**
	 * In PlaybackEngine the returned id is the track's index, the one setTrack and getItem take.
	 */
	long open(byte[] data, double start, double duration, String mimeType, String title, boolean autoPlay, float rate, float volume);

	void setOffset(double balance, double pan);

	void stop();

	void seekTo(long time);

	long convertTime(long time);

	void setRange(int first, int last);

	int getState();

	/**
	 * In PlaybackEngine a cue applies only when the position moves forward past at.
	 */
	void schedule(long at, double balance, double pan);

	void setRegion(double balance, double pan, float volume);

	void setCenter(double balance, double pan);

	void setMuted(boolean muted);

	double getVolume();
}
