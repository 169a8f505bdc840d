package it.evdano;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Persists the settings (tuning mode, guitar type, volume) in a
// single-record RMS store named "GT".
public final class SettingsStore {
    /**
     * Returns true when the store did not exist and was just created holding the current
     * Settings values. Returns false when existing settings were loaded.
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
            data.writeInt(Settings.tuningMode);
            data.writeInt(Settings.sound);
            data.writeInt(Settings.volume);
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
        try {
            // The settings are stored as a single record; read it back and unpack the same
            // three integers that initSettings() wrote.
            byte[] bytes = rs.getRecord(1);
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            DataInputStream data = new DataInputStream(input);
            Settings.tuningMode = data.readInt();
            Settings.sound = data.readInt();
            Settings.volume = data.readInt();
            data.close();
            input.close();
        } finally {
            // closed also when the record is missing or short
            rs.closeRecordStore();
        }
    }
}
