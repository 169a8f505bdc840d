/*
 * Controller event of three bytes: a status byte carrying the channel, then the controller number
 * and the value, both set through the public fields after construction.
 */
package midi.event;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ControlChangeEvent extends MidiEvent {

	private int channel = 0x0;
	public int controllerType;
	public int value;
	
	public ControlChangeEvent (int deltaTime, int status) {
		// deltaTime is set to 0 whatever is passed, and status is not kept; callers can assign the
		// public deltaTime afterwards.
		super (0);
	}
	
	
	public final void writeTo (DataOutputStream dos) throws IOException {
		dos.write (0xb0 | this.channel);
		dos.write (this.controllerType);
		dos.write (this.value);
	}
	
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("MIDI-EVENT [Controller]");
		sb.append (" [delta-time:").append (this.deltaTime);
		sb.append ("] [Channel:").append (this.channel);
		sb.append ("] [Type:").append (this.controllerType);
		sb.append ("] [Value:").append (this.value);
		sb.append ("]");
		return sb.toString ();
	}
	
}
