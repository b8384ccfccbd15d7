package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import uiprobe.UiProbe;

/**
 * Steps shared by the assistance event's job tests: from the main screen of a logged-in user, a service,
 * the location confirmation or the destination, the chat with the centre, the providers' tracking and their rating. The
 * centre's side is played on the server stand-in (/centre?action=...). One test per class: every test leaves an event
 * open in the app's static screens, and each test class gets its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AssistanceEventSteps
{
	static final double LAT = 18.4861;
	static final double LNG = -69.9312;

	AppRun app;

	@After
	public void tearDown()
	{
		if (app != null)
		{
			app.stop();
		}
	}

	// ---- helpers -------------------------------------------------------------------------------------

	/** A logged-in user in the chat of an ambulance event (service 4, location confirmed). */
	void startInChat() throws Exception
	{
		app = AppRun.startLoggedIn();
		gps(true);
		openService("Ambulancia");
		UiProbe.press("Yes");
		until(() -> "GuiChat".equals(app.formName()) && eventId() > 0);
	}

	/** The chat of an event with one provider, which the centre then closes: the rating screen. */
	void toRating() throws Exception
	{
		startInChat();
		app.centre("action=assign&eventId=" + eventId() + "&provider=0");
		until(() -> UiProbe.find("Carlos Méndez is on the way") != null);
		app.centre("action=close&eventId=" + eventId());
		until(() -> "GuiRatingProviders".equals(app.formName()));
	}

	/** The user's finger on the provider's rating bar, where value lies. */
	static void rate(int value)
	{
		UiProbe.slide("rating", value);
	}

	/** Tow service (vehicle picker, then the destination): the user's default vehicle kept in the app's database. */
	void toDestinationScreen() throws Exception
	{
		ForceSosApp.getDbHelper2("test").insertVehicle(new String[] { "", "Toyota", "A123456", "Rojo", "2020", "Corolla", "Seguros X", "P-1", "", "1",
				"0", "", "" });
		openService("Grúa");
		UiProbe.press("A123456");
		until(() -> UiProbe.find("WORKSHOPS") != null);
		assertEquals("SELECT YOUR DESTINATION", UiProbe.form().getTitle());
	}

	/** Logged in with GPS on, the tow service's destination set to the workshop "Taller Central". */
	void toWorkshopDestination() throws Exception
	{
		app = AppRun.startLoggedIn();
		gps(true);
		toDestinationScreen();
		UiProbe.press("WORKSHOPS");
		app.settle(500);
		UiProbe.press("Taller Central");
		app.settle(2000);
	}

	/** SOS button tapped on the main screen, then the service's row of the list. */
	void openService(String name)
	{
		UiProbe.press(uiid("gm_btnEvents_1"));
		app.settle(1000);
		c.a.u.o row = UiProbe.findByText(name);
		while (row != null && !(row.X1() != null && "gsl_cntBgnServicesList".equals(row.X1().getUIID())))
		{
			row = row.X1();
		}
		assertNotNull("row " + name + " in\n" + UiProbe.listing(), row);
		for (c.a.u.o cmp : ((c.a.u.r) row).getChildren())
		{
			if ("gsl_bgnServiceItem".equals(cmp.getUIID()))
			{
				UiProbe.press(cmp);
			}
		}
		app.settle(2000);
	}

	/** The device's GPS: on with a fix at LAT,LNG, or off. */
	static void gps(boolean on)
	{
		AppRun.gps(on, LAT, LNG);
	}

	/** A photo file the device's gallery holds. */
	static File image(String name) throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The user picks file in the gallery the app opened. */
	void pickFromGallery(File file)
	{
		ShadowActivity activity = shadowOf((Activity) app.activity.get());
		Intent asked = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		activity.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Whether the chat media the app keeps are all marked sent. */
	static boolean uploaded()
	{
		b.a.a.a.a_2 waiting = ForceSosApp.getDbHelper2("test").getMediaFilesNotSentAsJson();
		return waiting == null || !waiting.toString().contains("ChatMedia");
	}

	JSONObject event() throws Exception
	{
		return app.centre("action=events").getJSONArray("events").getJSONObject(0);
	}

	int eventId()
	{
		try
		{
			JSONArray events = app.centre("action=events").getJSONArray("events");
			return events.length() == 0 ? 0 : events.getJSONObject(0).getInt("eventId");
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static JSONObject message(JSONObject event, String text) throws Exception
	{
		JSONArray messages = event.getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++)
		{
			if (text.equals(messages.getJSONObject(i).getString("text")))
			{
				return messages.getJSONObject(i);
			}
		}
		throw new AssertionError("no message \"" + text + "\" on the server: " + messages);
	}

	static boolean read(JSONObject message)
	{
		return message.optBoolean("read");
	}

	static c.a.i.p map()
	{
		return UiProbe.all(c.a.i.p.class).get(0);
	}

	/** The map's marker showing text. */
	static c.a.i.p.i marker(String text)
	{
		for (c.a.i.p.i o : map().getMapObjects())
		{
			if (o.isMarker() && text.equals(o.getText()))
			{
				return o;
			}
		}
		throw new AssertionError("no marker " + text + " on " + map().getMapObjects());
	}

	/** The text fields of the screen's input components (destination name, phone, description, then the reference), hidden or not. */
	static java.util.List<c.a.u.y0> destinationFields()
	{
		java.util.List<c.a.u.y0> out = new java.util.ArrayList<>();
		collect(UiProbe.form(), out);
		return out;
	}

	private static void collect(c.a.u.o cmp, java.util.List<c.a.u.y0> out)
	{
		if (cmp instanceof com.zalratix.asistenciauniseguros.spinner.SearchTextComponent)
		{
			out.add(((com.zalratix.asistenciauniseguros.spinner.SearchTextComponent) cmp).getTextField());
		}
		if (cmp instanceof c.a.u.r)
		{
			for (c.a.u.o child : ((c.a.u.r) cmp).getChildren())
			{
				collect(child, out);
			}
		}
	}

	/** The toolbar's search command (its magnifier). */
	static c.a.u.o searchCommand()
	{
		return toolbarButton("\\ue8b6");
	}

	/** The toolbar button whose icon is the glyph (written as the listing shows it, e.g. \\ue8b6). */
	static c.a.u.o toolbarButton(String glyph)
	{
		for (c.a.u.g b : UiProbe.all(c.a.u.g.class))
		{
			if ("TitleCommand".equals(b.getUIID()) && b.getIcon() != null && String.valueOf(b.getIcon()).contains(glyph))
			{
				return b;
			}
		}
		throw new AssertionError("no toolbar button " + glyph + ":\n" + UiProbe.listing());
	}

	/** The first component on screen with this UIID (the screens name few of theirs). */
	static c.a.u.o uiid(String uiid)
	{
		for (c.a.u.o cmp : UiProbe.components())
		{
			if (uiid.equals(cmp.getUIID()))
			{
				return cmp;
			}
		}
		throw new AssertionError("no " + uiid + " on screen:\n" + UiProbe.listing());
	}

	static String textOf(c.a.u.o cmp)
	{
		return UiProbe.textOf(cmp);
	}

	interface Check
	{
		boolean ok() throws Exception;
	}

	/** Lets the app run until check holds (at most 20 s of wall time). */
	void until(Check check) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			try
			{
				if (check.ok())
				{
					return;
				}
			}
			catch (AssertionError | RuntimeException e)
			{
				// not there yet
			}
			app.settle(200);
		}
		assertTrue("timed out waiting; screen:\n" + UiProbe.listing(), check.ok());
	}
}
