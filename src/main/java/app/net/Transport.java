/*
 * Implementations receive each encoded frame as one whole byte array.
 */
package app.net;

/**
 * Carries the frames that IrCodec encodes to a remote device.
 */
public interface Transport {
    void send(byte[] frame);
}
