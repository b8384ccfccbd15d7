/*
 * Sends a gallery photo from the chat and waits for the upload. It then reopens that photo from
 * the chat in VIEW mode and answers YES to the resend question, expecting GuiChat to show a second
 * uploaded photo. Setup, polling and upload checks come from AssistanceEventSteps; photos() picks
 * chat photos by the "chatPhoto_" prefix of O1().
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uiprobe.UiProbe;

/** A photo of the chat opened in the viewer (VIEW mode); its resend question sends it again. */
public class PhotoResendJobTest extends AssistanceEventSteps
{
	@Test
	public void photoOfTheChatIsResentFromTheViewer() throws Exception
	{
		startInChat();
		UiProbe.press("btnAttachMedia");
		app.settle(300);
		pickFromGallery(image("crash.jpg"));
		until(() -> "GuiPhotoViewerEditor".equals(app.formName()));
		UiProbe.press(uiid("gpve_iconSendMedia"));
		until(() -> photos().size() == 1 && uploaded());

		UiProbe.press(photos().get(0));
		until(() -> "GuiPhotoViewerEditor".equals(app.formName()));
		assertTrue("VIEW mode has no note field", UiProbe.all(c.a.u.z0.class).isEmpty());
		// The resend button is located through toolbarButton by its literal icon string.
		UiProbe.press(toolbarButton("\\ue15e"));
		app.settle(300);
		assertEquals("Do you want to resend again ?", UiProbe.textOf(UiProbe.find("Do you want to resend again ?")));
		UiProbe.press("YES");
		until(() -> "GuiChat".equals(app.formName()) && photos().size() == 2 && uploaded());
	}

	/** The photos shown in the chat. */
	private static java.util.List<c.a.u.o> photos()
	{
		java.util.List<c.a.u.o> out = new java.util.ArrayList<>();
		for (c.a.u.o cmp : UiProbe.components())
		{
			// The null check comes first because startsWith would throw on a component without
			// that value.
			if (cmp.O1() != null && cmp.O1().startsWith("chatPhoto_"))
			{
				out.add(cmp);
			}
		}
		return out;
	}
}
