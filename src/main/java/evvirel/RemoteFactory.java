/*
 * Builds a RemoteController for a host, supplying the MAC address the remote session needs. It
 * tries the Wi-Fi service first, then each listed sysfs file in order. If every source fails, it
 * falls back to an empty string.
 */
package evvirel;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class RemoteFactory {

	private final static File[] macAddressFiles;

	static {
		macAddressFiles = new File[] {
				new File("/sys/class/net/eth0/address")
		};
	}

	public static RemoteController createRemote(Context context, String host) {
		// Any non-null value from WifiManager ends the search, and the file loop below is skipped.
		String macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();

		// Stops at the first file that yields non-null text.
		for (int i = 0; macAddress == null && i < macAddressFiles.length; i++) {
			macAddress = readFileText(macAddressFiles[i]);
		}
		// A null from every source becomes "", so RemoteController never receives null.
		macAddress = macAddress == null? "" : macAddress;

		return new RemoteController(host, macAddress);
	}

	/**
	 * Returns the file's whole text, trimmed, or null if the file does not exist or reading throws
	 * IOException.
	 */
	public static String readFileText(File file) {
		try {
			if(!file.exists()) return null;

			FileInputStream stream = new FileInputStream(file);

			// Try-with-resources closes the reader, and with it the underlying stream, on both
			// return and exception.
			try (Reader reader = new InputStreamReader(stream)) {
				final int size = 1024;
				char[] chars = new char[size];
				int cnt;
				StringBuilder accumulator = new StringBuilder();
				while ((cnt = reader.read(chars)) > -1) accumulator.append(chars, 0, cnt);

				// Trim removes the trailing newline that such address files usually end with.
				return accumulator.toString().trim();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
