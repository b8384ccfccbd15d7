package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;

import java.io.File;

import org.junit.Test;

import uiprobe.UiProbe;

/** The photo of a tow provider (status 1) downloaded (A3F6A9D9, request 201), kept in ProvidersPhotos and linked to its Agents row. */
public class ProviderPhotoJobTest extends AssistanceEventSteps
{
	@Test
	public void towProviderPhotoIsDownloadedKeptAndShown() throws Exception
	{
		toWorkshopDestination();
		UiProbe.press("Continue");
		app.settle(500);
		UiProbe.press("REQUEST SERVICE");
		until(() -> "GuiChat".equals(app.formName()) && eventId() > 0);
		app.centre("action=assign&eventId=" + eventId() + "&provider=0");
		DbHelper db = ForceSosApp.getDbHelper2("test");
		until(() -> db.getProviders().size() == 1);
		UiProbe.press("Providers");
		int agentId = db.getProviders().get(0).getId();
		until(() -> db.getAgentPhotoMediaId(agentId) > 0);

		File photo = new File(ForceSosApp.getProviderPhotoPath(agentId));
		assertEquals("ProvidersPhotos", photo.getParentFile().getName());
		assertEquals(agentId + "_1.jpeg", photo.getName());
		assertTrue(photo.length() > 0);
		until(() -> uiid("gc_btnProvidersWithPhoto") != null);
	}
}
