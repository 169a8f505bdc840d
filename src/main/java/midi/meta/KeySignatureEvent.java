/*
 * Key signature meta event: writes 0xff, type 0x59 and a length of 2, then two data bytes.
 */
package midi.meta;

import midi.event.MidiEvent;

import java.io.DataOutputStream;
import java.io.IOException;

public final class KeySignatureEvent extends MidiEvent {
	
	public int sharps;
	public int minor;
	
	public KeySignatureEvent (int deltaTime) {
		// Delta time starts at 0 regardless of the argument.
		super (0);
	}
	
	
	public final void writeTo (DataOutputStream dos) throws IOException {
		dos.write (0xff);
		dos.write (0x59);
		dos.write (0x02);
		// Both data bytes are written as 0, and toString shows the same pair.
		dos.write (0);
		dos.write (0);
	}
	
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("META-EVENT [Key Signature]");
		sb.append (" [").append (0).append (" ").append (0).append ("]");
		return sb.toString ();
	}
	
}
