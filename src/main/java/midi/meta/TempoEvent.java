package midi.meta;

import midi.event.MidiEvent;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TempoEvent extends MidiEvent {
	
	public int microseconds;
	
	public TempoEvent (int deltaTime) {
		super (0);
	}
	
	
	/**
	 * Meta event 0x51 with a three-byte length. The bytes go out highest first, as MIDI requires:
	 * 500000 (0x07A120) is written as 0x07 0xA1 0x20.
	 */
	public final void writeTo (DataOutputStream dos) throws IOException {
		dos.write (0xff);
		dos.write (0x51);
		dos.write (0x03);
		byte b[] = new byte[3];
		int v = this.microseconds;
		b[0] = (byte) (v >>> 16);
		b[1] = (byte) (v >>> 8);
		b[2] = (byte) (v);
		dos.write (b);
	}
	
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("META-EVENT [Tempo]");
		sb.append (" [Microsenconds:").append (this.microseconds).append ("]");
		return sb.toString ();
	}
	
	
}
