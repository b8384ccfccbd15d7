package com.zalratix.asistenciauniseguros.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The database of a logged-in user as version 295 left it (before the 4.0 step: no PaymentMethods, no provider
 * photo/ETA/extra columns, no favourite services, no old plates) is upgraded to 299 when the updated app opens it; the
 * app then reports the old version (C9756DD6), downloads the services again (37F7E5C7) and, on its next start, the
 * data the upgrade flagged, the vehicles among them (43F183C0).
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void aVersion295DatabaseIsUpgradedAndTheServerDataDownloadedAgain() throws Exception
	{
		app = AppRun.startLoggedIn();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		c.a.h.b_2 file = c.a.h.b_2.g("forcesos.db");
		String[][] added = { { "Agents", "agentPhotoMediaId" }, { "Agents", "agentHavePhoto" }, { "Agents", "agentInitialEta" },
				{ "Agents", "agentCurrentEta" }, { "Agents", "agentExtraData" }, { "Servicios", "favorite" }, { "Vehiculos", "oldPlate" } };
		for (String[] column : added)
		{
			file.b("ALTER TABLE " + column[0] + " DROP COLUMN " + column[1]);
		}
		file.b("DROP TABLE PaymentMethods");
		file.b("DELETE FROM Servicios");
		file.b("UPDATE Opciones SET dbVersion=295");
		assertEquals(0, db.getTotalQtyOfServicesAvailable2());

		// the updated app opens its database (ForceSosApp.getDbHelper2 in a new process), then starts again
		new DbHelper();
		app = app.restart();

		assertTrue(app.waitFor(() -> db.getDbVersion() == 299 && db.getTotalQtyOfServicesAvailable2() > 0 && !c.a.k.v.g("lucars", true), 10000));
		assertTrue(app.server.holds().get("oldAppVersions").toString(), app.server.holds().get("oldAppVersions").toString().contains("295"));
		for (String[] column : added)
		{
			file.d("select " + column[1] + " from " + column[0]).close();
		}
		file.d("select data, action, sended, isDefault from PaymentMethods").close();
	}
}
