/*
 * Static hooks that mirror the two ResultListener callbacks but have empty bodies, so calling them
 * has no effect for any listener or values passed.
 */
package com.zalratix.asistenciauniseguros.chat;

/**
 * Default no-op handlers for {@link PreferenceDialog.ResultListener}.
 */
public class DialogEvents {
	
	public static void onResult(PreferenceDialog.ResultListener l, int dialogId, int result,
			String value) {
	}
	
	public static void onResultWithOptions(PreferenceDialog.ResultListener l, int dialogId, int result,
			String value, String[] options) {
	}
	
}
