// Stand-in for the framework's Media (obfuscated com.codename1.media.d_2): a player, made by
// MediaManager (e_2) on android.media.MediaPlayer.
package com.codename1.media;

public interface d_2 {

	/** isPlaying() */
	boolean E();

	/** setVariable(key, value) */
	void K(String key, Object value);

	/** setTime(milliseconds) */
	void M(int milliseconds);

	/** getTime(): the position in milliseconds */
	int j();

	/** pause() */
	void k();

	/** getDuration() in milliseconds */
	int p();

	/** prepare() */
	void w();

	/** play() */
	void z();
}
