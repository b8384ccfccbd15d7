/*
 * Shared selection contract: a listener that is told when selected data is accepted or rejected,
 * and an enum of selection and display modes.
 */
package com.zalratix.asistenciauniseguros.selection;

import b.a.a.a.c_2;

public abstract class SelectionContract {
    public interface SelectionListener {
        void onAccept(c_2 selectedData);
        void onReject(c_2 selectedData);
    }
    public enum SelectionType {
        SELECT_DATA,
        SHOW_DATA,
        SHOW_AND_GET_SAVED_DATA,
        SELECT_AND_SHOW_DATA,
        SELECT_MULTIPLE_DATA,
        SHOW_JUST_PRIVACY_POLICY,
        SHOW_ALL_PAGES,
    }
}
