package com.zalratix.asistenciauniseguros.network;

/**
 * 
 * Button that tells short presses from long presses.
 * 
 */
public class CtmMultiButton   extends c.a.f.i{

	  private static String LOG_TAG = "CtmMultiButton";
	  
	  private static enum TouchState
	  {
		  NONE,
		  PRESSED,
		  LONG_PRESSED
	  }

	  public static char separator;
	  
	  private ButtonListener listener = null;
	  private ProgressListener clickHandler = null;
	  private String key = null;
	  private int buttonId = 0;
	  private volatile boolean  pending = false;
	  private volatile boolean  released = false;
	  private b.a.a.a.c_2 data = null;
	  private long downTime = 0;
	  private long pressTime;
	  private long longPressDelay = 0;

	  /**
	   * Creates a new button; its id is computed from the assigned key.
	   * 
	   * @param assignedKey the Key assigned.
	   */
	  public CtmMultiButton(String assignedKey) {
		super();
		TouchState touchState = TouchState.NONE;
		this.key = assignedKey;
		this.data = new b.a.a.a.c_2();
		
		try {
			buttonId = Utils.computeStringChecksum(this.key);
			// If the checksum throws, this line is skipped and longPressDelay stays 0. The waiting
			// loop then never runs, so any press not yet released is reported as long.
			this.longPressDelay = (long) (  c.a.u.u.l0().p0());
		} catch (Exception z) {
			Logger.logError(LOG_TAG, "CtmMultiButton()->Error:" + z.toString());
		}
	}

	  // ------------------------------------------------------------------------
	  // Public methods
	  // ------------------------------------------------------------------------

	  /**
	   * Returns the data associated with this button.
	   * 
	   * @return the JSON-based data object.
	   */
	  public b.a.a.a.c_2 getData() {
	    return this.data;
	  }
	  
	  /**
	   * Returns a value from the current data object.
	   * 
	   * @param key Key to find the value
	   * 
	   * @return the value object assigned
	   * @throws b.a.a.a.b_2 if the value cannot be read
	   */
	  public Object getDataValue(String key) throws b.a.a.a.b_2
	  {
		  return data.a(key);
	  }
	  
	  /**
	   * Sets the state of the innermost nested component; failures are ignored.
	   * 
	   * @param status the new status of the button
	   */
	  public void setEnabledState(boolean status)
	  {	
		  try
		  {
			  ((c.a.u.h0)((c.a.u.r )((c.a.u.r )this.E7(0)).E7(0)).E7(0)).d7(status);
		  } catch (Exception k)
		  {
			  
		  }
	  }
	  
	  /**
	   * Updates the value in the data object associated with the button.
	   * 
	   * @param key the key to identify the value.
	   * @param value the value to associate with the key.
	   * @throws b.a.a.a.b_2 if an invalid value is provided.
	   */
	  public void putData(String key, Object value) throws b.a.a.a.b_2 {
	    if (this.data != null) {
	      this.data.x(key, value);
	    }
	  }
	  
	  /**
	   * Sets the click handler for this button and registers the press and
	   * release listeners that tell short presses from long presses.
	   * 
	   * @param h the handler implementation.
	   */
	  public void setClickHandler(ProgressListener h) {
		  this.clickHandler = h;

		  // The press handler records downTime and, if no check is pending, starts one thread that
		  // decides between short and long.
		  this.N1().i0(new c.a.u.g1.b_2() {

			@Override
			public void L(c.a.u.g1.a_2 evt) {

				Logger.logInfo(LOG_TAG, "setOnClickListener" + "()->pressed");
				
				downTime = System.currentTimeMillis();
				 // pending stops a second press from starting another thread. downTime is still
				 // updated, which extends the running thread's wait.
				 if(!pending)
				 {
					 pending = true;
					 released = false;
					 new Thread(new Runnable() {
					 	
			             public void run() {
			            	 // Wait for a release until the long press delay has passed
			            	 while(System.currentTimeMillis() - downTime < longPressDelay  )
			            	 {
			            		// A release within longPressDelay of downTime counts as a short
			            		// press; the handler is posted through c.a.u.j.a and the loop
			            		// stops.
			            		if( released )
			            		{
			            			c.a.u.j.a(new Runnable() {
			            				@Override
			            				public void run() {
			            					if (clickHandler != null) {
			            						clickHandler.onProgress(buttonId);
			            						clickHandler.onProgressStatus(buttonId, data);
			            						Logger.logInfo(LOG_TAG, "setOnClickListener" + "()->onClickPressed");
			            					}
			            				}
			            			});
			            			break;
			            		}
			            	 }

			            	 // With no release before the delay ran out, the listener gets
			            	 // release, long press and press, in that order.
			            	 if(!released)
			            	 {
			            		 c.a.u.j.a(new Runnable() {
			            			 @Override
			            			 public void run() {
				            			 if (listener != null) {
												listener.onButtonRelease(buttonId);	
												listener.onButtonLongPress(buttonId, CtmMultiButton.this);
												listener.onButtonPress(buttonId, data);
												                
								    	         Logger.logInfo(LOG_TAG, "setOnClickListener"+ "()->onLongClickPressed");
									    }
									 
			            			 }
			            		 });

			            	 }
			            	// Clearing both flags ends the cycle, so the next press can start a
			            	// new thread.
			            	pending = false;
			            	released = false;
			             }
			        }, "checkingLongPressed").start();

				 }
			}        	  
        });
		  
		  this.N1().j0(new c.a.u.g1.b_2() {

				@Override
				public void L(c.a.u.g1.a_2 evt) { 
				
					// This only sets the flag; the waiting thread does the dispatching.
					released = true;
					Logger.logInfo(LOG_TAG, "setOnClickListener" + "()->release");
					pressTime = System.currentTimeMillis();
				}        	  
       });
		 
		  
	  }

	  /**
	   * Sets the listener for handling button events.
	   * 
	   * @param listener the event listener.
	   */
	  public void setListener(ButtonListener listener) {
	    this.listener = listener;
	  }
}
