/*
 * Checks RemoteUtils' Pronto hex conversion and the error strings sendIrCode returns, using
 * Robolectric's application as the Context.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteUtilsTest {

    @Test
    public void convertHexIrCodeTakesFrequenciesFrom30000To63000AndDropsZeroWords() {
        // Frequency word 006D yields 38028 Hz, the burst words 0010 and 0020 appear as 16 and 32,
        // and the 0000 words are dropped.
        assertEquals("38028,16,32,", RemoteUtils.convertHexIrCode("0000 006D 0002 0000 0010 0000 0020"));
        assertNull(RemoteUtils.convertHexIrCode("0000 0020 0001 0000 0010 0020")); // 129 kHz
        // A zero frequency word is rejected just like an out-of-range one.
        assertNull(RemoteUtils.convertHexIrCode("0000 0000 0001 0000 0010 0020"));
        assertNull(RemoteUtils.convertHexIrCode(""));
    }

    @Test
    public void sendIrCodeReportsWhatItCannotSend() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Error: IR code value not valid", RemoteUtils.sendIrCode(context, ""));
        assertEquals("Error: IR code value not valid", RemoteUtils.sendIrCode(context, "0000 0020 0001 0000 0010 0020"));
        // Two words alone get the parse error, not the invalid-value one.
        assertEquals("Error parsing IR hex code", RemoteUtils.sendIrCode(context, "0000 006D"));
        // A Context whose getSystemService gives null has no ConsumerIrManager to find.
        Context noBlaster = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals("Error: Cannot find device IR sensor", RemoteUtils.sendIrCode(noBlaster, "0000 006D 0001 0000 0010 0020"));
    }
}
