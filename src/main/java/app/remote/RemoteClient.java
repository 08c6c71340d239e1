/*
 * Declares the remote operations: sending a command, listing devices, sending code batches and
 * handling a reply.
 */
package app.remote;

import app.model.RemoteCommand;

public interface RemoteClient {
    void sendCommand(RemoteCommand command);

    String[] getDevices();

    String[] sendCodes(String[] codes);

    void onResult(String[] reply);
}
