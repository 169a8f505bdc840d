/*
 * Records two seconds of 8 kHz mono audio on a background thread and runs an FFT on 2048 samples
 * taken one second in. It keeps 32 bins centred on the frequency of the selected note, scales them
 * to 0–100 and paints them as red bars over a grid. The recording flag, levels and audioData are
 * shared between the recorder thread (run) and the UI callbacks. The flag is set before the thread
 * starts and cleared when it ends, and input is ignored while it is set. Play replays the captured
 * bytes, and the arrow keys step through the six notes of the current tuning preset.
 */
package it.evdano;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

// Spectrum screen: captures a short audio clip and plots its FFT spectrum
// around the expected frequency of the selected string/note.
public final class TunerCanvas extends Canvas implements Runnable, CommandListener, PlayerListener {
    private Command recordCommand;
    private Command backCommand;
    private Command playCommand;
    private Command helpCommand;
    private Image backgroundImage;
    private GuitarTuner tuner;
    /**
     * Holds 32 bar heights in the range 0–100. The value is null when there is nothing to plot.
     */
    private int[] levels;
    private boolean recording = false;
    private byte[] audioData;
    /**
     * Index, from 0 to 5, into the current preset's noteNames.
     */
    private int noteIndex = 1;
    
    public TunerCanvas(GuitarTuner tuner) {
        setFullScreenMode(getHeight() <= 154 || getWidth() <= 176);
        this.tuner = tuner;
        recordCommand = new Command("Record", Command.SCREEN, 1);
        addCommand(recordCommand);
        playCommand = new Command("Play", Command.SCREEN, 2);
        addCommand(playCommand);
        helpCommand = new Command("Help", Command.SCREEN, 3);
        addCommand(helpCommand);
        backCommand = new Command("Back", Command.BACK, 4);
        addCommand(backCommand);
        try {
            // If the image cannot be loaded it stays null, and paint skips it.
            backgroundImage = Image.createImage("/background.png");
        } catch (IOException ex) {
            // no background image available
        }
        setCommandListener(this);
    }

    /**
     * Closing the player after playback releases it; each Play press creates a new player.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            player.close();
        }
    }

    public final void commandAction(Command command, Displayable screen) {
        if (recording) {
            return;
        }
        if (command == recordCommand) {
            startRecording();
        } else if (command == playCommand) {
            // Play does nothing until a recording has completed.
            if (audioData != null) {
                ByteArrayInputStream input = new ByteArrayInputStream(audioData);
                try {
                    Player player = Manager.createPlayer(input, "audio/x-wav");
                    player.addPlayerListener(this);
                    player.prefetch();
                    player.start();
                } catch (Exception ex) {
                    tuner.showError(ex.getMessage(), this);
                }
            }
        } else if (command == backCommand) {
            tuner.showTuner();
        } else if (command == helpCommand) {
            Display.getDisplay(tuner).setCurrent(new HelpCanvas(tuner));
        }
    }

    protected final void keyPressed(int keyCode) {
        if (recording) {
            return;
        }
        // Only negative key codes are mapped through getGameAction; other codes are ignored.
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                // move the selected note up/down
                case UP:
                case RIGHT:
                    noteIndex++;
                    if (noteIndex > 5) {
                        noteIndex = 0;
                    }
                    // Clears the bars, since they were centred on the previous note and would be
                    // misleading for the new one.
                    levels = null;
                    break;
                case LEFT:
                case DOWN:
                    noteIndex--;
                    if (noteIndex < 0) {
                        noteIndex = 5;
                    }
                    levels = null;
                    break;
                case FIRE:
                    startRecording();
                    break;
                default:
                    break;
            }
            repaint();
        }
    }

    public final void run() {
        Player player = null;
        try {
            // Repaints first so that "Recording..." shows during the capture.
            repaint();
            // The locator asks for 8-bit signed mono audio, so each byte of the recording is one
            // sample. This is why audioData is indexed directly as samples below.
            player = Manager.createPlayer("capture://audio?encoding=pcm&rate=8000&bits=8&channels=1&endian=little&signed=signed");
            player.realize();
            RecordControl recorder = (RecordControl) player.getControl("RecordControl");
            ByteArrayOutputStream audioOutput = new ByteArrayOutputStream();
            recorder.setRecordStream(audioOutput);
            recorder.startRecord();
            player.start();
            // Records for two seconds, which is 16000 samples at 8000 Hz.
            Thread.sleep(2000L);
            recorder.commit();
            // Closing the capture player frees the microphone for the next recording.
            player.close();
            audioData = audioOutput.toByteArray();
            // This reads bytes 8000 to 10047. A shorter recording throws an index error, which the
            // catch below reports.
            Complex[] samples = new Complex[2048];
            for (int i = 0; i < 2048; i++) {
                // skip the first second of the clip, use the next 2048 samples
                samples[i] = new Complex(audioData[i + SAMPLE_RATE], 0.0D);
            }
            double expectedFrequency = NoteFrequencies.getFrequency(Tunings
                    .presets[Settings.tuningMode].noteNames[noteIndex]);
            Complex[] spectrum = Fft.transform(samples);
            // Centres a window of bins on the target note. For 110 Hz: 110 / 3.9 = 28.2, truncated
            // to 28, so binStart = 12 and binEnd = 44. The loops stop before binEnd, so they fill
            // all 32 levels. Under about 62 Hz (A', B') the window starts below bin 0; there is no
            // frequency below 0 Hz, so those levels stay 0.
            int binStart = ((int) (expectedFrequency / 3.9D)) - 16;
            int binEnd = ((int) (expectedFrequency / 3.9D)) + 16;
            levels = new int[32];
            double maxMagnitude = 0.0D;
            // The scale comes from the largest real part in the window.
            for (int i = Math.max(binStart, 0); i < binEnd; i++) {
                if (Math.abs(spectrum[i].getRe()) >= maxMagnitude) {
                    maxMagnitude = Math.abs(spectrum[i].getRe());
                }
            }
            // Shifts the output when the window starts below bin 0. For 50 Hz, 50 / 3.9 = 12.8,
            // truncated to 12, so binStart is -4. Bin 0 then lands in levels[4], and levels[0..3]
            // stay 0.
            int levelIndex = Math.max(-binStart, 0);
            for (int i = Math.max(binStart, 0); i < binEnd; i++) {
                // With a silent clip maxMagnitude is 0, so 0/0 gives NaN, and the int cast turns
                // it into 0.
                levels[levelIndex] = (int) Math.abs((spectrum[i].getRe() / maxMagnitude) * 100.0D);
                levelIndex++;
            }
            // Clearing the flag before the repaint hides "Recording..." and lets keys and commands
            // work again.
            recording = false;
            repaint();
        } catch (Exception ex) {
            // The player may still be open if the failure came before the close above.
            if (player != null) {
                player.close();
            }
            recording = false;
            tuner.showError(ex.getMessage(), this);
        }
    }

    private void startRecording() {
        // While this flag is set, commandAction and keyPressed return at once. It is set before
        // the thread starts, so a second recording thread cannot start, and the note cannot
        // change mid-capture.
        recording = true;
        // The new thread runs run(), so the capture and FFT happen off the UI thread.
        Thread recorderThread = new Thread(this);
        recorderThread.start();
    }

    protected final void paint(Graphics g) {
        int height = getHeight();
        int width = getWidth();
        // Leaves a 10-pixel margin on each side.
        int displayWidth = width - 20;
        // Centres the 100-pixel plot, then raises it by 16 to make room for the 38-pixel label box
        // under it. At a height of 208 the plot spans 38 to 138 and the box starts at 144.
        int displayTop = (height - 100) / 2;
        displayTop -= 16;
        // At a width of 240 each of the 32 bars is 220 / 32 = 6.875 pixels apart.
        double barWidth = displayWidth / (double) 32;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, width / 2, height / 2, Graphics.VCENTER
                    | Graphics.HCENTER);
        }
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The grey rectangles, offset by 4 pixels, act as drop shadows for the white panels drawn
        // next.
        g.setColor(0xDDDDDD);
        g.fillRect(14, displayTop + 4, displayWidth, 100);
        g.fillRect(14, displayTop + 100 + 10, displayWidth, 38);
        g.setColor(0xFFFFFF);
        g.fillRect(10, displayTop, displayWidth, 100);
        g.fillRect(10, displayTop + 100 + 6, displayWidth, 38);
        g.setColor(0x000000);
        g.drawRect(10, displayTop, displayWidth, 100);
        g.drawRect(10, displayTop + 100 + 6, displayWidth, 38);
        int baseLineY = displayTop + 100 - 1;
        String activeNote = Tunings.presets[Settings.tuningMode].noteNames[noteIndex];
        double frequency = NoteFrequencies.getFrequency(activeNote);
        // Truncates to two decimals; for example 82.4069 becomes 82.4.
        frequency = (int) (frequency * 100.0D) / 100.0D;
        String noteLabel = activeNote + " (" + frequency + " Hz)";
        int x;
        // draw the grid lines; the middle one (index 16) marks the target note
        for (int i = 4; i < 32; i += 4) {
            x = (int) ((i * barWidth) + 10);
            if (i == 16) {
                g.setColor(0x00FF00);
                g.drawLine(x, baseLineY + 4, x, displayTop + 1 - 4);
                g.setColor(0x000000);
                g.drawString(noteLabel, x, baseLineY + 10, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0xCCCCCC);
                g.drawLine(x, baseLineY, x, displayTop + 1);
            }
        }
        g.setColor(0xFF0000);
        if (levels != null) {
            for (int i = 0; i < levels.length; i++) {
                x = (int) ((i * barWidth) + 10);
                // Each bar rises levels[i] pixels from the bottom of the plot, so a value of 100
                // reaches the top.
                g.drawLine(x, baseLineY, x, displayTop + 100 - levels[i]);
            }
        }
        if (recording) {
            g.drawString("Recording...", width / 2, displayTop + 100 + 42, Graphics.BOTTOM
                    | Graphics.HCENTER);
        }
    }

    /**
     * This matches rate=8000 in the capture locator, and it is also the sample offset of one
     * second into the clip.
     */
    private static final int SAMPLE_RATE = 8000;
}
