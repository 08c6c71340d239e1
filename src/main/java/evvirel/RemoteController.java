/*
 * Wraps a RemoteConnection to a TV at a given host and sends it key codes translated through
 * KeyMap. The connection is opened lazily on the first sendKeys if connect was not called.
 */
package evvirel;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RemoteController {

	private String host;
	private String macAddress;
	private RemoteConnection connection;

	public RemoteController(String host, String macAddress) {
		this.host = host;
		this.macAddress = macAddress;
	}

	public void connect() throws IOException {
		try {
			// Opens the session on port 55000, identifying itself by a fixed name plus the MAC
			// address supplied by the factory.
			connection = RemoteConnection.create("SimpleTV Remote", macAddress, host, 55000);
		} catch (ConnectionDeniedException e) {
			throw new IOException("Connection denied");
		} catch (TimeoutException e) {
			throw new IOException("Timeout");
		}
	}

	public void sendKeys(int... keys) throws IOException, InterruptedException {
		// Lazy connect: callers may skip connect, and any connect failure propagates from here
		// before any key is sent.
		if(connection == null) connect();
		for (int key : keys) {
			RemoteKey remoteKey = KeyMap.keyMap.get(key);
			// Codes missing from KeyMap are skipped silently, and the remaining keys are still
			// sent in order.
			if(remoteKey != null) connection.sendKey(remoteKey);
		}
	}

	public void disconnect() {
		// Does nothing if no connection was ever opened.
		if(connection != null) connection.close();
	}
}
