/*
 * Writes the fixed-size header chunk of a MIDI file: four type bytes, a 4-byte length, then
 * format, track count and division as big-endian shorts.
 */
package midi;

import java.io.DataOutputStream;
import java.io.IOException;

public final class HeaderChunk {

	private static byte[] magic = {0x4d, 0x54, 0x68, 0x64};
	/**
	 * Six is the byte count of the three shorts that follow, so writeTo always emits 14 bytes.
	 */
	private int length = 6;
	public short format = 0; // 0 = single track
	public short tracks = 1;
	public short division = 96;
	
	public final void writeTo (DataOutputStream os) throws IOException {
		os.write (magic);
		os.writeInt (this.length);
		os.writeShort (this.format);
		os.writeShort (this.tracks);
		os.writeShort (this.division);
	}
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("midi.MthdChunk");
		sb.append (" [length:").append (this.length);
		sb.append ("] [format:").append (this.format);
		sb.append ("] [tracks:").append (this.tracks);
		sb.append ("] [division:").append (this.division);
	   	sb.append ("]");
		return sb.toString ();
	}
	
}
