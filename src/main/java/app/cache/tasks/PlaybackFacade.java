/*
 * Exposes a PlaybackEngine through the PlaybackControl interface by forwarding each call unchanged
 * to one engine created with the facade, so every call on an instance reads or changes that
 * engine's state. getItem is the one method that adds a step, wrapping the engine's result in an
 * ItemInfo. No argument checks or call-order rules are applied here; any such rules come from the
 * engine.
 */
package app.cache.tasks;

import app.cache.model.ItemInfo;

public class PlaybackFacade implements PlaybackControl {
	/**
	 * Created with each facade and never replaced, so each facade owns exactly one engine.
	 */
	private final PlaybackEngine core = new PlaybackEngine();

	@Override
	public long getPosition() {
		return core.getPosition();
	}

	@Override
	public double getDuration() {
		return core.getDuration();
	}

	@Override
	public float getRate() {
		return core.getRate();
	}

	@Override
	public int getIndex() {
		return core.getIndex();
	}

	@Override
	public double getBalance() {
		return core.getBalance();
	}

	@Override
	public double getPan() {
		return core.getPan();
	}

	@Override
	public boolean isReady() {
		return core.isReady();
	}

	@Override
	public void setQuality(int quality) {
		core.setQuality(quality);
	}

	@Override
	public void setTrack(int id) {
		core.setTrack(id);
	}

	@Override
	public void setSize(int w, int h) {
		core.setSize(w, h);
	}

	@Override
	public void setLooping(boolean b) {
		core.setLooping(b);
	}

	@Override
	public void reset() {
		core.reset();
	}

	@Override
	public ItemInfo getItem(int n) {
		// Converts the engine's item for index n via ItemInfo.from; the index is passed through
		// without bounds checks.
		return ItemInfo.from(this.core.getItem(n));
	}

	@Override
	public void start() {
		core.start();
	}

	@Override
	public long open(byte[] b, double d, double d1, String s, String s1, boolean b1, float f, float f1) {
		// All eight arguments are passed through in order, and the returned long comes straight
		// from the engine.
		return core.open(b, d, d1, s, s1, b1, f, f1);
	}

	@Override
	public void setOffset(double lat, double lon) {
		core.setOffset(lat, lon);
	}

	@Override
	public void stop() {
		core.stop();
	}

	@Override
	public void seekTo(long time) {
		core.seekTo(time);
	}

	@Override
	public long convertTime(long time) {
		return core.convertTime(time);
	}

	@Override
	public void setRange(int l1, int l2) {
		core.setRange(l1, l2);
	}

	@Override
	public int getState() {
		return core.getState();
	}

	@Override
	public void schedule(long in, double lat, double lon) {
		core.schedule(in, lat, lon);
	}

	@Override
	public void setRegion(double minLatitude, double m, float minA) {
		core.setRegion(minLatitude, m, minA);
	}

	@Override
	public void setCenter(double latitude, double longitude) {
		core.setCenter(latitude, longitude);
	}

	@Override
	public void setMuted(boolean b) {
		core.setMuted(b);
	}

	@Override
	public double getVolume() {
		return core.getVolume();
	}
}
