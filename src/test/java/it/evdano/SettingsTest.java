/*
 * Drives the settings form through Save and Back. After each, it compares the form, record 1 of
 * the GT store and the drawn peg labels.
 */
package it.evdano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import org.junit.Test;

/** The settings form shows the store, Save writes it and the strings follow, Back does not. */
public class SettingsTest {

    @Test
    public void saveWritesRecordOneAndTheStringsFollowBackLeavesThem() throws Exception {
        Phone.startOnStrings();
        Phone.command("Settings");
        Form form = (Form) Phone.waitFor("SettingsForm");
        // Item 1 is the guitar type with 4 choices, item 2 the tuning mode with 38 and item 3 the
        // volume gauge. A fresh store shows 0, 0 and 80.
        assertEquals(4, ((ChoiceGroup) form.get(1)).size());
        assertEquals(38, ((ChoiceGroup) form.get(2)).size());
        assertArrayEquals(new int[] {0, 0, 80}, shown(form));
        ((ChoiceGroup) form.get(1)).setSelectedIndex(2, true);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        ((Gauge) form.get(3)).setValue(55);
        Phone.command("Save");
        assertEquals("Data Saved.", ((Alert) Phone.waitFor("Alert")).getString());
        // Record 1 holds tuning mode, guitar type and volume, so tuning 1 and guitar type 2 from
        // the form are stored as 1, 2, 55.
        assertArrayEquals(new int[] {1, 2, 55}, Phone.stored());
        Phone.waitFor("MainCanvas");
        // Tuning mode 1 shows the low E peg as D, the other five as in standard tuning.
        assertEquals(Arrays.asList("D", "A", "d", "g", "b", "e'"), Phone.paint().texts());

        Phone.command("Settings");
        form = (Form) Phone.waitFor("SettingsForm");
        assertArrayEquals(new int[] {1, 2, 55}, shown(form));
        ((ChoiceGroup) form.get(2)).setSelectedIndex(5, true);
        // Back drops the change to tuning 5, so neither the store nor the pegs change.
        Phone.command("Back");
        Phone.waitFor("MainCanvas");
        assertArrayEquals(new int[] {1, 2, 55}, Phone.stored());
        assertEquals(Arrays.asList("D", "A", "d", "g", "b", "e'"), Phone.paint().texts());

        // the store reads back, in its order, the record that the form wrote
        SettingsStore.loadSettings();
        // loadSettings fills Settings' static fields, with sound holding the form's guitar type.
        assertArrayEquals(new int[] {1, 2, 55}, new int[] {Settings.tuningMode, Settings.sound, Settings.volume});
    }

    /** Tuning mode, guitar type and volume as the form shows them. */
    static int[] shown(Form form) {
        return new int[] {((ChoiceGroup) form.get(2)).getSelectedIndex(),
                ((ChoiceGroup) form.get(1)).getSelectedIndex(), ((Gauge) form.get(3)).getValue()};
    }
}
