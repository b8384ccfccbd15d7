// Stand-in for the framework's LocationListener (com.codename1.location.LocationListener).
package com.codename1.location;

public interface LocationListener {

	void locationUpdated(Location location);

	void providerStateChanged(int newState);
}
