/*
 * Program change event of two bytes, the status with the channel and then the program number.
 */
package midi.event;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ProgramChangeEvent extends MidiEvent {

	private int channel = 0x0;
	public int program;
	
	public ProgramChangeEvent (int deltaTime, int status) {
		// The delta time starts at 0 and status is dropped; only public fields set later change
		// the output.
		super (0);
	}
	
	
	public final void writeTo (DataOutputStream dos) throws IOException {
		dos.write (0xc0 | this.channel);
		dos.write (this.program);
	}
	
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("MIDI-EVENT [Program-Change]");
		sb.append (" [delta-time:").append (this.deltaTime);
		sb.append ("] [Channel:").append (this.channel);
		sb.append ("] [Program:").append (this.program);
		sb.append ("]");
		return sb.toString ();
	}
	
}
