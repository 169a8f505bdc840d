/*
 * Meta event that closes a track: writes 0xff, type 0x2f and a zero length, and keeps the delta
 * time it is given.
 */
package midi.meta;

import midi.event.MidiEvent;

import java.io.DataOutputStream;
import java.io.IOException;

public final class EndOfTrackEvent extends MidiEvent {
	
	public EndOfTrackEvent (int deltaTime) {
		super (deltaTime);
	}

	
	public final void writeTo (DataOutputStream dos) throws IOException {
		dos.write (0xff);
		dos.write (0x2f);
		dos.write (0x00);
	}
	
	
	public final String toString () {
		return "META-EVENT [End Of Track]";
	}

	
}
