/*
 * Connects to the TV over TCP, authenticates once, then sends each key by name and reads one
 * answer per message. Only create builds an instance, so every connection it returns has passed
 * authentication. A failed handshake closes the socket before the exception leaves. The connect
 * and every read share the 10 s timeout.
 */
package evvirel;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * The client side of the TV's remote-control protocol. A message is a byte 0x00, the app string
 * and a payload, each string and payload led by its 16-bit little-endian length; the TV answers
 * in the same shape.
 */
public class RemoteConnection
{
	private static final String APP_STRING = "iphone.iapp.samsung";
	private static final int TIMEOUT_MILLIS = 10000;
	private static final byte[] GRANTED = { 0x64, 0x00, 0x01, 0x00 };
	private static final byte WAITING_FOR_USER = 0x0A;
	private static final byte TIMED_OUT = 0x65;

	private final Socket socket;
	private final DataInputStream input;
	private final OutputStream output;

	private RemoteConnection(Socket socket) throws IOException {
		this.socket = socket;
		input = new DataInputStream(socket.getInputStream());
		output = socket.getOutputStream();
	}

	public static RemoteConnection create(String applicationName, String uniqueId, String host, int port)
			throws IOException, ConnectionDeniedException, TimeoutException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT_MILLIS);
			socket.setSoTimeout(TIMEOUT_MILLIS);
			RemoteConnection connection = new RemoteConnection(socket);
			connection.authenticate(applicationName, uniqueId);
			return connection;
		} catch (IOException | ConnectionDeniedException | TimeoutException e) {
			socket.close();
			throw e;
		}
	}

	private void authenticate(String applicationName, String uniqueId)
			throws IOException, ConnectionDeniedException, TimeoutException {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		payload.write(0x64);
		payload.write(0x00);
		// Identity strings go out as Base64 of their UTF-8 bytes: "ab" becomes the 4 bytes YWI=,
		// led by 04 00.
		writeBlock(payload, base64(socket.getLocalAddress().getHostAddress()));
		writeBlock(payload, base64(uniqueId));
		writeBlock(payload, base64(applicationName));
		send(payload.toByteArray());

		byte[] answer;
		try {
			do {
				// Answers of 0x0A, meaning the TV is still waiting on its user, are skipped, and
				// each one restarts the 10 s read timeout. An empty payload throws
				// ArrayIndexOutOfBoundsException here.
				answer = readAnswer();
			} while (answer[0] == WAITING_FOR_USER);
		} catch (SocketTimeoutException e) {
			throw new TimeoutException("No answer from the TV");
		}
		if (answer[0] == TIMED_OUT) throw new TimeoutException("The TV timed out");
		// Once timeouts are ruled out, anything other than the exact GRANTED payload counts as
		// denial.
		if (!Arrays.equals(answer, GRANTED)) throw new ConnectionDeniedException();
	}

	public void sendKey(RemoteKey key) throws IOException {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		payload.write(0x00);
		payload.write(0x00);
		payload.write(0x00);
		writeBlock(payload, base64(key.name()));
		send(payload.toByteArray());
		// The answer is read and dropped so that the stream stays aligned with the next message.
		readAnswer();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// Already closed
		}
	}

	private void send(byte[] payload) throws IOException {
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		message.write(0x00);
		writeBlock(message, APP_STRING.getBytes(StandardCharsets.UTF_8));
		writeBlock(message, payload);
		output.write(message.toByteArray());
		output.flush();
	}

	/** Reads one message and returns its payload. */
	private byte[] readAnswer() throws IOException {
		// The lead byte and the app string block are read without checking their values.
		input.readByte();
		input.readFully(new byte[readLength()]);
		byte[] payload = new byte[readLength()];
		input.readFully(payload);
		return payload;
	}

	private int readLength() throws IOException {
		// Little-endian: 0x05 then 0x01 gives 5 | 1 << 8 = 261, since << binds tighter than |.
		return input.readUnsignedByte() | input.readUnsignedByte() << 8;
	}

	private static void writeBlock(ByteArrayOutputStream out, byte[] bytes) {
		// Only the low 16 bits of the length are written; 300, for example, becomes 2C 01.
		out.write(bytes.length & 0xFF);
		out.write(bytes.length >> 8);
		out.write(bytes, 0, bytes.length);
	}

	private static byte[] base64(String text) {
		return Base64.encode(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
