/*
 * Attaches a gallery photo from the chat and types a note into the editor's single text field,
 * then sends. It waits until the chat shows the note, the server's copy of the message is not
 * marked fromCentre, and the upload has finished.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import uiprobe.UiProbe;

/** A photo picked in the gallery, shown in the viewer/editor, sent with its note. */
public class PhotoViewerEditorJobTest extends AssistanceEventSteps
{
	@Test
	public void photoPickedFromTheGalleryIsSentWithItsNote() throws Exception
	{
		startInChat();
		UiProbe.press("btnAttachMedia");
		app.settle(300);
		pickFromGallery(image("crash.jpg"));
		until(() -> "GuiPhotoViewerEditor".equals(app.formName()));
		assertEquals(1, UiProbe.all(c.a.f.f.class).size());

		UiProbe.type(UiProbe.all(c.a.u.z0.class).get(0), "the car");
		UiProbe.press(uiid("gpve_iconSendMedia"));
		until(() -> "GuiChat".equals(app.formName()));
		until(() -> UiProbe.find("the car") != null);
		until(() -> !message(event(), "the car").getBoolean("fromCentre"));
		until(() -> uploaded());
	}
}
