/*
 * Stand-in for the JSR-135 javax.microedition.media.Manager, put ahead of MicroEmulator 2.0.4's
 * own Manager on the class path: only the members that the MIDlet calls. MicroEmulator's Manager
 * answers every locator with null; this one returns a CapturePlayer for "capture://audio", and
 * hands audio/midi and audio/x-wav streams on to MicroEmulator's own MIDI and WAV players, so
 * that playback stays MicroEmulator's.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.startsWith("capture://audio")) {
            throw new MediaException("Unsupported locator: " + locator);
        }
        return new CapturePlayer(locator);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        Player player;
        // A null type throws here, while JSR-135 has the Manager work out the type.
        if (type.equals("audio/midi")) {
            MidiAudioPlayer midiPlayer = new MidiAudioPlayer();
            midiPlayer.open(stream, type);
            player = midiPlayer;
        } else if (type.equals("audio/x-wav")) {
            SampledAudioPlayer wavPlayer = new SampledAudioPlayer();
            wavPlayer.open(stream, type);
            player = wavPlayer;
        } else {
            throw new MediaException("Unsupported content type: " + type);
        }
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
