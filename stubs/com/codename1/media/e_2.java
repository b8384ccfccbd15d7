// Stand-in for the framework's MediaManager (obfuscated com.codename1.media.e_2): b() makes a
// player (Media, d_2) for a stream on android.media.MediaPlayer (the stream is copied to a file
// in the app's cache dir, which the player reads); a()/d() add and remove completion handlers,
// which run when playback reaches the end.
package com.codename1.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copies the given stream into a temporary file in the app's cache directory, closing the stream,
 * and hands that file to an Android MediaPlayer. The player is prepared lazily on the first play,
 * seek, duration query or prepare call. When playback ends, every registered completion handler
 * runs in the order it was added.
 */
public class e_2 {

	/** createMedia(stream, mimeType, onCompletion) */
	public static d_2 b(InputStream stream, String mimeType, Runnable onCompletion) throws IOException {
		File dir = com.codename1.impl.android.f.U7().getCacheDir();
		String suffix = mimeType != null && mimeType.indexOf('/') > 0 ? "." + mimeType.substring(mimeType.indexOf('/') + 1) : ".media";
		File file = File.createTempFile("media", suffix, dir);
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = stream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			stream.close();
		}
		Player player = new Player();
		try {
			player.player.setDataSource(file.getAbsolutePath());
		} catch (IllegalArgumentException | IllegalStateException | SecurityException ex) {
			player.player.release();
			throw new IOException(ex.toString(), ex);
		}
		if (onCompletion != null) {
			player.handlers.add(onCompletion);
		}
		return player;
	}

	/** addCompletionHandler(media, handler) */
	public static void a(d_2 media, Runnable handler) {
		((Player) media).handlers.add(handler);
	}

	/** removeCompletionHandler(media, handler) */
	public static void d(d_2 media, Runnable handler) {
		((Player) media).handlers.remove(handler);
	}

	private static final class Player implements d_2, MediaPlayer.OnCompletionListener {
		final MediaPlayer player = new MediaPlayer();
		final List<Runnable> handlers = new CopyOnWriteArrayList<>();
		final Map<String, Object> variables = new HashMap<>();
		private boolean prepared;

		Player() {
			player.setOnCompletionListener(this);
		}

		private void ensurePrepared() {
			if (!prepared) {
				try {
					player.prepare();
					prepared = true;
				} catch (IOException | IllegalStateException ex) {
					throw new IllegalStateException("media cannot be prepared: " + ex, ex);
				}
			}
		}

		@Override
		public boolean E() {
			return prepared && player.isPlaying();
		}

		@Override
		public void K(String key, Object value) {
			variables.put(key, value);
		}

		@Override
		public void M(int milliseconds) {
			ensurePrepared();
			player.seekTo(milliseconds);
		}

		@Override
		public int j() {
			return prepared ? player.getCurrentPosition() : 0;
		}

		@Override
		public void k() {
			if (E()) {
				player.pause();
			}
		}

		@Override
		public int p() {
			ensurePrepared();
			return player.getDuration();
		}

		@Override
		public void w() {
			ensurePrepared();
		}

		@Override
		public void z() {
			ensurePrepared();
			player.start();
		}

		@Override
		public void onCompletion(MediaPlayer finished) {
			for (Runnable handler : handlers) {
				handler.run();
			}
		}
	}
}
