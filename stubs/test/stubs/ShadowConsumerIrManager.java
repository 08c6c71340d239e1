// Stand-in for the phone's IR blaster, a device: a Robolectric shadow of ConsumerIrManager that
// has an emitter and records and logs each transmit. src/test/resources/robolectric.properties
// registers it for every test and for the start example.
package stubs;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {
    public final List<Integer> frequencies = new ArrayList<>();
    public final List<int[]> patterns = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        // Always true here; the platform reports whether the phone really has an emitter.
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        frequencies.add(carrierFrequency);
        patterns.add(pattern);
        System.out.println("IR transmit at " + carrierFrequency + " Hz: " + Arrays.toString(pattern));
    }
}
