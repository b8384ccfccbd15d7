/*
 * Runs a worker thread that sleeps period milliseconds in a loop and, once enableCounting has been
 * called, reports tickId, tickCount and period to the listener each cycle before incrementing the
 * count. running and counting are volatile, so changes made by start, stop and enableCounting on
 * other threads reach the loop.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.listeners.ProgressListener;

public class TimerMonitor implements Runnable {
	private Thread   worker;
	private long     period;
	private ProgressListener tickListener;
	private int tickId;
	private volatile boolean running;
	private volatile boolean counting;

	private int tickCount;
	public TimerMonitor(String name,long period, ProgressListener listener,int tickId) {
		this.worker         = null;
		this.period         = 0;
		this.tickListener   = null;
	    this.tickId=0;
		this.running        = false;
		this.counting       = false;
		this.tickCount=0;
		worker       = new Thread(this,name);
		this.period         = period;
		this.tickListener   = listener;
	    this.tickId=tickId;
		
	}
	public void enableCounting() {
		this.counting=true;
	}
	public boolean isRunning() {
		return this.running;
	}
	public void resetCount() {
		this.tickCount=0;
	}
	public void setPeriod(long newRate) {
		this.period = newRate;
	}
	/**
	 * The worker is created once in the constructor, so start works once per instance; a second
	 * call throws IllegalThreadStateException, as a Java Thread cannot be started twice.
	 */
	public void start() {
		this.running = true;
		if (worker != null) {
			worker.start();
		}
		this.tickCount=0;
	}
	
	public void stop() {
		running = false;
		if (worker != null) {
			// Interrupting cuts the current sleep short; the loop then sees running false and
			// exits without reporting.
			worker.interrupt();
		}
		this.tickCount=0;
		this.counting=false;
	}
	
	public void run() {
		while (running) {
			if(running){
		        try {
		        	Thread.sleep(period);
		        } catch (InterruptedException e) {
		        	Logger.logInfo("TimerMonitor", "sleepEvent()->timeThread:"+period);
		        }
			}
			if(running){
				if (tickListener != null&&counting){
					// Example with period 1000 and counting on from the start: the listener gets
					// (tickId, 0, 1000) after about one second, then count 1 after about two.
					tickListener.onProgress(this.tickId,this.tickCount,this.period);
								
				}     
				if(counting){
					this.tickCount++;
				}	        
			}
		}
	}
			
	
}
