package it.evdano;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The phone's speaker and microphone here: PulseAudio's null sink "speaker", whose monitor is
 * what the microphone hears (README, "Sound").
 */
final class Speaker {

    /**
     * The rate of both recording and playing, and the rate the Goertzel coefficient assumes.
     */
    static final int RATE = 8000;

    /** What the speaker plays during the given time, as 8 kHz mono samples. */
    static double[] record(long millis) throws Exception {
        File file = File.createTempFile("speaker", ".raw");
        file.deleteOnExit();
        // Raw signed 16-bit little-endian mono at RATE is what the loop below decodes.
        Process parecord = new ProcessBuilder("parecord", "--raw", "--latency-msec=20", "--device=speaker.monitor",
                "--format=s16le", "--rate=" + RATE, "--channels=1", file.getPath()).start();
        Phone.sleep(millis);
        // destroy ends the recording; waitFor lets parecord exit before the file is read.
        parecord.destroy();
        parecord.waitFor();
        byte[] raw = Files.readAllBytes(file.toPath());
        // An odd trailing byte is dropped.
        double[] samples = new double[raw.length / 2];
        for (int i = 0; i < samples.length; i++) {
            // Low byte masked to 0..255, high byte keeps its sign: bytes 0x18 and 0xFC give 0xFC18
            // = -1000.
            samples[i] = (short) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] << 8));
        }
        return samples;
    }

    /** The frequency, in 0.5 Hz steps from 40 to 1000 Hz, of the strongest partial. */
    static double strongest(double[] samples) {
        double best = 0;
        double bestPower = -1;
        // 1921 probes, each a full pass over the samples; on a tie the lower frequency is kept,
        // because only a greater power replaces it.
        for (double hz = 40; hz <= 1000; hz += 0.5) {
            double power = power(samples, hz);
            if (power > bestPower) {
                bestPower = power;
                best = hz;
            }
        }
        return best;
    }

    /** The power of the first three harmonics of a pitch. */
    static double harmonics(double[] samples, double hz) {
        return power(samples, hz) + power(samples, 2 * hz) + power(samples, 3 * hz);
    }

    /** Goertzel's power of one frequency. */
    static double power(double[] samples, double hz) {
        // The frequency need not fall on a whole bin, so steps of 0.5 Hz work.
        double coefficient = 2 * Math.cos(2 * Math.PI * hz / RATE);
        double previous = 0;
        double beforePrevious = 0;
        for (double sample : samples) {
            double next = sample + coefficient * previous - beforePrevious;
            beforePrevious = previous;
            previous = next;
        }
        // The squared magnitude at hz grows with the recording's length, so powers compare only
        // within one recording.
        return previous * previous + beforePrevious * beforePrevious - coefficient * previous * beforePrevious;
    }

    static double loudness(double[] samples) {
        double sum = 0;
        for (double sample : samples) {
            sum += sample * sample;
        }
        // RMS; max(1, ...) gives 0 for an empty recording instead of NaN.
        return Math.sqrt(sum / Math.max(1, samples.length));
    }

    /** Plays a sine tone into the speaker. */
    static Process tone(double hz, double seconds) throws Exception {
        // Two bytes per sample: 6 s gives 96000 bytes.
        byte[] samples = new byte[(int) (RATE * seconds) * 2];
        for (int i = 0; i < samples.length / 2; i++) {
            // An amplitude of 12000 out of 32767, stored low byte first to match bigEndian = false
            // below.
            short value = (short) (12000 * Math.sin(2 * Math.PI * hz * i / RATE));
            samples[2 * i] = (byte) value;
            samples[2 * i + 1] = (byte) (value >> 8);
        }
        AudioFormat format = new AudioFormat(RATE, 16, 1, true, false);
        File wav = File.createTempFile("tone", ".wav");
        wav.deleteOnExit();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length / 2),
                AudioFileFormat.Type.WAVE, wav);
        // Returns at once, so the caller can record while the tone plays and later wait for it to
        // end.
        return new ProcessBuilder("paplay", "--device=speaker", wav.getPath()).start();
    }
}
