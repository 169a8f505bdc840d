package midi;

import midi.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Rappresenta un blocco di dati all'interno di un file Midi
 *
 */
public final class TrackChunk {

	// chunk type
	private static byte[] MAGIC = {0x4d, 0x54, 0x72, 0x6b};
	private int size;
	private Vector events = new Vector ();

	public final void writeTo (DataOutputStream os) throws IOException {
		// prima scriviamo gli eventi su di un outputstream "temporaneo"
		// in modo da conoscere la lunghezza del blocco
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		// Events are buffered first, because the chunk length must be written before the data it
		// measures.
		DataOutputStream dos = new DataOutputStream (baos);
		for (int eventIndex = 0; eventIndex < this.events.size (); eventIndex++) {
			MidiEvent event = (MidiEvent) this.events.elementAt (eventIndex);
			// scrittura del 'delta-time' (lunghezza variabile)
			int deltaTime = event.deltaTime;
			// This builds a variable-length quantity: 7 bits per byte, with 0x80 set on every byte
			// except the last. For 200, the low group is 0x48 and 200>>>7 = 1, so buffer = 0x4881.
			// The bytes 0x81 and then 0x48 are written. The int holds at most four groups, so
			// deltaTime must stay below 2^28.
			int buffer = deltaTime & 0x7f;
			while ((deltaTime >>>= 7) != 0) {
				buffer <<= 8;
				buffer |= ((deltaTime & 0x7f) | 0x80);
			}
			// write() keeps only the low 8 bits, so the most significant group goes out first. The
			// loop stops at the first byte without 0x80.
			while (true) {
				dos.write (buffer);
				if ((buffer & 0x80) == 0) {
					break;
				} else {
					buffer >>>= 8;
				}
			}
			event.writeTo (dos);
		}
		dos.flush ();
		byte[] data = baos.toByteArray ();
		baos.close ();
		dos.close ();
		
		// annotiamo la lunghezza
		this.size = data.length;
		
		// scriviamo davvero sull'os finale
		os.write (MAGIC);
		// size is set only by writeTo, so toString shows 0 until the chunk has been written once.
		os.writeInt (this.size);
		os.write (data);		
	}


	public final void addEvent (MidiEvent event) {
		this.events.addElement (event);
	}
	
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("MTRK-CHUNK");
		sb.append (" [size:").append (this.size);
		sb.append ("]\n");
		for (int eventIndex = 0; eventIndex < this.events.size (); eventIndex++) {
			Object event = this.events.elementAt (eventIndex);
			sb.append (event);
			sb.append ("\n");
		}
		return sb.toString ();
	}	
	
}
