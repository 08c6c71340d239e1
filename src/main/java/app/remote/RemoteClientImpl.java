/*
 * Implements RemoteClient by encoding each request with IrCodec and handing the encoded value to
 * the Transport given at construction. No reply is read back: onResult does nothing, and both
 * query methods return empty arrays.
 */
package app.remote;

import app.net.IrCodec;
import app.net.Transport;

import app.model.RemoteCommand;

public class RemoteClientImpl implements RemoteClient {
    private final Transport transport;

    public RemoteClientImpl(Transport transport) {
        this.transport = transport;
    }

    @Override
    public void sendCommand(RemoteCommand command) {
        transport.send(IrCodec.encode(0, command.toString(), null, 1));
    }

    @Override
    public String[] getDevices() {
        transport.send(IrCodec.encode(2, null, null, 1));
        return new String[0];
    }

    @Override
    public String[] sendCodes(String[] codes) {
        // Two encodings go out in this order, both carrying codes: first with a final argument of
        // 0, then with 1.
        transport.send(IrCodec.encode(3, null, codes, 0));
        transport.send(IrCodec.encode(1, null, codes, 1));
        return new String[0];
    }

    @Override
    public void onResult(String[] reply) {
    }
}
