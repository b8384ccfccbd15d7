/*
 * Logs each marker click with the caller name from its MarkerUpdater and whether the marker is the
 * client's or a provider's; changes nothing.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.network.Logger;

class MarkerClickListener implements c.a.u.g1.b_2 {
	private final MarkerUpdater updater;

	MarkerClickListener(MarkerUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void L(c.a.u.g1.a_2 e) {
		Logger.logInfo(
				GuiProviders.getTag(), updater.caller
				+ "()->clicking in marker :"
				+ ((updater.isClient) ? "CLIENT" : "PROVIDER"));
	}
}
