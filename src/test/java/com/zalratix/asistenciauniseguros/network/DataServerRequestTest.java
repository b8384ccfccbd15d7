/*
 * Drives DataServerRequest through send, which starts a GET request expecting a JSON_ENCRYPTED
 * answer and collects what its listener reports. One test targets the app's server via UrlBuilder
 * and then asks the running app's centre what it recorded; the other stands up a local HttpServer
 * with a path answering plain text and a path answering nothing for 4 s. Listener callbacks and
 * the test share the result list only under its lock.
 */
package com.zalratix.asistenciauniseguros.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A DataServerRequest hands the server's decoded answer to its listener; a bad envelope or no answer in time
 * reaches the listener as WRONG_DATA or SOCKET_TIME_OUT.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServerRequestTest
{
	private AppRun app;

	@Before
	public void start() throws Exception
	{
		app = AppRun.start();
	}

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void serverAnswerReachesTheListenerDecoded() throws Exception
	{
		// The request names the phone as area code plus number; the centre is later queried with
		// both joined, 1809 and 5551234 giving 18095551234.
		JSONObject sms = new JSONObject().put("mobilePhoneNumberAreaCode", "1809").put("mobilePhoneNumber", "5551234")
				.put("channel", "sms").put("deviceCode", Utils.getDeviceCode());
		List<String> heard = send(UrlBuilder.getUrlSendTokenToPhoneNumber2(sms.toString()), 5000);
		assertEquals(1, heard.size());
		// The rows print as their JSON array, so a non-empty answer of objects begins with [{.
		assertTrue(heard.get(0), heard.get(0).startsWith("synced:DATA_OK:[{"));
		// the server read the request: it "sent" a code to that phone
		assertTrue(app.centre("action=sms&phone=18095551234").getString("code").length() > 0);
	}

	@Test
	public void badEnvelopeAndSilenceReachTheListenerAsTheirCodes() throws Exception
	{
		// Port 0 lets the system pick a free loopback port, read back from getAddress() below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/bad", ex -> {
			byte[] body = "not a ciphered envelope".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody())
			{
				out.write(body);
			}
		});
		// Sleeps 4 s, longer than the 1.5 s timeout used below, then closes without ever sending
		// headers.
		server.createContext("/silent", ex -> {
			try
			{
				Thread.sleep(4000);
			}
			catch (InterruptedException e)
			{
				// ends
			}
			ex.close();
		});
		server.start();
		try
		{
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Plain text cannot be deciphered, so even a 200 answer reaches the listener as a
			// single WRONG_DATA.
			assertEquals(List.of("error:WRONG_DATA"), send(base + "/bad?p=X", 5000));
			// the request's own checker counts whole seconds: it gives up after one; the socket's read timeout
			// (1.5 s) then reports the same code once more
			assertEquals("error:SOCKET_TIME_OUT", send(base + "/silent?p=X", 1500).get(0));
		}
		finally
		{
			// In finally so the server is stopped even when an assertion fails.
			server.stop(0);
		}
	}

	/** sends as the app's services do (ciphered JSON answer, GET) and returns what the listener heard */
	private List<String> send(String url, int timeoutMs) throws Exception
	{
		final List<String> heard = new ArrayList<>();
		new DataServerRequest(listener(heard), "test", url, 41, timeoutMs, DataServerRequest.ResponseType.JSON_ENCRYPTED, null, false, 0,
				DataServerRequest.HttpMethod.GET).start15();
		// Polls at most 60 rounds, leaving on the first round that finds a callback; settle(300)
		// afterwards lets late ones, such as the repeated SOCKET_TIME_OUT, land before the copy.
		for (int i = 0; i < 60; i++)
		{
			app.settle(100);
			synchronized (heard)
			{
				if (!heard.isEmpty())
				{
					break;
				}
			}
			Thread.sleep(50);
		}
		app.settle(300);
		synchronized (heard)
		{
			// A copy is returned so later callbacks cannot change what the caller asserts on.
			return new ArrayList<>(heard);
		}
	}

	private static ServiceListener listener(final List<String> heard)
	{
		return new ServiceListener()
		{
			private void add(String s)
			{
				synchronized (heard)
				{
					heard.add(s);
				}
			}

			// Only onSynced with rows and DATA_OK, and onErrorReported, record anything; other
			// callbacks are ignored, and error messages are dropped so only codes are compared.
			@Override public void onSynced(int id, b.a.a.a.a_2 rows, ResultCode code) { if (rows != null && code == ResultCode.DATA_OK) add("synced:" + code + ":" + rows); }
			@Override public void onErrorReported(int id, ResultCode code, String message) { add("error:" + code); }
			@Override public void onPanelReady(int id, c.a.p.j parser, ResultCode code) { }
			@Override public void onViewReady(int id, c.a.u.c0 view, ResultCode code) { }
			@Override public void onParamsChanged(int id, Map<String, Object> params) { }
			@Override public void onQueryResult(int id, b.a.a.a.a_2 rows, ResultCode code, DataServerRequest request) { }
			@Override public void onDataLoaded(int id, b.a.a.a.c_2 data) { }
			@Override public void onComponentUpdate(int id, c.a.u.c0 view, b.a.a.a.c_2 data, ResultCode code) { }
			@Override public void onPanelClosed(int id, c.a.p.j parser) { }
			@Override public void onItemSelected(int id, b.a.a.a.c_2 record, ResultCode code) { }
			@Override public void onRecordStored(int id, b.a.a.a.c_2 record, b.a.a.a.a_2 rows, ResultCode code) { }
			@Override public void onMapUpdated(int id, Map<String, Object> params, ResultCode code) { }
			@Override public void onRequestTimeout(int id, b.a.a.a.a_2 rows, ResultCode code, DataServerRequest request, long ms) { }
		};
	}
}
