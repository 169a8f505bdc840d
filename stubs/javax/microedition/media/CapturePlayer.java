/*
 * Stand-in for the JSR-135 audio capture player ("capture://audio"), which MicroEmulator 2.0.4
 * does not have. It records from Java Sound's TargetDataLine in the format that the locator
 * names (encoding=pcm, rate, bits, channels, endian, signed), keeps what comes from startRecord
 * until commit, and on commit writes the clip to the record stream as a WAV stream. As in JSR-135,
 * commit ends the recording, not the capture: the microphone stays open until stop or close.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.media.control.RecordControl;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

final class CapturePlayer implements Player, RecordControl, Runnable {
    private final AudioFormat format;
    private final ByteArrayOutputStream clip = new ByteArrayOutputStream();
    private volatile int state = UNREALIZED;
    private TargetDataLine line;
    private Thread reader;
    private OutputStream recordStream;
    private volatile boolean recording;

    CapturePlayer(String locator) throws MediaException {
        Hashtable params = new Hashtable();
        int query = locator.indexOf('?');
        if (query >= 0) {
            String[] pairs = locator.substring(query + 1).split("&");
            for (int i = 0; i < pairs.length; i++) {
                int equals = pairs[i].indexOf('=');
                params.put(pairs[i].substring(0, equals), pairs[i].substring(equals + 1));
            }
        }
        if (!"pcm".equals(param(params, "encoding", "pcm"))) {
            throw new MediaException("Unsupported encoding: " + params.get("encoding"));
        }
        format = new AudioFormat(Float.parseFloat(param(params, "rate", "8000")),
                Integer.parseInt(param(params, "bits", "16")),
                Integer.parseInt(param(params, "channels", "1")),
                "signed".equals(param(params, "signed", "signed")),
                "big".equals(param(params, "endian", "little")));
    }

    private static String param(Hashtable params, String name, String otherwise) {
        String value = (String) params.get(name);
        return value != null ? value : otherwise;
    }

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    /**
     * After close this starts capture again, unlike JSR-135, which throws IllegalStateException on
     * a closed player.
     */
    public void start() throws MediaException {
        prefetch();
        if (state == STARTED) {
            return;
        }
        try {
            line = AudioSystem.getTargetDataLine(format);
            line.open(format);
        } catch (Exception ex) {
            throw new MediaException("Cannot capture " + format + ": " + ex.getMessage());
        }
        line.start();
        state = STARTED;
        reader = new Thread(this, "capture://audio");
        reader.start();
    }

    /**
     * Reads the line while the player is started, keeping what comes while recording.
     */
    public void run() {
        byte[] buffer = new byte[format.getFrameSize() * 256];
        while (state == STARTED) {
            int count = line.read(buffer, 0, buffer.length);
            if (recording && count > 0) {
                synchronized (clip) {
                    clip.write(buffer, 0, count);
                }
            }
        }
    }

    public void stop() {
        if (state != STARTED) {
            return;
        }
        state = PREFETCHED;
        line.stop();
        line.close();
        try {
            reader.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    public void deallocate() {
        stop();
    }

    public void close() {
        stop();
        state = CLOSED;
    }

    public long setMediaTime(long now) {
        return TIME_UNKNOWN;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "audio/x-wav";
    }

    /**
     * The count is ignored without any check, whereas JSR-135 rejects zero.
     */
    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped, so no player events are sent, unlike JSR-135.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    /**
     * The full name javax.microedition.media.control.RecordControl gives null here, unlike
     * JSR-135, which accepts it.
     */
    public Control getControl(String type) {
        return "RecordControl".equals(type) ? this : null;
    }

    public void setRecordStream(OutputStream stream) {
        recordStream = stream;
    }

    public void startRecord() {
        recording = true;
    }

    /**
     * Ends the capture and writes what was recorded to the record stream as WAV, in the
     * locator's format as Java Sound writes it to a WAV file.
     */
    public void commit() throws IOException {
        recording = false;
        byte[] data;
        synchronized (clip) {
            data = clip.toByteArray();
            clip.reset();
        }
        AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(data), format,
                data.length / format.getFrameSize());
        AudioSystem.write(stream, AudioFileFormat.Type.WAVE, recordStream);
    }
}
