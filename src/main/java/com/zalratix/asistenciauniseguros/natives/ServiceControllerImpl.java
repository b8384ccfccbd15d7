/*
 * Implements ServiceController by delegating each call to IsvcValrtButtonImpl and returning its
 * result unchanged, passing addresses through as given. Methods map by position rather than by
 * name: isEnabled calls isConnectedByAddress, isAllowed calls connectToValrtButton2 and
 * requestAccess calls readBatteryLevelFromAddress. Only isRunning skips the held instance and
 * calls the static isRunning5.
 */
package com.zalratix.asistenciauniseguros.natives;

public class ServiceControllerImpl implements ServiceController{
 
     private IsvcValrtButtonImpl impl = new IsvcValrtButtonImpl();
    
    @Override
    public int disconnectFromValrtButton(String address) {
         return impl.disconnectFromValrtButton2(address);
    }

    @Override
    public boolean isEnabled(String address) {
        return impl.isConnectedByAddress(address);
    }

    @Override
    public boolean a() {
        return impl.isAvailable();
    }

    @Override
    public boolean isAllowed(String address) {
        return impl.connectToValrtButton2(address);
    }

    @Override
    public boolean isRunning() {
        return IsvcValrtButtonImpl.isRunning5();
    }

    @Override
    public boolean requestAccess(String address) {
        return impl.readBatteryLevelFromAddress(address);
     }

    @Override
    public int start() {
        return impl.start14();
    }

    @Override
    public int stop() {
        return impl.stop14();
    }
    
}
