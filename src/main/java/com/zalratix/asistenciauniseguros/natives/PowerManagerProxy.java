/*
 * Passes each VideoNativeCalls call to the one VideoManagerImpl that the constructor creates.
 */
package com.zalratix.asistenciauniseguros.natives;

public class PowerManagerProxy implements VideoNativeCalls {

    private VideoManagerImpl core;


    public PowerManagerProxy() {
        core = new VideoManagerImpl();
    }

    /**
     * Answers a() with core.isAvailable().
     */
    @Override
    public boolean a() {
        return core.isAvailable();
    }

    /**
     * Forwards to getVideoDuration2 on the core, not to a method of the same name.
     */
    @Override
    public long getVideoDuration(String s) {
        return core.getVideoDuration2(s);
    }

    @Override
    public void extractFrameAt(String inputPath, String outputPath, int nFrame) {
        core.extractFrameAt(inputPath, outputPath, nFrame);
    }
}
