/*
 * Single shared callback that passes each received result to a static TileCache handler.
 */
package app.cache.tasks;

import app.cache.model.Loader;
import app.cache.util.Callback;

final class DefaultForwarder
		implements Callback {

	private DefaultForwarder() {
	}

	private static final DefaultForwarder instance = new DefaultForwarder();


	public static Callback get() {
		return instance;
	}

	@Override
	public void accept(Object object) {
		// A non-Result argument throws ClassCastException.
		TileCache.access$2700((Loader.Result) object);
	}
}
