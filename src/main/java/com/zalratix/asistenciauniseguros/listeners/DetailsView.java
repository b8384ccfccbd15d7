package com.zalratix.asistenciauniseguros.listeners;

/**
 * Single callback that delivers updated details together: a tab index, a subtitle, a position and
 * a route string.
 */
public interface DetailsView {
    void onDetailsUpdated(int tab, String subtitle, int position, String route);
}
