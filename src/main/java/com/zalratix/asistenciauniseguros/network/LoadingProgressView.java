/*
 * Shows one styled progress element, sized from the constructor's width and height, and can step
 * its value on a java.util.Timer. Every constructor stores the label and size, then calls
 * setupView, which builds the element and registers it in bindings under "s". setProgress2 sets
 * one value, startTimer schedules a task that advances the shared progress field by 5 each period,
 * and stopTimer cancels that task and removes the "timer" binding.
 */
package com.zalratix.asistenciauniseguros.network;

import c.a.u.v0;

import java.util.Timer;
import java.util.TimerTask;

public class  LoadingProgressView extends c.a.u.r {
    private String tag="LoadingProgress";
    private b.a.a.a.c_2 bindings=null;
    private int      progress=0;
    private Timer timer=null;
    private v0 progressBar=null;
    private String label=null;
    private int width=0;
    private int height=0;

    /**
     * Milliseconds before the first timer tick.
     */
    private long startDelay=1000;
    private long period=1000;
    public LoadingProgressView(c.a.u.j1.f layout,String label) {
        super(layout,label);
        this.label=label;
    	this.bindings=new b.a.a.a.c_2();
    	setupView(true);
    }  
    
    private void setupView(boolean visible){
    	try {
    		progress=0;
    		int h=height;
    		int w=width;
    		
    		// A zero size falls back to c.a.u.j.b(15.0F) on that axis; the width-only constructor
    		// copies width into height, so its view is square.
    		if(width==0){
    			w=c.a.u.j.b(15.0F);
    		}	
    		
    		if(height==0){
    			h=c.a.u.j.b(15.0F);
    		}	

            progressBar=Utils.createStyledView('0',false,null,label);
    		progressBar.L5(new c.a.u.h1.b_2(w,h));
    		progressBar.R7(visible);

    		
    		M6(c.a.u.j1.c_2.p(progressBar));  
            
    		// Registered under "s".
    		bindings.z("s",progressBar);
        } catch (b.a.a.a.b_2 ex) {
        	Logger.logError(this.tag,"setProgress()->E1:"+ex.toString());
        }
    }	

    public LoadingProgressView(c.a.u.j1.f layout,String label,int width) {
        super(layout,label);
        this.label=label;
    	this.bindings=new b.a.a.a.c_2();
    	
    	this.width=width;
    	this.height=this.width;
    	setupView(true);
    }   
    public LoadingProgressView(c.a.u.j1.f layout,String label,int width,int height,boolean progressVisible) {
        super(layout,label);
        this.label=label;
    	this.bindings=new b.a.a.a.c_2();
    	
    	this.width=width;
    	this.height=height;
    	setupView(progressVisible);
    }    
    public void setProgress2(final int value) {
    	c.a.u.u.l0().p(new Runnable() {
            public void run() {
            	if(progressBar!=null){
            		progressBar.O7(value);
            		progressBar.X1().u8();
            	}	
            }                        
    	});
    }
    
    /**
     * The value becomes the Timer period, which java.util.Timer reads as milliseconds, and it only
     * affects later startTimer calls.
     */
    public void setInterval(long secs){
    	this.period=0;

    	this.period=secs;
    }
    public void startTimer() {
    	try{
    		if(timer==null){
    			timer = new Timer();
    		}
            
    		timer.schedule(new TimerTask() {
                public void run() {
                    c.a.u.j.a(new Runnable() {
                        public void run() {
                        	// Ticks show 0, 5, ..., 95; the tick that lifts progress to 100 also
                        	// shows 100 and resets it to 0, so the next tick shows 0 again.
                        	progressBar.O7(progress);
                        	progress=progress+5;
                        	if(progress==100){
                        		progressBar.O7(progress);
                            	progress=0;
                        	
                        	}	
                        }                        
                    });
                }                
            }, startDelay, this.period);
            if(this.bindings!=null)this.bindings.z("timer",timer);
    		}catch(b.a.a.a.b_2 ex){
        	Logger.logError(this.tag,"starProgress()->E1:"+ex.toString());
        }
        
    }
    public void stopTimer() {
    	if(timer!=null){
	    	timer.cancel();
	    	// A cancelled java.util.Timer cannot schedule again, so clearing the field lets the
	    	// next startTimer create a new one.
	    	timer=null;
	    	if(this.bindings!=null)this.bindings.B("timer");
	    	
    	}
    }

    
}
