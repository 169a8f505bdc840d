/*
 * Global settings held in static fields that any class can read or change.
 */
package it.evdano;

public final class Settings {

	static public int tuningMode = 0;

	static public int sound = 0;

	static public int volume = 80;
}
