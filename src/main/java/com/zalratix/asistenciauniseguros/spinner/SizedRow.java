package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.r;

/**
 * Its V5 override only delegates to super, so behaviour matches r.
 */
public class SizedRow extends r {

    public SizedRow(c.a.u.j1.f layout, String str) {
        super(layout, str);
    }

    @Override
    public void V5(int i) {
        super.V5(i);
    }
}
