package com.zalratix.asistenciauniseguros.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.media.MediaSender;
import com.zalratix.asistenciauniseguros.ratings.RatingSender;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A fresh install creates forcesos.db at version 299 with every table the app's queries name, and
 * the app's own callers read back through the database stand-in (c.a.h) what they wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void freshInstallCreatesEveryTableAndCallersReadBackWhatTheyWrote() throws Exception
	{
		app = AppRun.start();
		DbHelper db = ForceSosApp.getDbHelper2("test");
		assertEquals(299, db.getDbVersion());

		Set<String> tables = new TreeSet<String>();
		c.a.h.a_2 rows = c.a.h.b_2.g("forcesos.db").d("select name from sqlite_master where type='table'");
		while (rows.next())
		{
			tables.add(rows.c().a(0));
		}
		rows.close();
		for (String table : new String[] { "Opciones", "Eventos", "RutaCelular", "LogEventos", "Mensajes", "Chat", "Servicios",
				"currentServices", "Contactos", "Vehiculos", "BtnFsos", "Agents", "RatingPending", "SecureAddress", "MediaFiles", "PaymentMethods" })
		{
			assertTrue(table + " in " + tables, tables.contains(table));
		}

		// the user photo as the profile screen queues it, read back as the upload service reads it
		int photo = MediaSender.countMediaFiles(new String[] { "user_photo_1.jpeg", "/files/UserPhotos/user_photo_1.jpeg", "", "0", "1", "0",
				"B3716977", "12 KB", "", "", "" });
		b.a.a.a.c_2 queued = db.getMediaFileByMediaType(1).f(0);
		assertEquals("" + photo, queued.u("mediaFileId", ""));
		assertEquals("B3716977", queued.u("mediaFileProcessId", ""));
		assertTrue(db.hasMediaFileToSend());
		db.setMediaFileSendStatus2(photo, 1);
		assertTrue(!db.hasMediaFileToSend());

		// a rating kept for a later try, read back as the retry service reads it
		new RatingSender("{\"eventId\":7,\"ratingComment\":\"ok\",\"suppliersRatingData\":[{\"agentId\":3,\"rating\":5,\"serviceId\":1}]}").saveLocally2();
		assertTrue(db.hasRatingPending());
		assertEquals(1, db.getAllPendingRatings2().size());

		// an event as the main screen opens it
		db.insertEvent(new String[] { "4", "1" });
		assertTrue(db.getEventIdOnDb2() > 0);
	}
}
