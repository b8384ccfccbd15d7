/*
 * Holds static hooks for start, error and stop notifications on a PersonalInfoService.Listener;
 * each body is empty, so calling any of them leaves the listener untouched.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

public class PersonalInfoNotifier 
{
	public static void notifyStarted(PersonalInfoService.Listener listener)
	{
		// intentionally empty
	};
	
	
	public static void notifyError(PersonalInfoService.Listener listener, ServiceListener.ResultCode error)
	{
		// intentionally empty
	};
	
	
	public static void notifyStopped(PersonalInfoService.Listener listener)
	{
		// intentionally empty
	};
}
