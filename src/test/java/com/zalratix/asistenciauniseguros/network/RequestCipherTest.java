package com.zalratix.asistenciauniseguros.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request data as UrlBuilder ciphers it (Utils.encodeData) reads back with the app's own decipher (Utils.decryptText). */
@RunWith(RobolectricTestRunner.class)
public class RequestCipherTest
{
	/** the key text the app names for its 3DES ciphering */
	private static final String KEY = "CHANGE_ME_3DES_KEY";

	@Test
	public void requestDataRoundTripsAndADamagedCipherReadsAsNothing() throws Exception
	{
		AppRun app = AppRun.start();
		try
		{
			String url = UrlBuilder.getUrlSendTokenToPhoneNumber2("18095551234");
			Uri request = Uri.parse(url);
			assertEquals("6DFFE1DE", request.getQueryParameter("p"));
			String d = request.getQueryParameter("d");
			JSONObject data = new JSONObject(Utils.decryptText(d, KEY, Utils.CipherAlgorithm._3DES));
			assertEquals("18095551234", data.getString("smsProviderData"));
			assertTrue(data.has("headerRequest"));

			String text = "{\"name\":\"Peña ✓\"}";
			assertEquals(text, Utils.decryptText(Utils.encryptText(text, KEY, Utils.CipherAlgorithm._3DES), KEY, Utils.CipherAlgorithm._3DES));
			// cut short by three bytes: no longer whole cipher blocks
			assertNull(Utils.decryptText(d.substring(0, d.length() - 4), KEY, Utils.CipherAlgorithm._3DES));
		}
		finally
		{
			app.stop();
		}
	}
}
