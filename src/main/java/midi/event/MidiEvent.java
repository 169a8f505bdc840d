package midi.event;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class MidiEvent {
	
	public int deltaTime;
	
	/**
	 * The constructor argument is stored as deltaTime.
	 */
	protected MidiEvent (int eventType) {
		this.deltaTime = eventType;
	}
	
	
	public abstract void writeTo (DataOutputStream dos) throws IOException;
	
}
