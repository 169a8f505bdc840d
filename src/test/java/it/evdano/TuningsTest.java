/*
 * Checks that the table holds 38 presets of six notes each, and that each note name resolves
 * through NoteFrequencies to the equal-tempered frequency of its note index.
 */
package it.evdano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TuningsTest {

    /** A preset's note index is the note's MIDI number, which MainCanvas plays. */
    @Test
    public void everyPresetsSixNotesHaveTheFrequencyOfTheirMidiNumber() {
        assertEquals(38, Tunings.presets.length);
        for (TuningPreset preset : Tunings.presets) {
            assertEquals(preset.name, 6, preset.noteNames.length);
            for (int i = 0; i < 6; i++) {
                // Equal temperament with MIDI 69 at 440 Hz: index 45 gives 440 * 2^(-24/12) = 110.
                double midi = 440 * Math.pow(2, (preset.noteIndices[i] - 69) / 12.0);
                assertEquals(preset.name + " " + i, midi, NoteFrequencies.getFrequency(preset.noteNames[i]), 1e-6 * midi);
            }
        }
        assertEquals(45, Tunings.presets[0].noteIndices[1]);
        assertEquals(82.4069, NoteFrequencies.getFrequency("E"), 1e-4);
    }
}
