/*
 * Holds one marker's settings; run places the marker on GuiProviders.mapView through
 * Utils.setMarkerInMapWithView and writes the returned holder back to the static
 * GuiProviders.providerHolder. Clicks on the marker go to a MarkerClickListener that reads caller
 * and isClient from this object.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.network.Utils;

class MarkerUpdater implements Runnable {
	final boolean clickable;
	final String caller;
	final boolean isClient;
	final String markerTitle;
	final double latitude;
	final double longitude;
	final boolean showLabel;
	final int markerIndex;

	MarkerUpdater(GuiProviders mediaSendListener, String caller,
			boolean isClient, String markerTitle, double latitude,
			double longitude, boolean showLabel, int markerIndex,
			boolean clickable) {
		this.caller = caller;
		this.isClient = isClient;
		this.markerTitle = markerTitle;
		this.latitude = latitude;
		this.longitude = longitude;
		this.showLabel = showLabel;
		this.markerIndex = markerIndex;
		this.clickable = clickable;
	}

	@Override
	public void run() {
		// Assigning the result back means the next update receives the holder this one produced.
		GuiProviders.providerHolder = Utils
				.setMarkerInMapWithView(GuiProviders.mapView,
						GuiProviders.providerHolder,
						new MarkerClickListener(this),
						'\ue56a',
						Utils.getStyleByCode("app_iconOriginLocation"), markerTitle,
						"gp_iconLabel", latitude, longitude, showLabel,
						markerIndex, clickable, false);
	}
}
