/*
 * Drives the panic button's Android service by hand under Robolectric and records each
 * PhoneVerificationView callback as a short tag, so each test can compare the order of what the
 * app reported. Before each test a fresh manager is built with this listener, and
 * runTheServiceAndroidStarts plays Android's part in starting and binding the service. The first
 * test fakes a connected button with its GATT services, then feeds it a battery value and event
 * notifications. The second keeps the adapter off and checks that no GATT client is ever opened.
 */
package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.listeners.PhoneVerificationView;
import com.zalratix.asistenciauniseguros.natives.IsvcValrtButtonImpl;
import com.zalratix.asistenciauniseguros.natives.ValrtButtonGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Bluetooth panic button's service through ValrtButtonManager, ServiceController and
 * IsvcValrtButtonImpl; Robolectric's Bluetooth shadows stand in for the phone's radio and the button.
 */
@RunWith(RobolectricTestRunner.class)
public class ValrtButtonJobTest
{
	private static final String MAC = "00:11:22:AA:BB:CC";

	private AppRun app;

	private Application host;

	/**
	 * Callbacks may arrive from the service's own threads as well as the test thread; heard()
	 * copies the list under its lock, so assertions work on a stable snapshot.
	 */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

	private ValrtButtonManager manager;

	@Before
	public void start() throws Exception
	{
		app = AppRun.start();
		host = RuntimeEnvironment.getApplication();
		// The tags are what the assertions match, for example onResend becomes bluetoothOff,
		// onInfoLoaded becomes battery:<level> and onCodeSent becomes event:<n>.
		manager = new ValrtButtonManager(new PhoneVerificationView()
		{
			@Override public void onCodeSent(String mac, int event) { heard.add("event:" + event); }
			@Override public void onVerified(boolean started) { heard.add("started:" + started); }
			@Override public void onAttempt(int state, String mac) { heard.add("state:" + state); }
			@Override public void onContactUpdated(String mac, String name, int module, boolean ok) { heard.add("programmed:" + ok); }
			@Override public void onInfoLoaded(String mac, int level) { heard.add("battery:" + level); }
			@Override public void onResult(boolean bound) { heard.add("bound:" + bound); }
			@Override public void onResend() { heard.add("bluetoothOff"); }
		});
	}

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void buttonConnectsReportsItsBatteryAndItsPresses() throws Exception
	{
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// With the adapter on, starting the service alone reports started:true and nothing else.
		runTheServiceAndroidStarts();
		assertEquals(List.of("started:true"), heard());

		// connect needs the binder registered in runTheServiceAndroidStarts; it returns true here
		// because the adapter is enabled.
		assertTrue(manager.connect(MAC));
		app.settle(100);
		BluetoothDevice button = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		// The connect call opened one GATT client on the shadow device, and the services added
		// below are the ones that client will discover.
		BluetoothGatt gatt = shadowOf(button).getBluetoothGatts().get(0);
		BluetoothGattCharacteristic events = characteristic(ValrtButtonGatt.ValrtUuids.valrtUuidFour);
		BluetoothGattCharacteristic level = characteristic(ValrtButtonGatt.BatteryUuids.batteryLevelUuid);
		BluetoothGattService valrt = new BluetoothGattService(ValrtButtonGatt.ValrtServiceUuids.valrtServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		valrt.addCharacteristic(events);
		BluetoothGattService batteryService = new BluetoothGattService(ValrtButtonGatt.ValrtServiceUuids.batteryServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		batteryService.addCharacteristic(level);
		shadowOf(gatt).addDiscoverableService(valrt);
		shadowOf(gatt).addDiscoverableService(batteryService);
		// The device is first listed as connected with the Bluetooth manager, then the change goes
		// through the GATT callback, so a connection-state query and the callback agree.
		shadowOf((BluetoothManager) host.getSystemService(Context.BLUETOOTH_SERVICE)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, button);
		shadowOf(button).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		app.settle(100);

		// The single byte 0x55 is 85, which is why the check below expects battery:85.
		level.setValue(new byte[] { 0x55 });
		assertTrue(manager.readBatteryLevel(MAC));
		app.settle(100);

		// the button is pressed, then held: it notifies its event characteristic; a value with no action (2) that
		// follows is no press
		events.setValue(new byte[] { 1 });
		// Calling the GATT callback directly stands in for the radio delivering a notification, so
		// each value is handled in the order sent.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, events);
		events.setValue(new byte[] { 3 });
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, events);
		events.setValue(new byte[] { 2 });
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, events);
		// the service's 700 ms request queue (button programming, a first battery read) runs beside this, so
		// its answers may come between ours; Robolectric also reports a disconnection when the app unbinds
		// (Android does not)
		List<String> ours = heard();
		// Removes tags whose timing depends on the request queue or on the unbind, which leaves an
		// order that is the same on every run.
		ours.removeIf(s -> s.equals("bound:false") || s.startsWith("programmed:"));
		// Only the first three entries are fixed; the battery answer can arrive at any point after
		// connection, so it is checked by presence alone.
		assertEquals(List.of("started:true", "bound:true", "state:2"), ours.subList(0, 3));
		assertTrue(ours.contains("battery:85"));
		ours.removeIf(s -> !s.startsWith("event:"));
		// Values 1 and 3 are reported as events in the order they were sent; the trailing 2 adds
		// no event.
		assertEquals(List.of("event:1", "event:3"), ours);
	}

	@Test
	public void withBluetoothOffTheButtonIsNotConnected() throws Exception
	{
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		IsvcValrtButtonImpl service = runTheServiceAndroidStarts();
		// With the adapter off, connect refuses at once and opens no GATT client.
		assertFalse(manager.connect(MAC));
		// Android starts the running service again: it reports itself started again
		app.settle(100);
		service.onStartCommand(null, 0, 2);
		// (the button service's request queue is static: an earlier test's pending battery reads may still answer)
		List<String> ours = heard();
		ours.removeIf(s -> s.startsWith("battery:"));
		// The two start commands give the two started:true entries, and the off adapter shows up
		// as the three bluetoothOff entries before and between them.
		assertEquals(List.of("bluetoothOff", "started:true", "bluetoothOff", "bluetoothOff", "started:true"), ours);
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().isEmpty());
	}

	private List<String> heard()
	{
		synchronized (heard)
		{
			return new ArrayList<>(heard);
		}
	}

	private IsvcValrtButtonImpl runTheServiceAndroidStarts()
	{
		// Under Robolectric startService only records the intent; the lines below build, create
		// and start the service from that same intent.
		manager.startService();
		Intent started = shadowOf(host).getNextStartedService();
		assertEquals(IsvcValrtButtonImpl.class.getName(), started.getComponent().getClassName());
		IsvcValrtButtonImpl service = Robolectric.buildService(IsvcValrtButtonImpl.class, started).create().startCommand(0, 1).get();
		// Registers the service's own binder for its component, so the manager's bind receives it
		// and reports bound:true.
		shadowOf(host).setComponentNameAndServiceForBindService(new ComponentName(host, IsvcValrtButtonImpl.class), service.onBind(started));
		return service;
	}

	private static BluetoothGattCharacteristic characteristic(UUID uuid)
	{
		// Giving both read and notify properties lets one helper build the battery level the
		// manager reads and the event characteristic the button notifies.
		return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
	}
}
