package com.almeza.android;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Hardware identifiers that DeviceTool falls back on when there is no Android id.
 */
public class DeviceInfo {

	/** The Wi-Fi MAC address, or "02:00:00:00:00:00" when the system hides it. */
	public static String getMac(Activity activity) {
		// Never returns null. Any exception, a missing Wi-Fi service, missing connection info or a
		// null address all give the placeholder.
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			mac = info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac == null ? "02:00:00:00:00:00" : mac;
	}

	/** The "Serial" line of /proc/cpuinfo, or "0000000000000000" when there is none. */
	public static String getCPUSerial() {
		// Stays the default when the file can't be read or has no Serial line.
		String serial = "0000000000000000";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Serial")) {
					// Keeps the trimmed text after the first colon, e.g. "Serial\t: 1234abcd"
					// gives "1234abcd". A line with no colon gives the whole line trimmed, since
					// -1 + 1 = 0.
					serial = line.substring(line.indexOf(':') + 1).trim();
					break;
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}
}
