/*
 * Drives RemoteClientImpl with a lambda Transport that prints each frame as signed byte values. It
 * makes one call per client method and asserts nothing.
 */
package app.remote;

import java.util.Arrays;

import org.junit.Test;

import app.model.RemoteCommand;

/**
 * An example, not a test: RemoteClientImpl with a Transport that prints each frame.
 * Run: mvn -B test -Dtest=RemoteClientExample
 */
public class RemoteClientExample {

    @Test
    public void run() {
        RemoteClient client = new RemoteClientImpl(frame -> System.out.println("frame " + Arrays.toString(frame)));
        client.sendCommand(new RemoteCommand("POWER"));
        client.getDevices();
        client.sendCodes(new String[] {"0000 006D 0002 0000 00AB 00AB 0015 0706"});
    }
}
