/*
 * Base for every track event; TrackChunk writes deltaTime as a variable-length prefix before the
 * bytes from writeTo.
 */
package midi.event;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class MidiEvent {
	
	public int deltaTime;
	
	protected MidiEvent (int deltaTime) {
		this.deltaTime = deltaTime;
	}
	
	
	public abstract void writeTo (DataOutputStream dos) throws IOException;
	
}
