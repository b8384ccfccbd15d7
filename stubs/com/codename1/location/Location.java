// Stand-in for the framework's Location (com.codename1.location.Location): one position fix,
// taken from an android.location.Location.
package com.codename1.location;

public class Location {

	private final double latitude;
	private final double longitude;
	private final double altitude;
	private final float accuracy;
	private final float direction;
	private final float velocity;
	private final long timeStamp;
	private final int status;

	Location(android.location.Location fix, int status) {
		this.latitude = fix.getLatitude();
		this.longitude = fix.getLongitude();
		this.altitude = fix.getAltitude();
		this.accuracy = fix.getAccuracy();
		this.direction = fix.getBearing();
		this.velocity = fix.getSpeed();
		this.timeStamp = fix.getTime();
		this.status = status;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public double getAltitude() {
		return altitude;
	}

	/** the bearing in degrees */
	public float getDirection() {
		return direction;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** LocationManager.AVAILABLE, OUT_OF_SERVICE or TEMPORARILY_UNAVAILABLE */
	public int getStatus() {
		return status;
	}

	/** milliseconds since the epoch */
	public long getTimeStamp() {
		return timeStamp;
	}

	/** the speed in meters per second */
	public float getVelocity() {
		return velocity;
	}

	@Override
	public String toString() {
		return "altitude = " + altitude + "\nlatitude = " + latitude + "\nlongitude = " + longitude
				+ "\ndirection = " + direction + "\ntimeStamp = " + timeStamp + "\nvelocity = " + velocity;
	}
}
