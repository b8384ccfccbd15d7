package com.zalratix.asistenciauniseguros.network;

/**
 * Static counterpart of {@link Utils.RouteListener#onRouteDetails}, called by implementations
 * that keep the default behaviour: it does nothing.
 */
public class RouteListenerDefaults
{
	public static void onRouteDetails(Utils.RouteListener listener, c.a.m.c_2[] points, c.a.m.a_2 bounds,
			b.a.a.a.c_2 distance, b.a.a.a.c_2 duration)
	{
	}
}
