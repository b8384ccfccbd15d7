package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.AppRun;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import uiprobe.UiProbe;

/** The user's steps from the onboarding to the code check, shared by the phone validation and registration tests. */
final class PhoneFlow
{
	private PhoneFlow()
	{
	}

	/** Lets the looper run until the condition holds (true) or ms have passed (false). */
	static boolean waitFor(AppRun app, BooleanSupplier condition, long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				return false;
			}
			app.settle(20);
		}
		return true;
	}

	/** The server's client with this phone (its clientId, phone, profile), null when none. */
	static JSONObject serverClient(AppRun app, String phone) throws Exception
	{
		JSONArray clients = app.centre("action=clients").getJSONArray("clients");
		for (int i = 0; i < clients.length(); i++)
		{
			if (clients.getJSONObject(i).getString("phone").equals(phone))
			{
				return clients.getJSONObject(i);
			}
		}
		return null;
	}

	/** Waits until something on screen (a toast or dialog too) shows the text. */
	static boolean shows(AppRun app, String text)
	{
		return waitFor(app, () -> UiProbe.findByText(text) != null, 5000);
	}

	/** Waits until the toast bar shows a message holding the text (any case), then until it hides again. */
	static boolean toast(AppRun app, String text)
	{
		String wanted = text.toLowerCase();
		boolean shown = waitFor(app, () -> UiProbe.toast() != null && UiProbe.toast().toLowerCase().contains(wanted), 5000);
		waitFor(app, () -> UiProbe.toast() == null, 5000);
		return shown;
	}

	static boolean onForm(AppRun app, String name)
	{
		return waitFor(app, () -> name.equals(app.formName()), 8000);
	}

	/** The splash, then the seven onboarding pages' Next and I agree: the phone validation screen. */
	static void walkOnboarding(AppRun app)
	{
		app.settle(1500);
		for (int i = 0; i < 6; i++)
		{
			UiProbe.press("Next");
			app.settle(500);
		}
		UiProbe.press("I agree");
		app.settle(500);
	}

	/** Opens the countries list from the area code selector and picks the country with this area code. */
	static void pickCountry(AppRun app, String areaCode)
	{
		UiProbe.press("gpnv_ta_areaCode");
		if (!waitFor(app, () -> "GuiCountriesList".equals(app.formName()) && UiProbe.findByText(areaCode) != null, 5000))
		{
			throw new IllegalStateException("no countries list:\n" + UiProbe.listing());
		}
		UiProbe.press(areaCode);
		onForm(app, "GuiPhoneNumberValidation");
	}

	/** Types the number in the screen's (first) text field and presses the button. */
	static void typeAndPress(AppRun app, String text, String button)
	{
		UiProbe.type(UiProbe.all(c.a.u.y0.class).get(0), text);
		UiProbe.press(button);
		app.settle(100);
	}

	/** Types the values into the screen's editable text fields in their order (a null value leaves that field alone). */
	static void fill(String... values)
	{
		List<c.a.u.y0> fields = new ArrayList<>();
		for (c.a.u.y0 field : UiProbe.all(c.a.u.y0.class))
		{
			if (field.s7() && field.isEnabled())
			{
				fields.add(field);
			}
		}
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] != null)
			{
				UiProbe.type(fields.get(i), values[i]);
			}
		}
	}

	/** Presses the YES/OK button of the dialog showing. */
	static void pressDialogYes(AppRun app)
	{
		for (c.a.u.g button : UiProbe.all(c.a.u.g.class))
		{
			if ("cds_btnYes".equals(button.getUIID()))
			{
				UiProbe.press(button);
				app.settle(300);
				return;
			}
		}
		throw new IllegalStateException("no dialog button:\n" + UiProbe.listing());
	}

	/** From the start: onboarding, area code 1809, the number, CHECK, the code-sent dialog's OK: the code screen. */
	static void toCodeScreen(AppRun app, String number)
	{
		walkOnboarding(app);
		pickCountry(app, "1809");
		typeAndPress(app, number, "CHECK");
		if (!shows(app, "Code sent"))
		{
			throw new IllegalStateException("no code-sent dialog:\n" + UiProbe.listing());
		}
		pressDialogYes(app);
		onForm(app, "GuiTokenValidation");
	}

	/** The last code the server sent to +1809 number ("" once it was used). */
	static String smsCode(AppRun app, String number) throws Exception
	{
		JSONObject sms = app.centre("action=sms&phone=1809" + number);
		return sms.isNull("code") ? "" : sms.getString("code");
	}

	/** A page request to the server as the app sends it (the server reads "d" as plain JSON too). */
	static void serverRequest(AppRun app, String page, String json) throws Exception
	{
		String url = app.server.getBaseUrl() + "/post?p=" + page + "&d=" + URLEncoder.encode(json, "UTF-8");
		try (InputStream in = new URL(url).openStream())
		{
			in.readAllBytes();
		}
	}

	/** A client registered on the server with the phone +1809 number (the server's new-client page). */
	static void registeredClient(AppRun app, String number, String name, String email, String idNumber) throws Exception
	{
		serverRequest(app, "DCF37E67", "{\"headerRequest\":{},\"userDataProvided\":{\"userDataName\":\"" + name + "\",\"userDataLastName\":\"Test\","
				+ "\"userDataEmail\":\"" + email + "\",\"userDataIdNumber\":\"" + idNumber + "\",\"userDataMobilePhoneNumber\":\"1809" + number + "\"}}");
	}

	/** The client of phone +1809 number joins the contract (the server's contract check page). */
	static void joinContract(AppRun app, String number, String contract) throws Exception
	{
		serverRequest(app, "0B6568AB", "{\"headerRequest\":{},\"userDataProvided\":{\"userDataMobilePhoneNumber\":\"1809" + number
				+ "\",\"userDataInsuranceNumber\":\"" + contract + "\"}}");
	}
}
