/*
 * Starts a note on the strings screen, exits, and times the credits screen until the MIDlet hands
 * back to the launcher.
 */
package it.evdano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Exit stops the note, shows the credits for 4 s, then ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitStopsPlaybackShowsCreditsThenEnds() throws Exception {
        Phone.startOnStrings();
        Object strings = Phone.current();
        Phone.command("Play");
        // Read by reflection, so that its state can be checked once Exit has run.
        Player player = (Player) Phone.field(strings, "player");
        assertEquals(Player.STARTED, player.getState());
        long exit = System.currentTimeMillis();
        Phone.command("Exit");
        assertEquals(Player.CLOSED, player.getState());
        Phone.waitFor("SplashCanvas");
        assertTrue(Phone.paint().texts().contains("Guitar Tuner Mobile"));
        // Polls every 50 ms for up to 6 s from Exit. An end before 3.9 s fails the test, which
        // leaves 100 ms for timer slack.
        while (!Phone.ended() && System.currentTimeMillis() - exit < 6000) {
            assertFalse("ended before 4 s", System.currentTimeMillis() - exit < 3900 && Phone.ended());
            Phone.sleep(50);
        }
        assertTrue(Phone.ended());
    }
}
