/*
 * Runnable that hands a built address payload and the listener's location type to that listener's
 * callback, or logs an error when no callback is set.
 */
package com.zalratix.asistenciauniseguros;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.network.Logger;

class CallbackRunnable implements Runnable{

    final IpGeolocationListener ipListener;

    final c_2 addressData;

    CallbackRunnable(IpGeolocationListener address, c_2 json) {
        ipListener = address;
        addressData = json;
    }

    @Override
    public void run() {
        if (ipListener.callback !=null){
            // For one callback, onDone runs before onResult.
            ipListener.callback.onDone();

            ipListener.callback.onResult(addressData, ipListener.locationType);
        }else{
            Logger.logError(ForceSosApp.logTag, ipListener.tag + "()->not callback configured...");
        }
    }
}
