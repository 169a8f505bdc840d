/*
 * Drives the MIDlet through Phone from the strings screen into About, reads the drawn texts, then
 * leaves by Ok.
 */
package it.evdano;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** The credits, and Ok back to the strings screen. */
public class AboutTest {

    @Test
    public void aboutShowsTheCreditsAndOkReturns() {
        Phone.startOnStrings();
        // Kept so that Ok can be checked to return this same instance, not a new strings screen.
        Displayable strings = Phone.current();
        Phone.command("About");
        Phone.waitFor("AboutScreen");
        List<String> credits = Phone.paint().texts();
        assertTrue(credits.toString(), credits.contains("Guitar Tuner Mobile") && credits.contains("Ver. 3.0"));
        Phone.command("Ok");
        assertSame(strings, Phone.current());
    }
}
