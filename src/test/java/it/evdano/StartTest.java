/*
 * Runs the MIDlet twice. The first run starts on an empty store, the second over a record written
 * between the runs.
 */
package it.evdano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Splash, then the licence on a first run and the strings screen on later runs. */
public class StartTest {

    @Test
    public void firstRunStoresTheSettingsAndShowsTheLicenceLaterRunsLoadThem() throws Exception {
        long start = System.currentTimeMillis();
        Phone.start(true);
        Phone.waitFor("SplashScreen");
        Phone.waitFor("LicenseScreen");
        // The licence appears no sooner than 2.9 s after start, so the splash holds at least that
        // long.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertArrayEquals(new int[] {0, 0, 80}, Phone.stored());

        // settings saved earlier: Dropped C, guitar type 1, volume 40
        RecordStore store = RecordStore.openRecordStore("GT", false);
        // Three big-endian ints, as Phone.stored reads them with DataInputStream: tuning mode 2,
        // guitar type 1, volume 40.
        byte[] record = {0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 40};
        store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();
        Phone.command("Exit");
        assertTrue(Phone.ended());

        Phone.start(false);
        Phone.waitFor("MainCanvas");
        // Tuning 2 shows each string two semitones below standard, from C up to d'.
        assertEquals(Arrays.asList("C", "G", "c", "f", "a", "d'"), Phone.paint().texts());
        assertArrayEquals(new int[] {2, 1, 40}, Phone.stored());
    }
}
