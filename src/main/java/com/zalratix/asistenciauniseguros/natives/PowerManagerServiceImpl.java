/*
 * Forwards every PowerManagerService call to one SvcPwrMngtImpl, under names that differ from the
 * target's: a() asks isServiceEnabled, configure sends a broadcast action, getStatus returns the
 * battery voltage, getState the plug type and getMode the battery level.
 */
package com.zalratix.asistenciauniseguros.natives;

public class PowerManagerServiceImpl implements PowerManagerService {

    /**
     * Set in the constructor, so no method sees it null.
     */
    private SvcPwrMngtImpl service;

    @Override
    public boolean a() {
        return service.isServiceEnabled();
    }

    public PowerManagerServiceImpl() {
        service = new SvcPwrMngtImpl();
    }

    @Override
    public int configure(String key, String key2, String key3) {
        return service.sendBroadcastAction(key, key2, key3);
    }

    @Override
    public int getStatus() {
        return service.getBatteryVoltage();
    }

    @Override
    public boolean isRunning() {
        return service.isRunning();
    }

    @Override
    public int getState() {
        return service.getPlugType();
    }

    @Override
    public int start() {
        return service.startPowerService();
    }

    @Override
    public int stop() {
        return service.stopPowerService();
    }

    @Override
    public int getMode() {
        return service.getBatteryLevel();
    }
}
