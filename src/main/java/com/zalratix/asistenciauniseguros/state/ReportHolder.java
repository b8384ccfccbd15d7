/*
 * Plain holder for a page and a handler, each null until its setter runs. getStyle returns the
 * value set through setHandler.
 */
package com.zalratix.asistenciauniseguros.state;

import c.a.u.l1.g;
import c.a.u.z;

public class ReportHolder
{
    z page = null;
    g handler = null;
    
    public z getPage()
    {
        return page;
    }
    
    public g getStyle()
    {
        return handler;
    }
    
    public void setPage( z page)
    {
        this.page = page;
    }
    
    public void setHandler( g handler)
    {
        this.handler = handler;
    }
    
}
