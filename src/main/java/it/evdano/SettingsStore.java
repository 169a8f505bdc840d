package it.evdano;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Persists the tuning settings (current string, selected string, tolerance) in a
// single-record RMS store named "GT".
public final class SettingsStore {
    /**
     * Returns true when the store did not exist and was just created holding the current
     * TuningState values. Returns false when existing settings were loaded.
     */
    public static boolean initSettings() throws RecordStoreException, IOException {
        try {
            // Opening with create set to false throws if the store is missing, and that exception
            // drives the creation branch.
            RecordStore rs = RecordStore.openRecordStore("GT", false);
            rs.closeRecordStore();
            loadSettings();
            return false;
        } catch (RecordStoreException ex) {
            RecordStore rs = RecordStore.openRecordStore("GT", true);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(output);
            // The write order must match the read order in loadSettings.
            data.writeInt(TuningState.currentString);
            data.writeInt(TuningState.selectedString);
            data.writeInt(TuningState.tolerance);
            byte[] bytes = output.toByteArray();
            data.close();
            output.close();
            rs.addRecord(bytes, 0, bytes.length);
            rs.closeRecordStore();
            return true;
        }
    }
    
    public static void loadSettings() throws RecordStoreException, IOException {
        RecordStore rs = RecordStore.openRecordStore("GT", true);
        // The settings are stored as a single record; read it back and unpack the same
        // three integers that initSettings() wrote.
        byte[] bytes = rs.getRecord(1);
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        DataInputStream data = new DataInputStream(input);
        TuningState.currentString = data.readInt();
        TuningState.selectedString = data.readInt();
        TuningState.tolerance = data.readInt();
        data.close();
        input.close();
        rs.closeRecordStore();
    }
}
