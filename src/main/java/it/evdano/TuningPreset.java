package it.evdano;

public final class TuningPreset {

	public String name;
	public String[] noteNames;

	/**
	 * The constructor never sets noteIndices, so it stays null until assigned.
	 */
	public int[] noteIndices;

	public TuningPreset(String name, String[] noteNames) {
		this.name = name;
		this.noteNames = noteNames;
	}
}
