/*
 * Records each frame through a method-reference Transport and decodes it back with DataInputStream
 * reads in IrCodec's field order, so the assertions compare short strings rather than bytes.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.model.RemoteCommand;

public class RemoteClientImplTest {
    private final List<byte[]> frames = new ArrayList<>();
    private final RemoteClient client = new RemoteClientImpl(frames::add);

    /** A frame read back as "type,last,command,codes". */
    private String frame(int index) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frames.get(index)));
        String text = in.readByte() + "," + in.readByte() + "," + (in.readBoolean() ? in.readUTF() : null) + ",";
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            text += in.readUTF() + ";";
        }
        // A read() of -1 proves that nothing trails the codes.
        assertEquals(-1, in.read());
        // A count of -1 is printed as null, while zero codes leave the text ending in its comma.
        return count < 0 ? text + null : text;
    }

    @Test
    public void eachCallSendsItsFramesInOrder() throws IOException {
        client.sendCommand(new RemoteCommand("POWER"));
        assertEquals(0, client.getDevices().length);
        client.sendCodes(new String[] {"0000 006D", "0000 0067"});
        // sendCodes gives two frames carrying the same codes: type 3 with last 0, then type 1 with
        // last 1.
        assertEquals(4, frames.size());
        assertEquals("0,1,POWER,null", frame(0));
        assertEquals("2,1,null,null", frame(1));
        assertEquals("3,0,null,0000 006D;0000 0067;", frame(2));
        assertEquals("1,1,null,0000 006D;0000 0067;", frame(3));
    }

    @Test
    public void nullCommandSendsNothing() {
        try {
            client.sendCommand(null);
            fail();
        } catch (NullPointerException e) {
            // The NullPointerException comes before any frame reaches the Transport.
            assertTrue(frames.isEmpty());
        }
    }
}
