/*
 * Serializes one remote message to bytes with DataOutputStream; a reader must make the matching
 * DataInputStream calls in the same field order.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * One frame: the message type byte, the last flag byte, the command (a presence byte, then its
 * modified UTF-8 text as DataOutputStream writes it), and the codes (their count as an int, -1
 * when there are none, then each code's text).
 */
public class IrCodec {

    public static byte[] encode(int type, String command, String[] codes, int last) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream frame = new DataOutputStream(bytes);
        try {
            // writeByte keeps only the low 8 bits, so a value of 256 comes out as 0.
            frame.writeByte(type);
            frame.writeByte(last);
            frame.writeBoolean(command != null);
            if (command != null) {
                // Text whose modified UTF-8 exceeds 65535 bytes throws, and leaves as
                // UncheckedIOException.
                frame.writeUTF(command);
            }
            // The -1 tells a null array apart from an empty one, which writes 0 and no texts.
            frame.writeInt(codes == null ? -1 : codes.length);
            if (codes != null) {
                for (String code : codes) {
                    frame.writeUTF(code);
                }
            }
        } catch (IOException e) {
            // A ByteArrayOutputStream does not fail.
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
