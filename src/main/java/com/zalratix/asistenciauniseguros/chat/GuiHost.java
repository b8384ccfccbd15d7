/*
 * Abstract base that bundles the dialog, service, preference-result and connection listener
 * contracts into one type. Its three getters each execute throw null, which raises a
 * NullPointerException, so a subclass has to override any getter it calls. HostHandle declares no
 * members.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.ConnectionListener;
import com.zalratix.asistenciauniseguros.listeners.StateListener;
import com.zalratix.asistenciauniseguros.network.ServiceListener;

public abstract class GuiHost implements DialogListener, ServiceListener, PreferenceDialog.ResultListener, ConnectionListener
{
  public c.a.u.z getPage()
  {
    throw null;
  }
  
  public HostHandle getHandle()
  {
    throw null;
  }
  
  public StateListener getState()
  {
    throw null;
  }
  
  public interface HostHandle
  {
  
  }
}
