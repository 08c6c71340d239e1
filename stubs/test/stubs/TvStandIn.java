// Stand-in for the TV, a device: answers an SSDP M-SEARCH for its remote-control receiver on
// 127.0.0.1:1900, takes the remote-control protocol on 127.0.0.1:55000, grants (or, started with
// "deny", denies) each connection, acknowledges each key and prints the key's name.
// Run on its own: java stubs/test/stubs/TvStandIn.java [deny]
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvStandIn implements Closeable {
    private static final String TARGET = "urn:samsung.com:device:RemoteControlReceiver:1";

    /** The names of the keys received, in order. */
    public final List<String> keys = new CopyOnWriteArrayList<>();
    /** How many remotes asked to connect. */
    public volatile int authentications;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final boolean deny;
    private final DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 1900));
    private final ServerSocket server = new ServerSocket();
    private final Thread searches = new Thread(this::answerSearches);
    private final Thread remotes = new Thread(this::acceptRemotes);

    public TvStandIn(boolean deny) throws IOException {
        this.deny = deny;
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", 55000));
        searches.start();
        remotes.start();
    }

    private void answerSearches() {
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8);
                if (text.startsWith("M-SEARCH") && text.contains("ST: " + TARGET + "\r\n")) {
                    // Only ST and LOCATION are sent, though a UPnP search response also carries
                    // headers such as USN, CACHE-CONTROL and EXT.
                    byte[] answer = ("HTTP/1.1 200 OK\r\nST: " + TARGET + "\r\nLOCATION: http://127.0.0.1:7676/smp_2_/"
                            + "RemoteControlReceiver.xml\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    ssdp.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void acceptRemotes() {
        try {
            while (true) {
                Socket client = server.accept();
                clients.add(client);
                new Thread(() -> serve(client)).start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                in.readByte();
                readBlock(in);
                DataInputStream payload = new DataInputStream(new ByteArrayInputStream(readBlock(in)));
                if (payload.readByte() == 0x64) {
                    authentications++;
                    // Grants or denies at once and never sends the 0x0A waiting or 0x65 timed-out
                    // answers that a TV prompting its user can send first.
                    answer(out, new byte[] {0x64, 0x00, (byte) (deny ? 0x00 : 0x01), 0x00});
                } else {
                    payload.skipBytes(2);
                    String key = new String(Base64.getDecoder().decode(readBlock(payload)), StandardCharsets.UTF_8);
                    keys.add(key);
                    System.out.println("TV received " + key);
                    answer(out, new byte[] {0x00, 0x00, 0x00, 0x00});
                }
            }
        } catch (IOException e) {
            // the remote went away, or the TV was closed
        }
    }

    private static byte[] readBlock(DataInputStream in) throws IOException {
        byte[] block = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
        in.readFully(block);
        return block;
    }

    private static void answer(OutputStream out, byte[] payload) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(0x00);
        writeBlock(message, "iapp.samsung".getBytes(StandardCharsets.UTF_8));
        writeBlock(message, payload);
        out.write(message.toByteArray());
        out.flush();
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes.length & 0xFF);
        out.write(bytes.length >> 8);
        out.write(bytes, 0, bytes.length);
    }

    /** Stops answering and drops every connection, as a TV that is switched off. */
    @Override
    public void close() throws IOException {
        ssdp.close();
        server.close();
        for (Socket client : clients) {
            client.close();
        }
        try {
            // A socket is let go only once the thread blocked on it has left.
            searches.join();
            remotes.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException {
        new TvStandIn(args.length > 0 && args[0].equals("deny"));
        System.out.println("TV stand-in: SSDP on 127.0.0.1:1900, remote control on 127.0.0.1:55000");
    }
}
