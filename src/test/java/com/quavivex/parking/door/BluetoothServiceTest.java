/*
 * Checks the Bluetooth service through the shared app manager. After binding with the adapter
 * enabled, one ten-second period records that Bluetooth is on, and a valid iBeacon advert fed to
 * the scan callback saves a time that puts the phone in door range. Disabling the adapter is
 * recorded in the next period, and destroying the service stops scanning. It also checks the
 * twenty-second window and that only complete adverts with the right header save a time.
 */
package com.quavivex.parking.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.os.Looper;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.service.BluetoothService;
import com.quavivex.parking.task.AppManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The Bluetooth service records the adapter state each period and an iBeacon advert puts the phone in door range for 20 s. */
public class BluetoothServiceTest extends AppTestBase {
	/**
	 * One scan period; idling the main looper this long lets the service's periodic work run once.
	 */
	static final Duration PERIOD = Duration.ofMillis(10000);
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	AppManager appManager = app().getAppManager();
	ServiceController<BluetoothService> service;

	/** Binds the service with the adapter on and lets one scan period pass; returns the scan callback. */
	LeScanCallback bindAndScan() {
		shadowOf(adapter).setEnabled(true);
		service = Robolectric.buildService(BluetoothService.class).create().bind();
		shadowOf(Looper.getMainLooper()).idleFor(PERIOD);
		// The callback the service registered is returned so tests can feed it adverts directly.
		return shadowOf(adapter).getSingleLeScanCallback();
	}

	/** 02 01 06 1A FF 4C 00 02 15, uuid 0x01..0x10, major 0x0102, minor 0x0304, power 0xC5. */
	static byte[] iBeacon() {
		// Thirty bytes in all: a nine-byte header at 0..8, sixteen id bytes at 9..24 and five
		// trailing bytes at 25..29.
		byte[] r = new byte[30];
		System.arraycopy(new byte[] { 2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15 }, 0, r, 0, 9);
		for (int i = 0; i < 16; i++) r[9 + i] = (byte) (i + 1);
		System.arraycopy(new byte[] { 1, 2, 3, 4, (byte) 0xC5 }, 0, r, 25, 5);
		return r;
	}

	@Test
	public void eachPeriodRecordsBluetoothAndAnAdvertPutsThePhoneInRange() {
		assertTrue(shadowOf(app()).getAllStartedServices().stream().anyMatch(i -> i.getComponent().getClassName().equals(BluetoothService.class.getName())));
		LeScanCallback scan = bindAndScan();
		assertTrue(appManager.isOpenBluetooth());
		assertFalse(appManager.isInBluetooth());
		// A full advert at RSSI -59 saves the current time, which isInBluetooth reads back.
		scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -59, iBeacon());
		assertTrue(appManager.isInBluetooth());

		shadowOf(adapter).setEnabled(false);
		shadowOf(Looper.getMainLooper()).idleFor(PERIOD);
		assertFalse(appManager.isOpenBluetooth());

		// 服务销毁时停下扫描
		service.unbind().destroy();
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void doorRangeLastsTwentySecondsAfterTheSavedTime() {
		long now = System.currentTimeMillis();
		// A time 19000 ms ago is inside the window and 20000 ms ago is outside, so the window ends
		// just before 20 s. An empty saved time means out of range.
		appManager.saveBluetoothTime(now - 19000 + "");
		assertTrue(appManager.isInBluetooth());
		appManager.saveBluetoothTime(now - 20000 + "");
		assertFalse(appManager.isInBluetooth());
		appManager.saveBluetoothTime("");
		assertFalse(appManager.isInBluetooth());
	}

	@Test
	public void onlyACompleteIBeaconAdvertSavesTheTime() {
		LeScanCallback scan = bindAndScan();
		byte[] other = iBeacon();
		// Changing the last header byte gives a well-formed advert of another kind, and the
		// 20-byte prefix cuts the advert short; neither may save a time.
		other[8] = 0x16;
		byte[] cut = new byte[20];
		System.arraycopy(iBeacon(), 0, cut, 0, 20);
		scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -59, other);
		scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -59, cut);
		assertEquals("", appManager.getBluetoothTime());
		long before = System.currentTimeMillis();
		scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -59, iBeacon());
		long saved = Long.parseLong(appManager.getBluetoothTime());
		// The saved value is a millisecond timestamp taken during the call.
		assertTrue(saved >= before && saved <= System.currentTimeMillis());
	}
}
