package midi;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Rappresenta un file Midi: un blocco di header seguito dai blocchi delle tracce.
 *
 */
public final class MidiFile {

	public HeaderChunk header;
	public Vector tracks = new Vector();
	
	
	/**
	 * Writes the header chunk and then each track in vector order. The header's track count is
	 * written as it was set, not counted from the vector.
	 */
	public final void writeTo (DataOutputStream os) throws IOException {
		this.header.writeTo (os);
		for (int trackIndex = 0; trackIndex < this.tracks.size (); trackIndex++) {
			TrackChunk track = (TrackChunk) this.tracks.elementAt (trackIndex);
			track.writeTo (os);
		}
	}
	
	
	public final String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append (this.header);
		sb.append ("\n");
		// Like writeTo, the loop is bounded by the vector size, not by header.tracks.
		for (int trackIndex = 0; trackIndex < this.tracks.size (); trackIndex++) {
			Object t = this.tracks.elementAt (trackIndex);
			sb.append (t);
			sb.append ("\n");
		}
		return sb.toString ();
	}	
	
}
