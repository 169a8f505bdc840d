package it.evdano;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator's Headless phone (the 240x320 device of the start command,
 * with its file record store under user.home) and drives it as a user does: soft-key commands,
 * keys, and what the current screen draws.
 */
final class Phone {

    /**
     * Where the file record store of the Headless phone lives; deleting it makes the next start a
     * first run.
     */
    static final File STORE = new File(System.getProperty("user.home"), ".microemulator");

    /** Starts the MIDlet; a first run starts with no record store. */
    static void start(boolean firstRun) {
        if (firstRun) {
            delete(STORE);
        }
        // "--rms file" keeps records on disk under STORE between starts, which start(false) and
        // stored() rely on.
        Headless.main(new String[] {"--rms", "file", "--device", "org/microemu/device/large/device.xml",
                "it.evdano.GuitarTuner"});
    }

    /** Starts the MIDlet on a new phone and waits past the splash to the strings screen. */
    static void startOnStrings() {
        start(true);
        waitFor("LicenseScreen");
        command("I Agree");
        waitFor("MainCanvas");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static String screen() {
        Displayable current = current();
        return current == null ? null : current.getClass().getSimpleName();
    }

    /**
     * The MIDlet counts as ended once the current MIDlet is the Launcher.
     */
    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
    }

    /**
     * Polls every 50 ms for up to 8 s for a screen whose simple class name matches; fails naming
     * the screen shown.
     */
    static Displayable waitFor(String screen) {
        long end = System.currentTimeMillis() + 8000;
        while (!screen.equals(screen())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + screen + ", shows " + screen());
            }
            sleep(50);
        }
        return current();
    }

    /** Chooses a command of the current screen, as its soft key or menu does. */
    static void command(String label) {
        // Labels are collected only for the failure message.
        List<String> labels = new ArrayList<String>();
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                // Fires the command at the current screen, then settles, so any screen change has
                // happened when this returns.
                display().commandAction(command, current());
                settle();
                return;
            }
            labels.add(command.getLabel());
        }
        throw new AssertionError(screen() + " has no command " + label + ", only " + labels);
    }

    /** Presses and releases the key of a game action (Canvas.UP, FIRE...). */
    static void key(int gameAction) {
        // Game actions map to key codes only through a Canvas, so the current screen must be one;
        // on a Form the cast throws.
        keyCode(((Canvas) current()).getKeyCode(gameAction));
    }

    /**
     * Press, release, then settle, so the key handlers have run before the caller paints or
     * asserts.
     */
    static void keyCode(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    /** Paints the current screen and returns what it drew. */
    static Drawing paint() {
        final Drawing drawing = new Drawing();
        // Painted on the event thread, so painting does not run at the same time as key handling.
        onEventThread(new Runnable() {
            public void run() {
                display().paint(drawing);
            }
        });
        return drawing;
    }

    /**
     * Waits until MicroEmulator's event thread has handled the events sent so far, and the events
     * that their handling queued (a screen change, say).
     */
    static void settle() {
        Runnable nothing = new Runnable() {
            public void run() {
            }
        };
        // Two rounds: one round would return before the events that were queued while the first
        // events were handled.
        onEventThread(nothing);
        onEventThread(nothing);
    }

    /** Runs on the event thread, where the phone handles keys and paints, after what is queued. */
    static void onEventThread(final Runnable action) {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the action only after the events already queued on the display.
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                action.run();
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }

    /** Record 1 of the "GT" store: tuning mode, guitar type, volume. */
    static int[] stored() throws Exception {
        // Opened without creating it, so this throws if the store was never written.
        RecordStore store = RecordStore.openRecordStore("GT", false);
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // Closing before reading is fine because getRecord has already returned the record's
        // bytes.
        store.closeRecordStore();
        // Read in record order, each int as four bytes with the high byte first.
        return new int[] {data.readInt(), data.readInt(), data.readInt()};
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds fields declared on the object's own class only, not inherited
        // ones; setAccessible opens private fields.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        // Children go first because a folder deletes only when empty; a failed delete is ignored.
        file.delete();
    }

    /** One drawing call: what it drew, in the colour set then. */
    static final class Op {
        final String kind;
        final String text;
        final int color;
        /**
         * Numbers as passed: x, y for strings; x, y, anchor for images; the call's own arguments
         * otherwise.
         */
        final int[] at;

        Op(String kind, String text, int color, int[] at) {
            this.kind = kind;
            this.text = text;
            this.color = color;
            this.at = at;
        }
    }

    /** A Graphics that records the screen's drawing calls instead of drawing. */
    static final class Drawing extends Graphics {
        final List<Op> ops = new ArrayList<Op>();
        private int color;
        private Font font = Font.getDefaultFont();

        List<Op> all(String kind) {
            List<Op> found = new ArrayList<Op>();
            for (Op op : ops) {
                if (op.kind.equals(kind)) {
                    found.add(op);
                }
            }
            return found;
        }

        List<String> texts() {
            List<String> texts = new ArrayList<String>();
            for (Op op : all("string")) {
                texts.add(op.text);
            }
            return texts;
        }

        private void add(String kind, int... at) {
            ops.add(new Op(kind, null, color, at));
        }

        public void drawString(String text, int x, int y, int anchor) {
            // The anchor of a string is not recorded.
            ops.add(new Op("string", text, color, new int[] {x, y}));
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            ops.add(new Op("image", null, color, new int[] {x, y, anchor}));
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
            add("line", x1, y1, x2, y2);
        }

        public void fillRect(int x, int y, int width, int height) {
            add("fillRect", x, y, width, height);
        }

        public void drawRect(int x, int y, int width, int height) {
            add("rect", x, y, width, height);
        }

        public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
            // The arc sizes are dropped.
            add("fillRoundRect", x, y, width, height);
        }

        public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
            add("roundRect", x, y, width, height);
        }

        public void setColor(int rgb) {
            // Alpha bits are dropped, so colours compare as 0xRRGGBB; for example, 0xffffff00 is
            // recorded as 0xffff00.
            color = rgb & 0xffffff;
        }

        public int getColor() {
            return color;
        }

        public void setFont(Font font) {
            this.font = font;
        }

        public Font getFont() {
            return font;
        }

        /**
         * Clipping and translation are ignored, so every op keeps the coordinates it was called
         * with.
         */
        public void setClip(int x, int y, int width, int height) {
        }

        public void clipRect(int x, int y, int width, int height) {
        }

        public void translate(int x, int y) {
        }

        public int getTranslateX() {
            return 0;
        }

        public int getTranslateY() {
            return 0;
        }
    }
}
