/*
 * Opens help from the spectrum screen and counts the pictures among the help canvas's lines. It
 * then follows the title's drawn y while keys scroll, and closes help both by Close and by FIRE.
 */
package it.evdano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Help text with six pictures, scrolled by UP/DOWN and 2/8, faster while a key repeats. */
public class HelpTest {

    @Test
    public void helpScrollsFasterOnRepeatAndClosesToTheSpectrum() throws Exception {
        Phone.startOnStrings();
        Phone.command("Test");
        Displayable spectrum = Phone.waitFor("TunerCanvas");
        Phone.command("Help");
        Displayable help = Phone.waitFor("HelpCanvas");
        assertEquals(20, title());
        int pictures = 0;
        for (Object line : (Vector) Phone.field(help, "lines")) {
            pictures += line instanceof Image ? 1 : 0;
        }
        assertEquals(6, pictures);

        int down = ((Canvas) help).getKeyCode(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        // One press scrolls 10 pixels, so the title moves from y 20 to 10.
        assertEquals(10, title());
        // Sent one by one rather than through Phone.key, so that repeats arrive between press and
        // release. The press and two repeats scroll 31 pixels in all, one more than three plain
        // presses, to y -21.
        Phone.display().keyPressed(down);
        Phone.display().keyRepeated(down);
        Phone.display().keyRepeated(down);
        Phone.display().keyReleased(down);
        Phone.settle();
        assertEquals(10 - 10 - 10 - 11, title());
        // KEY_NUM8 scrolls down like DOWN, 10 more, to -31.
        Phone.keyCode(Canvas.KEY_NUM8);
        assertEquals(-31, title());
        // KEY_NUM2 and UP each scroll back 10, to -11.
        Phone.keyCode(Canvas.KEY_NUM2);
        Phone.key(Canvas.UP);
        assertEquals(-11, title());

        Phone.command("Close");
        assertSame(spectrum, Phone.current());
        // Reopened so that FIRE, too, can be shown to close help to the same spectrum screen.
        Phone.command("Help");
        Phone.waitFor("HelpCanvas");
        Phone.key(Canvas.FIRE);
        assertSame(spectrum, Phone.current());
    }

    /** Where the help's first line is drawn. */
    static int title() {
        return LicenseTest.y(Phone.paint(), "Guitar Tuner Help");
    }
}
