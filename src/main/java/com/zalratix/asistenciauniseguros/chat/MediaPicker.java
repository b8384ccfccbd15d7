package com.zalratix.asistenciauniseguros.chat;

/**
 * The picking of media for the chat: the paths picked (and the note written with them) go to a
 * SelectionListener.
 */
public class MediaPicker
{
	public interface SelectionListener
	{
		void onSelectedMedia(String note, String[] paths);
	}
}
