/*
 * Holds three static methods that take a SecureLocationsSender listener; each body is empty, so
 * calling them has no effect on the listener.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;

public class SecureLocationsListeners
{
    public static void notifyStop(SecureLocationsSender.Listener listener){}
    public static void notifySuccess(SecureLocationsSender.Listener listener){}

    public static void notifyFailure(SecureLocationsSender.Listener listener, ServiceListener.ResultCode code)
    {

    }


}//end-public.class
