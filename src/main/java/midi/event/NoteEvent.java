/*
 * Note-on event: writes a status byte with the channel, then note and velocity as one byte each,
 * after TrackChunk's delta-time prefix.
 */
package midi.event;

import java.io.DataOutputStream;
import java.io.IOException;

public final class NoteEvent extends MidiEvent {

	private int channel = 0x0;
	public int note;
	public int velocity;
	
	/**
	 * deltaTime is stored; status is not.
	 */
	public NoteEvent (int deltaTime, int status) {
		super (deltaTime);
	}
	
	
	public final void writeTo (DataOutputStream dos) throws IOException {
		// Note ON status byte
		dos.write (0x90 | this.channel);
		// DataOutputStream.write keeps only the low 8 bits, so values above 255 wrap; MIDI data
		// bytes must stay within 0..127.
		dos.write (this.note);
		dos.write (this.velocity);
	}

	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("MIDI-EVENT [Note ON]");
		sb.append (" [delta-time:").append (this.deltaTime);
		sb.append ("] [Channel:").append (this.channel);
		sb.append ("] [Note:").append (this.note);
		sb.append ("] [Velocity:").append (this.velocity);
		sb.append ("]");
		return sb.toString ();
	}
	
}
