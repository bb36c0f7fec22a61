/*
 * Runs a repeating iBeacon scan once a client binds. Every ten seconds a handler task records
 * through AppManager whether the adapter is on and restarts a low-energy scan. Each scan result is
 * searched for the iBeacon prefix; on a match, UUID, major, minor and transmit power are parsed
 * and the sighting time is saved through AppManager. onDestroy unregisters the receiver, ends the
 * loop and stops scanning.
 */
package com.quavivex.parking.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.StringUtils;
import com.quavivex.parking.task.AppManager;

public class BluetoothService extends Service {
	/**
	 * Also serves as the action the local receiver listens for, so changing this string changes
	 * which broadcasts it matches.
	 */
	private final String TAG = "com.quavivex.client.parking.service.DoorService";
	private final long SCAN_PERIOD = 10000;
	private BluetoothAdapter bluetoothAdapter;
	private Handler handler;
	private  LocalBroadcastManager localBroadcastManager;
	private AppManager appManger = new AppManager(this);
	private IntentFilter filter = new IntentFilter();
	/**
	 * Gate for the repeating scan task: set true in onBind and false in onDestroy, after which the
	 * next tick stops reposting itself.
	 */
	private boolean scanning = false;
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {

		LogUtil.e(TAG, "scanning...");
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		filter.addAction(TAG);
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		scanning = true;
		handler = new Handler();
		// The first tick fires one SCAN_PERIOD after binding, not at once; each tick stops and
		// then restarts the scan, so a fresh window begins every period.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (scanning) {
					if (bluetoothAdapter != null
							&& bluetoothAdapter.isEnabled()) {
						appManger.setOpenBluetooth(true);
						bluetoothAdapter.stopLeScan(leScanCallback);
						bluetoothAdapter.startLeScan(leScanCallback);
					}else{
						appManger.setOpenBluetooth(false);
					}
					handler.postDelayed(this, SCAN_PERIOD);
				}
			}
		}, SCAN_PERIOD);
		return null;
	}

	protected static double calculateAccuracy(int txPower, double rssi) {
		if (rssi == 0) {
			return -1.0; // if we cannot determine accuracy, return -1.
		}

		// A ratio below 1 uses the tenth power: rssi -30 with txPower -60 gives 0.5^10 ≈ 0.00098.
		// Equal values give ratio 1 and take the curve branch: 0.89976 + 0.111 = 1.01076.
		double ratio = rssi * 1.0 / txPower;
		if (ratio < 1.0) {
			return Math.pow(ratio, 10);
		} else {
			double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
			return accuracy;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		// Cleared before the scan stops, so the tick that is already posted still fires but sees
		// false and neither rescans nor reposts.
		scanning = false;
		if (bluetoothAdapter != null) {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	private LeScanCallback leScanCallback = new LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			LogUtil.e(TAG,	"onLeScan..."+(scanRecord != null ? (StringUtils.byte2Hex(scanRecord)) : ""));
			// The type byte is looked for at offsets 4 to 7, with the length byte right after it;
			// startByte keeps the match position for the parsing below.
			int startByte = 2;
			boolean patternFound = false;
			while (startByte <= 5) {
				if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && // Identifies
																		// an
																		// iBeacon
						((int) scanRecord[startByte + 3] & 0xff) == 0x15) { // Identifies
																			// correct
																			// data
																			// length
					patternFound = true;
					break;
				}
				startByte++;
			}

			if (patternFound) {
				// Convert to hex String
				try {
					byte[] uuidBytes = new byte[16];
					// The UUID is the 16 bytes after the pattern, then major at +20/+21 and minor
					// at +22/+23, read big-endian (bytes 0x01 0x02 give 258), and power at +24. A
					// record too short for these throws and lands in the catch.
					System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
					String hexString = StringUtils.byte2Hex(uuidBytes);
					// Here is your UUID
					String uuid = hexString.substring(0, 8) + "-"
							+ hexString.substring(8, 12) + "-"
							+ hexString.substring(12, 16) + "-"
							+ hexString.substring(16, 20) + "-"
							+ hexString.substring(20, 32);

					// Here is your Major value
					int major = (scanRecord[startByte + 20] & 0xff) * 0x100
							+ (scanRecord[startByte + 21] & 0xff);

					// Here is your Minor value
					int minor = (scanRecord[startByte + 22] & 0xff) * 0x100
							+ (scanRecord[startByte + 23] & 0xff);

					String name = "";
					if (device != null) {
						name = device.getName();
					}
					String mac = device.getAddress();
					// Not masked with 0xff, so the sign is kept: byte 0xC5 gives -59.
					int power = scanRecord[startByte + 24];
					Ibeacon ibeacon = new Ibeacon();
					ibeacon.setMac(mac);
					ibeacon.setMajor(major);
					ibeacon.setMinor(minor);
					ibeacon.setName(name);
					ibeacon.setPower(power);
					ibeacon.setRssi(rssi);
					ibeacon.setUuid(uuid);
					
					// Epoch milliseconds as decimal text, marking the latest beacon sighting.
					appManger.saveBluetoothTime(System.currentTimeMillis()+"");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};
}
