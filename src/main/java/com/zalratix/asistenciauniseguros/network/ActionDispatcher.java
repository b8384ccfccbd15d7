package com.zalratix.asistenciauniseguros.network;

/**
 * Static counterpart of {@link Utils.ResultCallback#onResultCode}, called by implementations
 * that keep the default behaviour: it does nothing.
 */
public class ActionDispatcher
{
	public static void onResultCode(Utils.ResultCallback callback, ServiceListener.ResultCode code, String message)
	{
	}
}
