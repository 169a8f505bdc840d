/*
 * Checks the six peg labels of standard tuning, and that UP and DOWN move the yellow selection and
 * wrap at the ends.
 */
package it.evdano;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Six pegs labelled with the tuning's notes, the selection moved by UP/DOWN. */
public class StringsScreenTest {

    @Test
    public void pegsShowStandardTuningAndUpDownMoveTheSelectionAround() {
        Phone.startOnStrings();
        assertEquals(Arrays.asList("E", "A", "d", "g", "b", "e'"), Phone.paint().texts());
        assertEquals("A", selected());
        Phone.key(Canvas.UP);
        assertEquals("E", selected());
        // UP from the first peg, E, wraps to the last, e', and DOWN wraps back to E.
        Phone.key(Canvas.UP);
        assertEquals("e'", selected());
        Phone.key(Canvas.DOWN);
        assertEquals("E", selected());
    }

    /** The label on the yellow peg. */
    static String selected() {
        List<Phone.Op> ops = Phone.paint().ops;
        for (int i = 0; i < ops.size(); i++) {
            if (ops.get(i).kind.equals("fillRoundRect") && ops.get(i).color == 0xffff00) {
                // The selected peg's label is taken as the first text drawn after its yellow fill.
                while (!ops.get(i).kind.equals("string")) {
                    i++;
                }
                return ops.get(i).text;
            }
        }
        throw new AssertionError("no peg is selected");
    }
}
