/*
 * Checks Fft.transform on a 64-sample cosine and on a length of six.
 */
package it.evdano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FftTest {

    @Test
    public void aCosineLandsInItsBinAndTheMirrorBin() {
        Complex[] signal = new Complex[64];
        for (int i = 0; i < signal.length; i++) {
            // Five whole cycles over 64 samples. A real cosine puts N/2 = 32 into bin 5 and into
            // its mirror bin, 64 - 5 = 59.
            signal[i] = new Complex(Math.cos(2 * Math.PI * 5 * i / 64), 0);
        }
        Complex[] spectrum = Fft.transform(signal);
        for (int k = 0; k < spectrum.length; k++) {
            assertEquals("bin " + k, k == 5 || k == 59 ? 32 : 0, spectrum[k].getRe(), 1e-9);
        }
    }

    @Test(expected = RuntimeException.class)
    public void aLengthThatIsNoPowerOfTwoIsRefused() {
        Complex zero = new Complex(0, 0);
        Fft.transform(new Complex[] {zero, zero, zero, zero, zero, zero});
    }
}
