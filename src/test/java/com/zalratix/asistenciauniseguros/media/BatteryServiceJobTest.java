package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.natives.SvcPwrMngtImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's battery service starts the Android power service, which reads the battery and relays the
 * device's events to the app's listener; stopping it stops the Android service.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void powerServiceReadsTheBatteryAndRelaysDeviceEventsToTheApp() throws Exception
	{
		app = AppRun.start();
		Application host = RuntimeEnvironment.getApplication();
		BatteryService battery = ForceSosApp.getBatteryService();
		Intent started = shadowOf(host).getNextStartedService();
		assertEquals(SvcPwrMngtImpl.class.getName(), started.getComponent().getClassName());

		// Android runs the service the app asked for (its start command may come more than once)
		ServiceController<SvcPwrMngtImpl> service = Robolectric.buildService(SvcPwrMngtImpl.class, started).create().startCommand(0, 1).startCommand(0, 2);
		assertTrue(battery.isRunning2());
		// it runs in the foreground under the app's notification (built with the app's drawables)
		assertEquals("Assistance", shadowOf(service.get()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE));

		Intent level = new Intent(Intent.ACTION_BATTERY_CHANGED);
		level.putExtra(BatteryManager.EXTRA_LEVEL, 57);
		level.putExtra(BatteryManager.EXTRA_VOLTAGE, 3912);
		level.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
		host.sendBroadcast(level);
		host.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		app.settle(200);

		assertEquals(57, battery.getBatteryLevel2());
		assertEquals(3912, battery.getBatteryVoltage2());
		assertEquals(BatteryManager.BATTERY_PLUGGED_USB, battery.getPlugType2());
		List<String> heard = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ForceSosApp"))
		{
			if (item.msg.startsWith("battery:"))
			{
				heard.add(item.msg);
			}
		}
		// on Wi-Fi (network type 0); Bluetooth is off on this device
		assertEquals(List.of("battery:reset", "battery:flag:0=true", "battery:toggle:false"), heard);

		assertEquals(0, battery.stop2());
		assertEquals(SvcPwrMngtImpl.class.getName(), shadowOf(host).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(battery.isRunning2());
	}
}
