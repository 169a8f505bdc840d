/*
 * Maps note names to equal-tempered frequencies in hertz across six octaves. A static initialiser
 * fills a Hashtable once, when the class loads. Each entry is computed from its index, 0 to 71, by
 * taking the lowest-octave frequency of the pitch class and doubling it once per octave.
 * getFrequency is a plain lookup in that table, so only the 72 names entered here are recognised.
 * The octave is part of the name: three primes for the lowest octave, then two, then one, then
 * plain capitals, plain lowercase, and lowercase with one prime for the highest.
 */
package it.evdano;

import java.util.Hashtable;

/**
 * Container for standard note frequencies.
 */
public final class NoteFrequencies {
    /**
     * Mapping of note names to their standard frequencies.
     */
    private static Hashtable noteTable;

    /**
     * Array containing the frequencies of the lowest octave, in Hz.
     */
    private final static double[] baseFrequencies = new double[] {
            8.1757989156, // 0: C
            8.661957218, // 1: C#
            9.1770239974, // 2: D
            9.7227182413, // 3: D#
            10.3008611535, // 4: E
            10.9133822323, // 5: F
            11.5623257097, // 6: F#
            12.2498573744, // 7: G
            12.9782717994, // 8: G#
            13.75, // 9: A
            14.5676175474, // 10: A#
            15.4338531643, // 11: B
    };

    static {
        // Keys are case-sensitive: "C" is index 36 at about 65.4 Hz, while "c" is index 48 at
        // about 130.8 Hz.
        noteTable = new Hashtable();
        noteTable.put("C'''", new Double(computeFrequency(0)));
        noteTable.put("C#'''", new Double(computeFrequency(1)));
        noteTable.put("D'''", new Double(computeFrequency(2)));
        noteTable.put("D#'''", new Double(computeFrequency(3)));
        noteTable.put("E'''", new Double(computeFrequency(4)));
        noteTable.put("F'''", new Double(computeFrequency(5)));
        noteTable.put("F#'''", new Double(computeFrequency(6)));
        noteTable.put("G'''", new Double(computeFrequency(7)));
        noteTable.put("G#'''", new Double(computeFrequency(8)));
        noteTable.put("A'''", new Double(computeFrequency(9)));
        noteTable.put("A#'''", new Double(computeFrequency(10)));
        noteTable.put("B'''", new Double(computeFrequency(11)));
        noteTable.put("C''", new Double(computeFrequency(12)));
        noteTable.put("C#''", new Double(computeFrequency(13)));
        noteTable.put("D''", new Double(computeFrequency(14)));
        noteTable.put("D#''", new Double(computeFrequency(15)));
        noteTable.put("E''", new Double(computeFrequency(16)));
        noteTable.put("F''", new Double(computeFrequency(17)));
        noteTable.put("F#''", new Double(computeFrequency(18)));
        noteTable.put("G''", new Double(computeFrequency(19)));
        noteTable.put("G#''", new Double(computeFrequency(20)));
        noteTable.put("A''", new Double(computeFrequency(21)));
        noteTable.put("A#''", new Double(computeFrequency(22)));
        noteTable.put("B''", new Double(computeFrequency(23)));
        noteTable.put("C'", new Double(computeFrequency(24)));
        noteTable.put("C#'", new Double(computeFrequency(25)));
        noteTable.put("D'", new Double(computeFrequency(26)));
        noteTable.put("D#'", new Double(computeFrequency(27)));
        noteTable.put("E'", new Double(computeFrequency(28)));
        noteTable.put("F'", new Double(computeFrequency(29)));
        noteTable.put("F#'", new Double(computeFrequency(30)));
        noteTable.put("G'", new Double(computeFrequency(31)));
        noteTable.put("G#'", new Double(computeFrequency(32)));
        noteTable.put("A'", new Double(computeFrequency(33)));
        noteTable.put("A#'", new Double(computeFrequency(34)));
        noteTable.put("B'", new Double(computeFrequency(35)));
        noteTable.put("C", new Double(computeFrequency(36)));
        noteTable.put("C#", new Double(computeFrequency(37)));
        noteTable.put("D", new Double(computeFrequency(38)));
        noteTable.put("D#", new Double(computeFrequency(39)));
        noteTable.put("E", new Double(computeFrequency(40)));
        noteTable.put("F", new Double(computeFrequency(41)));
        noteTable.put("F#", new Double(computeFrequency(42)));
        noteTable.put("G", new Double(computeFrequency(43)));
        noteTable.put("G#", new Double(computeFrequency(44)));
        noteTable.put("A", new Double(computeFrequency(45)));
        noteTable.put("A#", new Double(computeFrequency(46)));
        noteTable.put("B", new Double(computeFrequency(47)));
        noteTable.put("c", new Double(computeFrequency(48)));
        noteTable.put("c#", new Double(computeFrequency(49)));
        noteTable.put("d", new Double(computeFrequency(50)));
        noteTable.put("d#", new Double(computeFrequency(51)));
        noteTable.put("e", new Double(computeFrequency(52)));
        noteTable.put("f", new Double(computeFrequency(53)));
        noteTable.put("f#", new Double(computeFrequency(54)));
        noteTable.put("g", new Double(computeFrequency(55)));
        noteTable.put("g#", new Double(computeFrequency(56)));
        noteTable.put("a", new Double(computeFrequency(57)));
        noteTable.put("a#", new Double(computeFrequency(58)));
        noteTable.put("b", new Double(computeFrequency(59)));
        noteTable.put("c'", new Double(computeFrequency(60)));
        noteTable.put("c#'", new Double(computeFrequency(61)));
        noteTable.put("d'", new Double(computeFrequency(62)));
        noteTable.put("d#'", new Double(computeFrequency(63)));
        noteTable.put("e'", new Double(computeFrequency(64)));
        noteTable.put("f'", new Double(computeFrequency(65)));
        noteTable.put("f#'", new Double(computeFrequency(66)));
        noteTable.put("g'", new Double(computeFrequency(67)));
        noteTable.put("g#'", new Double(computeFrequency(68)));
        noteTable.put("a'", new Double(computeFrequency(69)));
        noteTable.put("a#'", new Double(computeFrequency(70)));
        // The highest entry, "b'" at index 71, is 15.4338531643 * 32 ≈ 493.9 Hz.
        noteTable.put("b'", new Double(computeFrequency(71)));
    }

    /**
     * Get the standard frequency of a note.
     * @param note  the note name
     * @return the frequency
     */
    public static final double getFrequency(String note) {
        double result;

        // For a name that is not a key, get returns null and the call fails with a
        // NullPointerException. A null name makes Hashtable.get itself throw one.
        result = ((Double) noteTable.get(note)).doubleValue();

        return result;
    }

    /**
     * Compute the standard note frequency from the index.
     * @param index  the index
     * @return       the frequency
     */
    private static double computeFrequency(int index) {
        double result;

        int n;
        int k;

        // n is the pitch class (0 = C to 11 = B) and k is the octave above the lowest one. Index
        // 64 gives n = 4 and k = 5.
        n = index % 12;
        k = index / 12;

        // The multiplier is 2^k, because each octave doubles the frequency.
        // Index 69 gives 13.75 * 32 = 440 Hz, and index 45 gives 13.75 * 8 = 110 Hz.
        int multiplier;
        multiplier = 1;
        // Shifting left k times builds 2^k as an int. With indices up to 71, k is at most 5 and
        // the multiplier at most 32.
        for (int i = 0; i < k; ++i) {
            multiplier = multiplier << 1;
        }

        // Index 64 therefore yields 10.3008611535 * 32 ≈ 329.63 Hz, the entry for "e'".
        result = baseFrequencies[n] * multiplier;
        return result;
    }
}
