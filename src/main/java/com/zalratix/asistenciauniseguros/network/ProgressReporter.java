/*
 * Keeps one static ProgressListener shared by every instance, so the latest setListener call wins.
 * notifyListener passes a value to it only when one is set, and forward hands a value to
 * Utils.setNativeLevel and always returns 0.
 */
package com.zalratix.asistenciauniseguros.network;

public class ProgressReporter  {
	public static int	lastValue=0;
	private static ProgressListener listener;

	public static void notifyListener(int newValue){
		if(listener!=null){
			listener.onValue(newValue);
		}	
	}	
	public int forward(int newValue){
		Utils.setNativeLevel(newValue);
		return 0;
	}
	
	public void setListener(ProgressListener listener) {
		ProgressReporter.listener = listener;
	}

	public interface ProgressListener {
		void onValue(int value);
	}	
}
