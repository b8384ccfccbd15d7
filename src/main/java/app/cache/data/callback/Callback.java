package app.cache.data.callback;

import app.cache.data.UserSession;

/**
 * Told once a TileLoader's load session has ended, with the session (its tile's data or error).
 */
public interface Callback
{
	void onResult(UserSession session);
}
