/*
 * Lets the user pick one of six guitar strings and hear its reference note. keyPressed moves the
 * selection or toggles playback. paint draws the strings image, a play or stop marker on the
 * selected string, and a labelled peg for each string, taking the note names from the current
 * tuning preset. startPlayback builds a short MIDI file in memory with the midi classes, writes it
 * to bytes and gives it to a Player. The canvas listens to that player and clears the playing flag
 * when the media ends. Every command except Play stops the sound before switching to another
 * screen.
 */
package it.evdano;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import midi.HeaderChunk;
import midi.MidiFile;
import midi.TrackChunk;
import midi.event.ControlChangeEvent;
import midi.event.NoteEvent;
import midi.event.ProgramChangeEvent;
import midi.meta.EndOfTrackEvent;
import midi.meta.KeySignatureEvent;
import midi.meta.TempoEvent;
import midi.meta.TimeSignatureEvent;

/**
 * First page of the tuner.
 */
public final class MainCanvas extends Canvas implements CommandListener,
        PlayerListener {
    /**
     * Parent application.
     */
    private GuitarTuner tuner;

    /**
     * Player used to generate string sounds.
     */
    private Player player;

    /**
     * Y-coordinates of the strings in the image.
     */
    private final static int[] stringOffsets = new int[] {
            36, 52, 68, 84, 99, 115
    };

    /**
     * Currently selected string.
     */
    private int selectedString;

    /**
     * Image containing the 6 strings.
     */
    private Image stringsImage;

    /**
     * Image containing the play indicator.
     */
    private Image playImage;

    /**
     * Image containing the stop indicator.
     */
    private Image stopImage;

    /**
     * Background image.
     */
    private Image backgroundImage;

    /**
     * True if a note is playing.
     */
    private boolean playing;

    /**
     * Play command.
     */
    private Command playCommand;

    /**
     * Exit command.
     */
    private Command exitCommand;

    /**
     * Settings command.
     */
    private Command settingsCommand;

    /**
     * About command.
     */
    private Command aboutCommand;

    /**
     * Test command.
     */
    private Command testCommand;

    /**
     * License command.
     */
    private Command licenseCommand;

    /**
     * Constructs a new MainCanvas.
     * @param tuner  the parent application
     */
    public MainCanvas(GuitarTuner tuner) {
        // Set fullscreen if small display
        setFullScreenMode(getHeight() <= 154 || getWidth() <= 176);

        this.tuner = tuner;

        // Play is the only OK-type command. The ITEM commands get priorities 1 to 5, where a lower
        // value means a more important command in MIDP: Test, Settings, View License, About, Exit.
        playCommand = new Command("Play", Command.OK, 3);
        addCommand(playCommand);
        testCommand = new Command("Test", Command.ITEM, 1);
        addCommand(testCommand);
        settingsCommand = new Command("Settings", Command.ITEM, 2);
        addCommand(settingsCommand);
        licenseCommand = new Command("View License", Command.ITEM, 3);
        addCommand(licenseCommand);
        aboutCommand = new Command("About", Command.ITEM, 4);
        addCommand(aboutCommand);
        exitCommand = new Command("Exit", Command.ITEM, 5);
        addCommand(exitCommand);

        // Only IOException is caught. A failed load leaves that image and every image after it
        // null.
        try {
            stringsImage = Image.createImage("/strings.png");
            playImage = Image.createImage("/play.png");
            stopImage = Image.createImage("/stop.png");
            backgroundImage = Image.createImage("/background.png");
        } catch (IOException ex) {
            // Missing images are ignored
        }

        setCommandListener(this);

        // The selection starts at index 1. Valid indices are 0 to 5, matching stringOffsets and
        // the note arrays of a tuning preset.
        selectedString = 1;
    }

    /**
     * Only END_OF_MEDIA is handled. The finished player is closed, so the state check in
     * keyPressed sees CLOSED and starts a new player on the next fire. The repaint switches the
     * marker back to stop.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            player.close();
            playing = false;
            repaint();
        }
    }

    public final void commandAction(Command command, Displayable disp) {
        if (command == playCommand) {
            startPlayback();
        } else if (command == exitCommand) {
            // Exit goes to SplashCanvas, which quits the application by itself after its delay.
            stopPlayback();
            Display.getDisplay(tuner).setCurrent(new SplashCanvas(tuner));
        } else if (command == settingsCommand) {
            stopPlayback();
            Display.getDisplay(tuner).setCurrent(new SettingsForm(tuner));
        } else if (command == testCommand) {
            stopPlayback();
            tuner.showSpectrum();
        } else if (command == licenseCommand) {
            stopPlayback();
            tuner.showLicense();
        } else if (command == aboutCommand) {
            stopPlayback();
            Display.getDisplay(tuner)
                    .setCurrent(new AboutScreen(tuner, this));
        }
    }

    protected final void keyPressed(int keyCode) {
        // Only negative key codes, mapped through getGameAction, are handled. The canvas is
        // repainted after every key either way.
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    // Up and down wrap around: up from string 0 selects 5, and down from 5 selects
                    // 0. Any change of string stops the current note.
                    selectedString--;
                    if (selectedString < 0) {
                        selectedString = 5;
                    }
                    stopPlayback();
                    break;
                case Canvas.DOWN:
                    selectedString++;
                    if (selectedString > 5) {
                        selectedString = 0;
                    }
                    stopPlayback();
                    break;
                case Canvas.FIRE:
                    // Fire stops a player that is still open and otherwise starts the selected
                    // note, so one key toggles the sound.
                    if (player != null && player.getState() != Player.CLOSED) {
                        stopPlayback();
                    } else {
                        startPlayback();
                    }
                    break;
            }
        }

        repaint();
    }

    protected final void paint(Graphics g) {
        int dx;
        int dy;

        int width;
        int height;

        Font font;
        int RISE;

        width = getWidth();
        height = getHeight();

        // Estimate the sizes and coordinates of the components
        if (width > stringsImage.getWidth()) {
            // The strings image is centred horizontally when the screen is wider than the image,
            // and pinned to the left edge otherwise. Vertically it is always centred, which gives
            // a negative dy when the image is taller than the screen.
            dx = (width - stringsImage.getWidth()) / 2;
        } else {
            dx = 0;
        }

        dy = (height - stringsImage.getHeight()) / 2;

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        // RISE is the font height, used below to place note names on their pegs.
        RISE = font.getHeight();

        // Background
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        // The background image is drawn only when it loaded.
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, width / 2, height / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }

        // We first draw the strings (the | graphic)
        g.drawImage(stringsImage, dx, dy, Graphics.LEFT | Graphics.TOP);

        // Draw the selection (play | stop)
        dx += 60;
        // The marker sits 60 pixels right of the image origin, on the selected string's line. Both
        // offsets are undone below so the peg loop works from the image origin again.
        dy += stringOffsets[selectedString];

        g.setColor(0xaaaaff);
        if (playing) {
            g.drawImage(playImage, dx - 8, dy - 8, Graphics.TOP
                    | Graphics.HCENTER);
        } else {
            g.drawImage(stopImage, dx - 8, dy - 8, Graphics.TOP
                    | Graphics.HCENTER);
        }

        dx -= 60;
        dy -= stringOffsets[selectedString];

        // Draw the peg heads
        g.setColor(0xffffff);

        for (int i = 0; i < 6; ++i) {
            int pegX;
            int pegY;

            // In Java (-i) % 2 is 0 for even i and -1 for odd i. The pegs therefore alternate
            // between 140 and 120 pixels right of the image origin: string 0 at dx + 140, string 1
            // at dx + 120.
            pegX = dx + 140 + 20 * ((-i) % 2);
            pegY = dy + stringOffsets[i];

            g.setColor(0xdddddd);
            // Each peg is drawn as a grey shadow rectangle, then a body 4 pixels up and left of
            // it, then a black outline 2 more pixels up and left. The body is yellow for the
            // selected string and white for the others.
            g.fillRoundRect(pegX - 6, pegY - 4, 16, 12, 6, 6);

            if (i == selectedString) {
                g.setColor(0xffff00);
            } else {
                g.setColor(0xffffff);
            }

            g.fillRoundRect(pegX - 10, pegY - 8, 24, 20, 6, 6);

            g.setColor(0x000000);
            g.drawRoundRect(pegX - 12, pegY - 10, 24, 20, 6, 6);

            // The note name is anchored at its bottom, half a font height below the peg's y, so
            // the text sits across the string line. Names come from the preset chosen by
            // Settings.tuningMode.
            g.drawString(Tunings.presets[Settings.tuningMode].noteNames[i],
                    pegX,
                    pegY + RISE / 2,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Stop the currently active playback.
     */
    public final void stopPlayback() {
        // An error from stop is ignored and the player is closed anyway. With no open player, this
        // method only clears the flag.
        if (player != null && player.getState() != Player.CLOSED) {
            try {
                player.stop();
            } catch (MediaException mx) {
                // Do nothing
            }
            player.close();
        }

        playing = false;
    }

    /**
     * Start playback of the selected string's note.
     */
    private void startPlayback() {
        try {
            MidiFile song;
            HeaderChunk header;
            TrackChunk track;
            TempoEvent tempoEvent;
            TimeSignatureEvent sigEvent;
            KeySignatureEvent keyEvent;
            ControlChangeEvent controlEvent;
            ProgramChangeEvent programEvent;
            NoteEvent noteEvent;
            EndOfTrackEvent endEvent;
            int note;
            int time;

            ByteArrayOutputStream baos;
            DataOutputStream dos;

            // Any player still open is stopped and closed before a new one is created, because the
            // field is about to be overwritten.
            if (player != null && player.getState() != Player.CLOSED) {
                try {
                    player.stop();
                } catch (MediaException mx) {
                    // Do nothing
                }
                player.close();
            }

            song = new MidiFile();
            header = new HeaderChunk();
            // One track, format 1, 120 ticks per quarter note.
            header.tracks = 1;
            header.format = 1;
            header.division = 120;
            song.header = header;
            track = new TrackChunk();
            time = 0;

            sigEvent = new TimeSignatureEvent(time);
            // MIDI stores the denominator as a power of two, so 4 and 2 mean 4/4 time. 24 clocks
            // per click and 8 thirty-seconds per quarter are the standard values.
            sigEvent.numerator = 4;
            sigEvent.denominator = 2;
            sigEvent.clocksPerClick = 24;
            sigEvent.thirtySecondsPerQuarter = 8;
            track.addEvent(sigEvent);

            keyEvent = new KeySignatureEvent(time);
            // No sharps or flats and a major key, which is C major.
            keyEvent.minor = 0;
            keyEvent.sharps = 0;
            track.addEvent(keyEvent);

            tempoEvent = new TempoEvent(time);
            // Tempo is given in microseconds per quarter note: 857142 is 70 beats a minute, so
            // one tick lasts about 7.1 ms here.
            tempoEvent.microseconds = 857142;
            track.addEvent(tempoEvent);

            controlEvent = new ControlChangeEvent(time, 0);
            controlEvent.controllerType = 0x7; // main volume
            // 0x7f is 127, the top of the 7-bit controller range.
            controlEvent.value = 0x7f;
            track.addEvent(controlEvent);

            controlEvent = new ControlChangeEvent(time, 0);
            controlEvent.controllerType = 0x5b; // reverberation
            // 0x37 is 55 out of 127.
            controlEvent.value = 0x37;
            track.addEvent(controlEvent);

            controlEvent = new ControlChangeEvent(time, 0);
            controlEvent.controllerType = 0xa; // pan
            // 0x3e is 62, slightly left of the centre value 64.
            controlEvent.value = 0x3e;
            track.addEvent(controlEvent);

            controlEvent = new ControlChangeEvent(time, 0);
            // Both bank select bytes are 0, so the program change below picks from the default
            // bank.
            controlEvent.controllerType = 0x0; // bank select MSB
            controlEvent.value = 0;
            track.addEvent(controlEvent);

            controlEvent = new ControlChangeEvent(time, 0);
            controlEvent.controllerType = 0x20; // bank select LSB
            controlEvent.value = 0;
            track.addEvent(controlEvent);

            programEvent = new ProgramChangeEvent(time, 0);
            // In General MIDI, zero-based program 24 is the nylon guitar. Settings.sound
            // shifts the instrument number, not the pitch.
            programEvent.program = 24 + Settings.sound;
            track.addEvent(programEvent);

            // The first note starts immediately, the following ones 50 ticks apart
            for (int i = 0; i < 10; ++i) {
                // The note number comes from the tuning preset's noteIndices for the selected
                // string. It is the same for all ten passes.
                note = Tunings.presets[Settings.tuningMode].noteIndices[selectedString];
                noteEvent = new NoteEvent(time, 0);
                noteEvent.note = note;
                noteEvent.velocity = 0x70;
                track.addEvent(noteEvent);
                // After the first pass time stays 50, so the end-of-track event after the loop is
                // also created with 50.
                time = 50;
                noteEvent = new NoteEvent(974, 0);
                noteEvent.note = note;
                // Velocity 0 ends the note, so each pair of events sounds it once, ten times in
                // all.
                noteEvent.velocity = 0;
                track.addEvent(noteEvent);
            }

            endEvent = new EndOfTrackEvent(time);
            track.addEvent(endEvent);
            song.tracks.addElement(track);
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // The whole file is written into the byte array before the player is built, because
            // createPlayer reads it from a ByteArrayInputStream with the audio/midi content type.
            song.writeTo(dos);
            dos.close();
            baos.close();
            player = Manager.createPlayer(new ByteArrayInputStream(baos
                    .toByteArray()), "audio/midi");
            // The listener is registered before start so that END_OF_MEDIA reaches playerUpdate.
            player.addPlayerListener(this);
            // The player is prefetched before its VolumeControl is requested, so the level is
            // applied before start. A player with no VolumeControl plays at its own level.
            player.prefetch();
            VolumeControl volume;
            volume = (VolumeControl) player.getControl("VolumeControl");
            if (volume != null) {
                // Settings.volume is passed to setLevel, which in MMAPI takes a level from 0 to
                // 100.
                volume.setLevel(Settings.volume);
            }
            player.start();
            // playing is set only after start succeeds. Any exception along the way, from building
            // the file to starting the player, is reported through tuner.showError with this
            // canvas.
            playing = true;
        } catch (Exception ex) {
            tuner.showError(ex.getMessage(), this);
        }
    }

}
