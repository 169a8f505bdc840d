package it.evdano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** A failure shows an "Error!" alert that returns to the screen it came from. */
public class ErrorAlertTest {

    @Test
    public void saveThatCannotWriteTheStoreAlertsAndReturnsToTheForm() {
        Phone.startOnStrings();
        Phone.command("Settings");
        Displayable form = Phone.waitFor("SettingsForm");
        // the phone's storage fails: a folder stands where the "GT" store is written
        File store = find(Phone.STORE, "GT.rs");
        // Deleting comes first because mkdir does nothing while a file of that name exists.
        store.delete();
        store.mkdir();
        Phone.command("Save");
        Alert alert = (Alert) Phone.waitFor("Alert");
        assertEquals("Error!", alert.getTitle());
        Phone.command("OK");
        // OK on the alert returns to the same form object, not to the strings screen.
        assertSame(form, Phone.current());
    }

    /**
     * Returns the first match of a depth-first walk, or null when no file under the folder has
     * that name.
     */
    static File find(File folder, String name) {
        for (File file : folder.listFiles()) {
            File found = file.isDirectory() ? find(file, name) : file.getName().equals(name) ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
