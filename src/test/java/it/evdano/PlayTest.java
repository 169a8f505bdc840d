package it.evdano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

/** The reference note of the selected string, as MIDI, through the speaker. */
public class PlayTest {

    /**
     * MicroEmulator's MIDI player sounds each note on two synthesizers, whose copies meet at an
     * offset that cancels some partials: the note is told by its harmonics, not by one partial.
     */
    @Test
    public void playSoundsTheSelectedStringAndFireStopsIt() throws Exception {
        // a is the A string's note and d is the D string's note, in Hz.
        double a = 110;
        double d = 146.83;
        Phone.startOnStrings();
        Phone.command("Play");
        // A is selected at start, so its note must sound and not D's.
        assertPitch(a, d, Speaker.record(2500));

        // DOWN selects the d string, and FIRE then makes its note sound.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertPitch(d, a, Speaker.record(2500));

        // A second FIRE stops the note; half a second later the RMS must be under 50 out of 32767.
        Phone.key(Canvas.FIRE);
        Phone.sleep(500);
        assertTrue(Speaker.loudness(Speaker.record(1000)) < 50);
    }

    static void assertPitch(double pitch, double other, double[] sound) {
        double heard = Speaker.strongest(sound);
        // The strongest partial must be a whole multiple of the pitch within 1 Hz; for example,
        // 329.4 heard for 110 rounds to 3 x 110 = 330.
        assertEquals("a partial of " + pitch + " Hz: " + heard, Math.round(heard / pitch) * pitch, heard, 1);
        // The first three harmonics of the pitch must carry ten times the power of the other
        // note's.
        assertTrue(pitch + " Hz, not " + other, Speaker.harmonics(sound, pitch) > 10 * Speaker.harmonics(sound, other));
    }

    /** The sequence that MainCanvas writes, as Java Sound reads it. */
    @Test
    public void playWritesTheGuitarTypeAndTheStringsNoteTenTimes() throws Exception {
        Phone.startOnStrings();
        Phone.command("Settings");
        Form form = (Form) Phone.waitFor("SettingsForm");
        ((ChoiceGroup) form.get(1)).setSelectedIndex(3, true);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        // Guitar type 3 and tuning mode 1 are saved before playing.
        Phone.command("Save");
        Phone.waitFor("MainCanvas");
        // UP from A selects the low string, which tuning mode 1 makes D.
        Phone.key(Canvas.UP);
        Phone.command("Play");
        Sequence sequence = (Sequence) Phone.field(Phone.field(Phone.current(), "player"), "sequence");

        // 120 ticks per beat.
        assertEquals(120, sequence.getResolution());
        Track[] tracks = sequence.getTracks();
        assertEquals(1, tracks.length);
        List<Long> on = new ArrayList<Long>();
        List<Long> off = new ArrayList<Long>();
        for (int i = 0; i < tracks[0].size(); i++) {
            MidiEvent event = tracks[0].get(i);
            if (event.getMessage() instanceof ShortMessage) {
                ShortMessage message = (ShortMessage) event.getMessage();
                if (message.getCommand() == ShortMessage.PROGRAM_CHANGE) {
                    // The program number is 24 plus the guitar type.
                    assertEquals("Electric Clean", 24 + 3, message.getData1());
                } else if (message.getCommand() == ShortMessage.NOTE_ON) {
                    // MIDI note 38 is the low D.
                    assertEquals("Drop D's low D", 38, message.getData1());
                    (message.getData2() == 0x70 ? on : off).add(event.getTick());
                }
            }
        }
        // Note-ons with velocity 0x70 start notes; the other note-ons end them.
        assertEquals(10, on.size());
        for (int i = 0; i < 10; i++) {
            // A note starts every 1024 ticks and ends 974 ticks in, leaving 50 silent ticks; ten
            // notes span 10240.
            assertEquals(1024L * i, (long) on.get(i));
            assertEquals(1024L * i + 974, (long) off.get(i));
        }
        assertEquals(10240, tracks[0].ticks());
        // the tempo as a MIDI reader takes it, highest byte first: 70 beats a minute, 7.1 ms a tick
        assertEquals(10240 / 120.0 * 0.857142, sequence.getMicrosecondLength() / 1e6, 0.01);
        // FIRE stops the note before the test ends.
        Phone.key(Canvas.FIRE);
    }
}
