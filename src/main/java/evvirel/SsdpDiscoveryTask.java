/*
 * Runs SSDP discovery on a background thread to find a TV's IP address. It sends two M-SEARCH
 * requests and then collects replies until the timeout set in doInBackground runs out. A reply
 * naming RemoteControlReceiver.xml ends the search at once and sets foundRemote. Otherwise the
 * address from the last fallback reply seen is returned, or null.
 */
package evvirel;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SsdpDiscoveryTask extends AsyncTask<Integer, Integer, InetAddress>
{

	// The SSDP group; a run on one machine sets ssdp.address to 127.0.0.1, where the request goes out
	// by unicast.
	public static final InetAddress multicastAddress; 
	static {
		try {
			// The ssdp.address system property overrides the standard SSDP group. A name that
			// cannot be resolved fails class initialization.
			multicastAddress = InetAddress.getByName(System.getProperty("ssdp.address", "239.255.255.250"));
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * %s is filled with the search target (ST) and %d with MX, the seconds a device may wait
	 * before answering.
	 */
	private static final String searchRequest = "M-SEARCH * HTTP/1.1\r\n"
			+ "HOST: 239.255.255.250:1900\r\n"
			+ "MAN: \"ssdp:discover\"\r\n"
			+ "ST: %s\r\n"
			+ "MX: %d\r\n"
			+ "USER-AGENT: " + System.getProperty("os.name") + "/" + System.getProperty("os.version") + "\r\n"
			+ "\r\n";
	
	private InetAddress searchDevices()
	{
		MulticastSocket multicastSocket=null;
		try {
			multicastSocket = new MulticastSocket();
			multicastSocket.setReuseAddress(true);
			// The group is joined only for a real multicast address, so a unicast address such as
			// loopback still works.
			if (multicastAddress.isMulticastAddress()) multicastSocket.joinGroup(multicastAddress);
			
			// Searches first for the remote-control service, then for any MediaRenderer, which
			// serves as a fallback.
			String remoteRequest = String.format(searchRequest, "urn:samsung.com:device:RemoteControlReceiver:1", 3);
			byte[] remoteBuffer = remoteRequest.getBytes("UTF-8");
			multicastSocket.send(new DatagramPacket(remoteBuffer, remoteBuffer.length, multicastAddress, 1900  ));

			String mediaRequest = String.format(searchRequest, "urn:schemas-upnp-org:device:MediaRenderer:1", 3);
			byte[] mediaBuffer = mediaRequest.getBytes("UTF-8");
			multicastSocket.send(new DatagramPacket(mediaBuffer, mediaBuffer.length, multicastAddress, 1900  ));
			
			byte[] receiveBuffer = new byte[8192];
			DatagramPacket packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
			long startTime = SystemClock.uptimeMillis();
			InetAddress deviceAddress = null;

			// Example: with timeoutMillis 10000 and 7500 ms elapsed, the next receive waits at
			// most 2500 ms, so the total wait never exceeds the deadline.
			while(SystemClock.uptimeMillis() - startTime < timeoutMillis)
			{
				try {
					int timeout = (int) (timeoutMillis - (SystemClock.uptimeMillis() - startTime));
					if (timeout < 0) break;
					multicastSocket.setSoTimeout(timeout); 
					multicastSocket.receive(packet);

					String response = new String(packet.getData(), 0, packet.getLength());
					Log.d("SsdpDiscoveryTask", response);

					// Keep track of the MediaRenderer address to try if a RemoteControlReceiver is not found
					if (response.contains("RemoteControlReceiver.xml"))
					{
						// First preference: return immediately without waiting for further
						// replies.
						deviceAddress = packet.getAddress();
						foundRemote = true;
						return deviceAddress;
					}
					else if(response.contains("PersonalMessageReceiver.xml"))
						deviceAddress = packet.getAddress();
					else if (response.contains("SamsungMRDesc.xml"))
						deviceAddress = packet.getAddress();

					// A new buffer is used for each receive, so the next reply does not reuse the
					// previous packet's buffer.
					receiveBuffer = new byte[8192]; 
					packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
				} catch (SocketTimeoutException e) {
					// A receive timeout just returns to the deadline check, which then ends the
					// loop.
					continue;
				}
			}
			// Null if no reply matched any of the three descriptions.
			return deviceAddress;
		} catch (IOException e) {
			// A socket or send failure is reported as "not found" (null), not as an exception.
			return null;
		} finally {
			if (multicastSocket!=null)
			{
				try {
					multicastSocket.close();
				} catch (Exception e) {
// Already disconnected
				}
			}


		}
	}

	/**
	 * Default search window of 10 s, used when doInBackground gets no parameter.
	 */
	private int timeoutMillis = 10000;

	/**
	 * True only after a RemoteControlReceiver reply. A fallback-only result leaves it false, and
	 * it is reset at the start of each run.
	 */
	protected boolean foundRemote = false;


	@Override
	public InetAddress doInBackground(Integer... params) {
		// An optional first parameter replaces the search window, in milliseconds.
		if (params.length > 0) timeoutMillis = params[0];
		foundRemote = false;
		return searchDevices();
	}
	
}
