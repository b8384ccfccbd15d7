/*
 * Lets code on any thread hand values to a single ScreenCallbacks. Each post method captures its
 * arguments in a Runnable and passes it to a scheduler. The listener is read only when the
 * runnable runs, and the call is skipped if it is null then. Seven methods schedule with
 * c.a.u.u.l0().p; postRecord uses c.a.u.j.a instead.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;

import java.util.LinkedHashMap;

/**
 * Forwards updates to a {@link ScreenCallbacks}.
 *
 * Each operation method posts its call through the UI thread queue.
 * 
 */
public class ViewUpdateBridge {

  /**
   * Assigned only by the constructor. A null value makes every posted update a no-op when it runs.
   */
  private ScreenCallbacks listener = null;
  
  public ViewUpdateBridge(ScreenCallbacks use_listener) {
    this.listener = use_listener;
  }
  
  /**
   * The int is copied into the runnable, so later changes by the caller cannot affect it.
   */
  public void postCode(final int code) {
    c.a.u.u.l0().p(new Runnable() {

          @Override
          public void run() {
            if (ViewUpdateBridge.this.listener != null) {
              ViewUpdateBridge.this.listener.showStatus(code);
            }

          }
        });
  }

  public void postPair(final int id, final int codeArg) {
    c.a.u.u.l0().p(new Runnable() {

          @Override
          public void run() {
            if (ViewUpdateBridge.this.listener != null) {
              ViewUpdateBridge.this.listener.showCount(id, codeArg);
            }

          }
        });
  }
  
  public void postResult(final int id, final b.a.a.a.a_2 status) {
    c.a.u.u.l0().p(new Runnable() {

          @Override
          public void run() {
            if (ViewUpdateBridge.this.listener != null) {
              ViewUpdateBridge.this.listener.showStatusView(id, status);
            }

          }
        });
  }
  
  /**
   * Scheduled through c.a.u.j.a rather than c.a.u.u.l0().p, so changing the scheduler used by the
   * other methods does not change this one.
   */
  public void postRecord(final int id, final b.a.a.a.c_2 data) {
    c.a.u.j.a(new Runnable() {

          @Override
          public void run() {
            if (ViewUpdateBridge.this.listener != null) {
              ViewUpdateBridge.this.listener.showCommandView(id, data);
            }

          }
        });
  }
  
  public void postText(final int id,final String data) {
    c.a.u.u.l0().p(new Runnable() {

          @Override
          public void run() {
            if (ViewUpdateBridge.this.listener != null) {
              ViewUpdateBridge.this.listener.showTitle(id, data);
            }

          }
        });
  }
  
  /**
   * Only the map reference is captured, not a copy. The listener sees whatever the map holds when
   * the runnable runs, including changes the caller makes after posting.
   */
  public void postMap(final int id, final LinkedHashMap<String, LinkedHashMap<String, Object>> list) {
    c.a.u.u.l0().p(new Runnable() {

          @Override
          public void run() {
            if (ViewUpdateBridge.this.listener != null) {
              ViewUpdateBridge.this.listener.showDataMap(id, list);
            }

          }
        });
  }

  public void postFlag(final int id,final boolean data) {
    c.a.u.u.l0().p(new Runnable() {

          @Override
          public void run() {
            if (ViewUpdateBridge.this.listener != null) {
              // A boolean update is routed to setEnabledState, not to a show method.
              ViewUpdateBridge.this.listener.setEnabledState(id, data);
            }

          }
        });
  }
  
  /**
   * As with postMap, the array itself is captured, so element changes made after posting reach the
   * listener.
   */
  public void postList(final int id,final String[] data) {
	    c.a.u.u.l0().p(new Runnable() {

	          @Override
	          public void run() {
	            if (ViewUpdateBridge.this.listener != null) {
	              ViewUpdateBridge.this.listener.onListLoaded(id, data);
	            }

	          }
	        });
	  }
}
