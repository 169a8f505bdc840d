/*
 * Starts on an empty store and checks the licence screen's wrapping, key scrolling and arrows. It
 * then checks that FIRE asks for agreement, and where each answer leads.
 */
package it.evdano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The licence text, its scrolling and arrows, and the agreement. */
public class LicenseTest {

    @Test
    public void textWrapsScrollsByKeysAndIAgreeOpensTheStrings() {
        Phone.start(true);
        Displayable licence = Phone.waitFor("LicenseScreen");
        Phone.Drawing top = Phone.paint();
        for (String line : top.texts()) {
            // Each wrapped line fits the screen width less 20 pixels, measured with the font the
            // screen set.
            assertTrue(line, top.getFont().stringWidth(line) <= licence.getWidth() - 20);
        }
        int heading = y(top, "LICENSE AGREEMENT");
        // At the top only the down arrow is drawn, anchored by its bottom centre.
        assertEquals("down arrow only", 1, top.all("image").size());
        assertEquals(Graphics.BOTTOM | Graphics.HCENTER, top.all("image").get(0).at[2]);

        Phone.key(Canvas.DOWN);
        // Two scroll steps down move the text 20 pixels up and add the up arrow.
        Phone.keyCode(Canvas.KEY_NUM8);
        Phone.Drawing scrolled = Phone.paint();
        assertEquals(heading - 20, y(scrolled, "LICENSE AGREEMENT"));
        assertEquals("up and down arrows", 2, scrolled.all("image").size());
        // Three steps up after two down still land on the first position, so scrolling up stops at
        // the top.
        Phone.keyCode(Canvas.KEY_NUM2);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        assertEquals(heading, y(Phone.paint(), "LICENSE AGREEMENT"));

        Phone.key(Canvas.FIRE);
        assertEquals("Do you agree?", ((Alert) Phone.waitFor("Alert")).getString());
        Phone.command("I Agree");
        Phone.waitFor("MainCanvas");
    }

    @Test
    public void exitOnTheQuestionEndsTheMidlet() {
        Phone.start(true);
        Phone.waitFor("LicenseScreen");
        Phone.key(Canvas.FIRE);
        Phone.waitFor("Alert");
        Phone.command("Exit");
        assertTrue(Phone.ended());
    }

    /**
     * Returns the y of the first drawString of exactly this text. On failure it lists every text
     * drawn.
     */
    static int y(Phone.Drawing drawing, String text) {
        for (Phone.Op op : drawing.all("string")) {
            if (op.text.equals(text)) {
                return op.at[1];
            }
        }
        throw new AssertionError("not drawn: " + text + " in " + drawing.texts());
    }
}
