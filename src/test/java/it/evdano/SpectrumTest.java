/*
 * Plays sine tones into the speaker that the tuner records, then reads the painted spectrum. The
 * red bars are measured from the green middle line of the selected note to the bar that reaches
 * the frame's top. Cases cover a note change, a tone far above A and a low A' tuning, and the
 * first case also replays the recording.
 */
package it.evdano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Record the microphone, bars around the chosen note, and replay. */
public class SpectrumTest {

    @Test
    public void a110HzToneStandsOnAsLineAndSevenBarsRightOfEsThenPlays() throws Exception {
        Phone.startOnStrings();
        Phone.command("Test");
        Phone.waitFor("TunerCanvas");
        // The spectrum screen opens on A, the string selected on the strings screen.
        assertTrue(Phone.paint().texts().contains("A (110.0 Hz)"));
        Process tone = Speaker.tone(110, 6);
        Phone.sleep(300);
        // With A selected, the 110 Hz peak stands on the middle line.
        assertEquals(0, tallestBarRightOfTheLine());
        assertFalse("the recording frees the microphone", microphoneOpen());
        // Moving to E centres the bars on 82.4 Hz, so the same tone peaks seven bars right of the
        // line.
        Phone.key(Canvas.LEFT);
        assertTrue(Phone.paint().texts().contains("E (82.4 Hz)"));
        assertEquals(7, tallestBarRightOfTheLine());
        // Waits out the 6 s tone so that it does not sound into the replay check.
        tone.waitFor();

        Phone.command("Play");
        // Play sends the recording to the speaker, heard again at 110 Hz, while the spectrum
        // screen stays.
        assertEquals(110, Speaker.strongest(Speaker.record(1500)), 1);
        assertEquals("TunerCanvas", Phone.screen());
    }

    @Test
    public void aToneInTheWindowsLastBinStandsAsThe32ndBar() throws Exception {
        Phone.startOnStrings();
        Phone.command("Test");
        Phone.waitFor("TunerCanvas");
        Process tone = Speaker.tone(168, 4);
        Phone.sleep(300);
        // 168 Hz, measured against A's line at 110 Hz, peaks 15 bars to its right.
        assertEquals(15, tallestBarRightOfTheLine());
        tone.waitFor();
    }

    @Test
    public void aToneUnder62HzStandsOnItsLine() throws Exception {
        Phone.startOnStrings();
        Phone.command("Settings");
        Form form = (Form) Phone.waitFor("SettingsForm");
        ((ChoiceGroup) form.get(2)).setSelectedIndex(4, true);
        Phone.command("Save");
        Phone.waitFor("MainCanvas");
        Phone.command("Test");
        Phone.waitFor("TunerCanvas");
        Phone.key(Canvas.LEFT);
        assertTrue(Phone.paint().texts().contains("A' (55.0 Hz)"));
        Process tone = Speaker.tone(55, 4);
        Phone.sleep(300);
        assertEquals("Dropped A's low A'", 0, tallestBarRightOfTheLine());
        tone.waitFor();
    }

    /** Whether the capture player still reads the microphone. */
    static boolean microphoneOpen() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("capture://audio")) {
                return true;
            }
        }
        return false;
    }

    /** Records, then counts the bars from the middle line to the tallest one, which reads 100. */
    static int tallestBarRightOfTheLine() {
        Phone.command("Record");
        long end = System.currentTimeMillis() + 10000;
        // Waits for "Recording..." to appear or for an Alert to take the screen, then for the text
        // to go, all within one 10 s limit.
        while (!Phone.paint().texts().contains("Recording...") && !Phone.screen().equals("Alert")
                && System.currentTimeMillis() < end) {
            Phone.sleep(20);
        }
        while (Phone.paint().texts().contains("Recording...") && System.currentTimeMillis() < end) {
            Phone.sleep(100);
        }
        if (Phone.current() instanceof Alert) {
            throw new AssertionError(((Alert) Phone.current()).getString());
        }
        Phone.Drawing spectrum = Phone.paint();
        // The first rectangle's top y is where a bar reading 100 ends.
        int top = spectrum.all("rect").get(0).at[1];
        int middle = -1;
        List<Phone.Op> bars = new ArrayList<Phone.Op>();
        for (Phone.Op line : spectrum.all("line")) {
            // Colour sorts the lines: green is the middle line, red the bars, in drawing order.
            if (line.color == 0x00ff00) {
                middle = line.at[0];
            } else if (line.color == 0xff0000) {
                bars.add(line);
            }
        }
        int tallest = 0;
        int onTheLine = 0;
        for (int i = 0; i < bars.size(); i++) {
            // at[3] is each line's second y, which is compared with the frame top below, so the
            // smallest marks the tallest bar and a tie keeps the earlier bar. onTheLine ends one
            // past the last bar left of the middle line, so a peak on the line returns 0.
            tallest = bars.get(i).at[3] < bars.get(tallest).at[3] ? i : tallest;
            onTheLine = bars.get(i).at[0] < middle ? i + 1 : onTheLine;
        }
        assertEquals("the tallest bar reads 100", top, bars.get(tallest).at[3]);
        return tallest - onTheLine;
    }
}
