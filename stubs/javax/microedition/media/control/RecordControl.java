/*
 * Stand-in for the JSR-135 javax.microedition.media.control.RecordControl, which MicroEmulator
 * 2.0.4 does not have: only the members that the MIDlet calls. CapturePlayer implements it.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {

    /**
     * Sets the stream that the recording is written to on commit.
     */
    void setRecordStream(OutputStream stream);

    /**
     * Starts recording; what the player captures from now on, while it is started, is kept.
     */
    void startRecord();

    /**
     * Ends the recording and writes it to the record stream.
     */
    void commit() throws IOException;
}
