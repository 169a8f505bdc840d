/*
 * Time signature meta event: a 0xff 0x58 header with length 4, then the four public fields as one
 * byte each in declaration order.
 */
package midi.meta;

import midi.event.MidiEvent;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TimeSignatureEvent extends MidiEvent {
	
	public int numerator;
	public int denominator;
	public int clocksPerClick;
	public int thirtySecondsPerQuarter;
	
	public TimeSignatureEvent (int deltaTime) {
		// Delta time starts at 0 regardless of the argument.
		super (0);
	}
	
	
	public final void writeTo (DataOutputStream dos) throws IOException {
		dos.write (0xff);
		dos.write (0x58);
		dos.write (0x04);
		dos.write (this.numerator);
		dos.write (this.denominator);
		dos.write (this.clocksPerClick);
		dos.write (this.thirtySecondsPerQuarter);
	}
	
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("META-EVENT [TimeSignature]");
		// Prints the raw stored values; for example numerator 4, denominator 2, clocksPerClick 24
		// and thirtySecondsPerQuarter 8 give " [4/2 24 8]".
		sb.append (" [").append (this.numerator).append ("/").append (this.denominator);
		sb.append (" ").append (this.clocksPerClick).append (" ");
		sb.append (this.thirtySecondsPerQuarter).append ("]");
		return sb.toString ();
	}
	
	
}
