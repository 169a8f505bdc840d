/*
 * Holds the guitar tuning presets, each a name plus six note names, and at class load turns every
 * note name into an integer pitch index. A static table maps 72 note names, in ascending semitone
 * order, to the indices 0..71. The static block then fills each preset's noteIndices from its
 * noteNames through that table. SettingsForm lists the presets in array order and saves the
 * selected position as the tuning mode, so reordering or inserting presets changes what a saved
 * setting selects.
 */
package it.evdano;

import java.util.Hashtable;

/**
 * Static-only holder; presets is public and mutable, and the static block below writes into its
 * elements.
 */
public final class Tunings {

	/**
	 * Declared before the static block, so Java's textual initialisation order has created every
	 * preset by the time the block reads presets.
	 */
	public static TuningPreset[] presets = {
			new TuningPreset ("Standard", new String[] {"E", "A", "d", "g", "b", "e'"}),
			new TuningPreset ("Drop D", new String[] {"D", "A", "d", "g", "b", "e'"}),
			new TuningPreset ("Dropped C", new String[] {"C", "G", "c", "f", "a", "d'"}),
			new TuningPreset ("Dropped B", new String[] {"B'", "F#", "B", "e", "g#", "c#'"}),
			new TuningPreset ("Dropped A", new String[] {"A'", "E", "A", "d", "f#", "b"}),
			new TuningPreset ("A Tuning", new String[] {"A'", "D", "G", "c", "e", "a"}),
			new TuningPreset ("Eb Tuning", new String[] {"D#", "G#", "c#", "f#", "a#", "d#'"}),
			new TuningPreset ("D Tuning", new String[] {"D", "G", "c", "f", "a", "d'"}),
			new TuningPreset ("Db Tuning", new String[] {"C#", "F#", "B", "e", "g#", "c#'"}),
			new TuningPreset ("C Tuning", new String[] {"C", "F", "A#", "d#", "g", "c'"}),
			new TuningPreset ("B Tuning", new String[] {"B'", "E", "A", "d", "f#", "b"}),
			// Open
			new TuningPreset ("Open A", new String[] {"E", "A", "c#", "e", "a", "e'"}),
			new TuningPreset ("Open C", new String[] {"C", "G", "c", "g", "c'", "e'"}),
			new TuningPreset ("Open D", new String[] {"D", "A", "d", "f#", "a", "d'"}),
			new TuningPreset ("Open Dm", new String[] {"D", "A", "d", "f", "a", "d'"}),
			new TuningPreset ("Open E", new String[] {"E", "B", "e", "g#", "b", "e'"}),
			new TuningPreset ("Open F", new String[] {"F", "A", "c", "f", "c'", "f'"}),
			new TuningPreset ("Open G", new String[] {"D", "G", "d", "g", "b", "d'"}),
			// Crossnote
			new TuningPreset ("Crossnote A", new String[] {"E", "A", "e", "a", "c'", "e'"}),
			new TuningPreset ("Crossnote C", new String[] {"C", "G", "c", "g", "c'", "d#'"}),
			new TuningPreset ("Crossnote D", new String[] {"D", "A", "d", "f", "a", "d'"}),
			new TuningPreset ("Crossnote E", new String[] {"E", "B", "e", "g", "b", "e'"}),
			new TuningPreset ("Crossnote G", new String[] {"D", "G", "d", "g", "a#", "d'"}),
			// Suspended
			new TuningPreset ("Asus4", new String[] {"E", "A", "d", "e", "a", "e'"}),
			new TuningPreset ("C6", new String[] {"C", "A", "c", "g", "c'", "e'"}),
			new TuningPreset ("Csus2", new String[] {"C", "G", "c", "g", "c'", "d'"}),
			new TuningPreset ("Csus4", new String[] {"C", "G", "c", "g", "c'", "f'"}),
			new TuningPreset ("Dsus2", new String[] {"D", "A", "d", "e", "a", "d'"}),
			new TuningPreset ("Dsus4", new String[] {"D", "A", "d", "g", "a", "d'"}),
			new TuningPreset ("Esus2", new String[] {"E", "A", "e", "f#", "b", "e'"}),
			new TuningPreset ("Esus4", new String[] {"E", "A", "e", "a", "b", "e'"}),
			new TuningPreset ("G6", new String[] {"D", "G", "d", "g", "b", "e'"}),
			new TuningPreset ("Gsus2", new String[] {"D", "G", "d", "g", "a", "d'"}),
			new TuningPreset ("Gsus4", new String[] {"D", "G", "d", "g", "c'", "d'"}),
			// Modal
			new TuningPreset ("E modal", new String[] {"E", "B", "e", "e", "b", "e'"}),
			new TuningPreset ("G modal", new String[] {"G", "G", "d", "g", "b", "d'"}),
			// Alternate
			new TuningPreset ("All fourths", new String[] {"E", "A", "d", "g", "c'", "f'"}),
			new TuningPreset ("All fifths", new String[] {"C", "G", "d", "a", "e'", "b'"}),
	};		

	
	/**
	 * Maps each note name to an Integer index and is built once in the static block; keys are
	 * case- and prime-sensitive, so "C", "c" and "c'" are three different pitches.
	 */
	private static Hashtable noteIndices;

	
	static {
		// associamo ad ogni nome di nota un indice progressivo
		noteIndices = new Hashtable();
		// 3 lines
		noteIndices.put("C'''", new Integer(noteIndices.size()));
		// Each index is the table size just before the put, so entries count up 0, 1, 2 in
		// insertion order; this relies on every key being new, because a repeated key would not
		// grow the size and two names would then share an index.
		noteIndices.put("C#'''", new Integer(noteIndices.size()));
		noteIndices.put("D'''", new Integer(noteIndices.size()));
		noteIndices.put("D#'''", new Integer(noteIndices.size()));
		noteIndices.put("E'''", new Integer(noteIndices.size()));
		noteIndices.put("F'''", new Integer(noteIndices.size()));
		noteIndices.put("F#'''", new Integer(noteIndices.size()));
		noteIndices.put("G'''", new Integer(noteIndices.size()));
		noteIndices.put("G#'''", new Integer(noteIndices.size()));
		noteIndices.put("A'''", new Integer(noteIndices.size()));
		noteIndices.put("A#'''", new Integer(noteIndices.size()));
		// B''' is 11, one below C'' at 12, so the groups join without gaps.
		noteIndices.put("B'''", new Integer(noteIndices.size()));
		// 2 lines
		noteIndices.put("C''", new Integer(noteIndices.size()));
		// Upper-case names step down in pitch as primes are added: the three-prime group starts at
		// 0, two primes at 12, one prime at 24 and no prime at 36.
		noteIndices.put("C#''", new Integer(noteIndices.size()));
		noteIndices.put("D''", new Integer(noteIndices.size()));
		noteIndices.put("D#''", new Integer(noteIndices.size()));
		noteIndices.put("E''", new Integer(noteIndices.size()));
		noteIndices.put("F''", new Integer(noteIndices.size()));
		noteIndices.put("F#''", new Integer(noteIndices.size()));
		noteIndices.put("G''", new Integer(noteIndices.size()));
		noteIndices.put("G#''", new Integer(noteIndices.size()));
		noteIndices.put("A''", new Integer(noteIndices.size()));
		noteIndices.put("A#''", new Integer(noteIndices.size()));
		noteIndices.put("B''", new Integer(noteIndices.size()));
		// 1 line
		noteIndices.put("C'", new Integer(noteIndices.size()));
		noteIndices.put("C#'", new Integer(noteIndices.size()));
		noteIndices.put("D'", new Integer(noteIndices.size()));
		noteIndices.put("D#'", new Integer(noteIndices.size()));
		noteIndices.put("E'", new Integer(noteIndices.size()));
		noteIndices.put("F'", new Integer(noteIndices.size()));
		noteIndices.put("F#'", new Integer(noteIndices.size()));
		noteIndices.put("G'", new Integer(noteIndices.size()));
		noteIndices.put("G#'", new Integer(noteIndices.size()));
		noteIndices.put("A'", new Integer(noteIndices.size()));
		noteIndices.put("A#'", new Integer(noteIndices.size()));
		noteIndices.put("B'", new Integer(noteIndices.size()));
		// C line
		noteIndices.put("C", new Integer(noteIndices.size()));
		// The plain upper-case group spans 36 (C) to 47 (B), so Standard's low E is 40 and Drop
		// D's low D is 38.
		noteIndices.put("C#", new Integer(noteIndices.size()));
		noteIndices.put("D", new Integer(noteIndices.size()));
		noteIndices.put("D#", new Integer(noteIndices.size()));
		noteIndices.put("E", new Integer(noteIndices.size()));
		noteIndices.put("F", new Integer(noteIndices.size()));
		noteIndices.put("F#", new Integer(noteIndices.size()));
		noteIndices.put("G", new Integer(noteIndices.size()));
		noteIndices.put("G#", new Integer(noteIndices.size()));
		noteIndices.put("A", new Integer(noteIndices.size()));
		noteIndices.put("A#", new Integer(noteIndices.size()));
		noteIndices.put("B", new Integer(noteIndices.size()));
		// c line
		noteIndices.put("c", new Integer(noteIndices.size()));
		// Lower-case names continue above the C group: c is 48 and c' in the final group is 60,
		// with each group adding 12.
		noteIndices.put("c#", new Integer(noteIndices.size()));
		noteIndices.put("d", new Integer(noteIndices.size()));
		noteIndices.put("d#", new Integer(noteIndices.size()));
		noteIndices.put("e", new Integer(noteIndices.size()));
		noteIndices.put("f", new Integer(noteIndices.size()));
		noteIndices.put("f#", new Integer(noteIndices.size()));
		noteIndices.put("g", new Integer(noteIndices.size()));
		noteIndices.put("g#", new Integer(noteIndices.size()));
		noteIndices.put("a", new Integer(noteIndices.size()));
		noteIndices.put("a#", new Integer(noteIndices.size()));
		noteIndices.put("b", new Integer(noteIndices.size()));
		// 1 line
		noteIndices.put("c'", new Integer(noteIndices.size()));
		// The last group reaches 71 at b', the highest index, which All fifths uses for its top
		// string.
		noteIndices.put("c#'", new Integer(noteIndices.size()));
		noteIndices.put("d'", new Integer(noteIndices.size()));
		noteIndices.put("d#'", new Integer(noteIndices.size()));
		noteIndices.put("e'", new Integer(noteIndices.size()));
		noteIndices.put("f'", new Integer(noteIndices.size()));
		noteIndices.put("f#'", new Integer(noteIndices.size()));
		noteIndices.put("g'", new Integer(noteIndices.size()));
		noteIndices.put("g#'", new Integer(noteIndices.size()));
		noteIndices.put("a'", new Integer(noteIndices.size()));
		noteIndices.put("a#'", new Integer(noteIndices.size()));
		noteIndices.put("b'", new Integer(noteIndices.size()));
		
		// per ogni preset calcoliamo gli indici della 
		// sequenza di note associate al preset
		for (int presetIndex = 0; presetIndex < presets.length; presetIndex++) {
			// noteIndices holds the table's indices (MIDI note numbers), not Hz. It has a fixed size
			// of 6, so a preset with more names throws ArrayIndexOutOfBoundsException.
			presets[presetIndex].noteIndices = new int[6];
			for (int noteIndex = 0; noteIndex < presets[presetIndex].noteNames.length; noteIndex++) {
				// Hashtable.get returns null for a name absent from the table; for Standard the
				// lookups give E 40, A 45, d 50, g 55, b 59, e' 64.
				Integer noteIndexObject = (Integer) noteIndices.get (presets[presetIndex].noteNames[noteIndex]);
				if (noteIndexObject == null) {
					// The unknown name is printed to standard output so it can be found, since the
					// next line then fails.
					System.out.println (presets[presetIndex].noteNames[noteIndex]);
				}
				// After a null lookup, intValue throws NullPointerException inside the static
				// initialiser, which the runtime reports as ExceptionInInitializerError, and the
				// class cannot be used.
				presets[presetIndex].noteIndices[noteIndex] = noteIndexObject.intValue ();
			}
		}
	}
	
	
}
