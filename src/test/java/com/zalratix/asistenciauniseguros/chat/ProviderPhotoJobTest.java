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

		// a second provider: in the list built anew each photo lands on its own row
		app.centre("action=assign&eventId=" + eventId() + "&provider=1");
		until(() -> db.getProviders().size() == 2);
		UiProbe.press(uiid("app_commonBtnBack"));
		until(() -> "GuiChat".equals(app.formName()));
		UiProbe.press("Providers");
		// (the photo downloader looks for missing photos every 10 s)
		assertTrue(app.waitFor(() -> withPhoto(UiProbe.form()) == 2, 40000));
	}

	/** the rows showing a provider's photo under cmp, the collapsed list's hidden rows included */
	private static int withPhoto(c.a.u.o cmp)
	{
		int rows = "gc_btnProvidersWithPhoto".equals(cmp.getUIID()) ? 1 : 0;
		if (cmp instanceof c.a.u.r)
		{
			for (c.a.u.o child : ((c.a.u.r) cmp).getChildren())
			{
				rows += withPhoto(child);
			}
		}
		return rows;
	}
}
