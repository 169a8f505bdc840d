/*
 * Shows a scrollable help page on a canvas. The first paint splits a built-in text into lines that
 * fit the screen width, replaces marker lines with loaded drawings, and keeps the result in a
 * Vector that later paints reuse. Key handlers change scrollOffset and repaint. Paint recomputes
 * contentHeight every time, and handleKey reads it to limit downward scrolling, so that limit
 * depends on a paint having already run. A 20-pixel band at the top and bottom holds the arrow
 * images, and content is clipped between the bands. Close or the fire key returns to the tuner's
 * spectrum screen.
 */
package it.evdano;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Help page explaining how to use the tuner application.
 */
public final class HelpCanvas extends Canvas implements CommandListener {
    /**
     * Parent application.
     */
    private GuitarTuner tuner;

    /**
     * Lines of text and images comprising the form.
     */
    private Vector lines;
    
    /**
     * Vertical offset applied to content.
     */
    private int scrollOffset;
    
    /**
     * Number of pixels scrolled when an up or down key is pressed.
     */
    private int scrollStep = 10;
    
    /**
     * Real height of the page.
     */
    private int contentHeight;

    /**
     * "Up" arrow image.
     */
    private Image upImage;
    
    /**
     * "Down" arrow image.
     */
    private Image downImage;
    
    /**
     * The drawings included in the page.
     */
    private Image[] helpImages;
    
    /**
     * Close command.
     */
    private Command closeCommand;
    
    /**
     * Creates a new HelpCanvas.
     * @param tuner  the parent application
     */
    public HelpCanvas(GuitarTuner tuner) {
        // Only screens 176 pixels wide or narrower switch to full-screen mode.
        if (getWidth() <= 176) {
            setFullScreenMode(true);
        }
        
        // A failed load is swallowed. The image that failed and every image after it stay null,
        // and helpImages itself stays null if an arrow image fails first.
        try {
            upImage = Image.createImage("/up.png");
            downImage = Image.createImage("/down.png");
            // Indices 0 to 5 correspond to the "!IMGn" markers in the help text that paint parses.
            helpImages = new Image[6];
            helpImages[0] = Image.createImage("/help_a.png");
            helpImages[1] = Image.createImage("/help_b.png");
            helpImages[2] = Image.createImage("/help_c.png");
            helpImages[3] = Image.createImage("/help_d.png");
            helpImages[4] = Image.createImage("/help_e.png");
            helpImages[5] = Image.createImage("/help_f.png");
        } catch (Exception ex) {
            // Missing images are ignored
        }
        
        this.tuner = tuner;
        
        closeCommand = new Command("Close", Command.OK, 1);
        addCommand(closeCommand);
        
        setCommandListener(this);
    }

    /**
     * Only the Close command is handled. It returns to the spectrum screen, the same as the fire
     * key in handleKey.
     */
    public final void commandAction(Command command, Displayable disp) {
        if (command == closeCommand) {
            tuner.showSpectrum();
        }
    }

    /**
     * Handle a key press.
     * @param keyCode  the code of the key pressed
     */
    protected final void keyPressed(int keyCode) {
        handleKey(keyCode);
    }
    
    /**
     * Handle a repeated key.
     * @param keyCode  the code of the key pressed
     */
    protected final void keyRepeated(int keyCode) {
        // Each repeat scrolls by the current step and then widens the step by one pixel, so a held
        // key speeds up. After a press and three repeats the page has moved 10 + 10 + 11 + 12 = 43
        // pixels.
        handleKey(keyCode);
        ++scrollStep;
    }
    
    protected final void keyReleased(int keyCode) {
        // Releasing any key restores the starting step of 10 pixels.
        scrollStep = 10;
    }
    
    /**
     * Handle a key event.
     * @param keyCode  the code of the key pressed
     */
    private void handleKey(int keyCode) {
        int viewHeight;
        // The visible area leaves out the two 20-pixel arrow bands, which matches the clip
        // rectangle set in paint.
        viewHeight = (getHeight() - 40);
        
        // Negative key codes are mapped through getGameAction to joypad directions. Non-negative
        // codes are compared with the 2 and 8 number keys, which scroll the same way as up and
        // down.
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    // Scrolling up moves a whole step, or to the top when less than a step is left,
                    // so scrollOffset never goes below 0.
                    if (scrollOffset >= scrollStep) {
                        scrollOffset -= scrollStep;
                    } else {
                        scrollOffset = 0;
                    }
                    break;
                case Canvas.DOWN:
                    // The check comes before the add, so the offset can end up to one step past
                    // contentHeight - viewHeight.
                    if (scrollOffset < contentHeight - viewHeight) {
                        scrollOffset += scrollStep;
                    }
                    break;
                case Canvas.FIRE:
                    // Fire leaves the page, the same as the Close command.
                    tuner.showSpectrum();
                    break;
            }
        } else {
            switch (keyCode) {
                case Canvas.KEY_NUM2:
                    if (scrollOffset >= scrollStep) {
                        scrollOffset -= scrollStep;
                    } else {
                        scrollOffset = 0;
                    }
                    break;
                case Canvas.KEY_NUM8:
                    if (scrollOffset < contentHeight - viewHeight) {
                        scrollOffset += scrollStep;
                    }
                    break;
            }
        }
        
        repaint();
    }

    protected final void paint(Graphics g) {
        int width;
        int height;
        int lineHeight;
        int lineStart;
        int lastSpace;
        int offset;
        StringBuffer currentLine;
        
        char c;
        String line;
        Image image;
        Font font;
        
        width = getWidth();
        height = getHeight();

        // Background
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        
        g.setColor(0x000000);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);

        int i;
        String text;
        offset = 0;
        lineStart = offset;
        lastSpace = offset;
        currentLine = new StringBuffer();
        
        // The lines are built only once, on the first paint, because wrapping needs the Graphics
        // font and the canvas width. Later paints reuse them without wrapping again.
        if (lines == null) {
            lines = new Vector();
            
            // Split the text
            text = "Guitar Tuner Help\n" +
"\n" +
"STEP 1\n" +
"Set the right note using the joypad.\n" + "!IMG0\n" +
"\n" +
"STEP 2\n" +
"Put the phone near the guitar hole, then press the record command and simultaneously pinch the string.\n" +
"!IMG1\n" + "\n" +
"Note:On Nokia phones to avoid the continuous authorization request go to " +
"Tools -> Application Manager, select the application then click Options->Suite Settings and set to 'Ask first time' the Multimedia section.\n" +
"\n" +
"STEP 3\n" +
"See the spectral analisys.\n" +
"!IMG2\n" +
"\n" +
"This is a wrong test: the microphone has picked up too much noise or the note selected is wrong.\n" +
"\n!IMG3\n" +
"\n" +
"This is a good test: the note is too sharp.\n" +
"\n" +
"!IMG4\n" +
"\n" +
"This is a good test: the note is too flat.\n" +
"\n" +
"!IMG5\n" +
"\n" +
"This is a well tuned string.\n A clean sound with only one line in the spectrum. This is a really good guitar.";
            
            // The loop walks the text one character at a time. currentLine collects the characters
            // since lineStart, and lastSpace remembers the latest space where a line can be
            // broken.
            while (offset < text.length()) {
                c = text.charAt(offset);
                
                if (c == ' ') {
                    lastSpace = offset;
                }
                
                // A newline ends the current line and is not kept. A line of the form "!IMGn" is
                // stored as helpImages entry n instead of as text.
                if (c == '\n') {
                    line = currentLine.toString();
                    
                    if (line.startsWith("!IMG")) {
                        // The digits after the four marker characters are parsed as the image
                        // index.
                        i = Integer.parseInt(line.substring(4));
                        lines.addElement(helpImages[i]);
                    } else {
                        lines.addElement(line);
                    }
                    
                    // Incrementing offset before continuing skips the newline, so the next line
                    // starts right after it.
                    lineStart = ++offset;
                    currentLine = new StringBuffer();
                    continue;
                }
                
                currentLine.append(c);
                // The width is measured after every character, so a break happens at the first
                // character that makes the line wider than width - 20 pixels. Centred, this leaves
                // about 10 pixels of margin on each side.
                i = g.getFont().stringWidth(currentLine.toString());
                
                if (i > width - 20) {
                    // The line is cut at the last space. offset is moved back to that space and
                    // then incremented below, and the next line starts after it, so the space is
                    // dropped and wrapping restarts from the next word.
                    line = text.substring(lineStart, lastSpace);
                    lines.addElement(line);
                    offset = lastSpace;
                    lineStart = lastSpace + 1;
                    currentLine = new StringBuffer();
                }

                ++offset;
            }
            
            // The text does not end with a newline, so the characters after the last break are
            // added here as the final line.
            line = text.substring(lineStart);
            lines.addElement(line);
        }
        
        // Each text row gets 3 pixels of spacing on top of the font height.
        lineHeight = font.getHeight() + 3;
        // Drawing starts 20 pixels down, below the up-arrow band, and is moved up by the scroll
        // position.
        offset = 20 - scrollOffset;
        
        // The up arrow is drawn before the clip is set, so it lands in the top band. It appears
        // only when the page is scrolled.
        if (scrollOffset > 0) {
            g.drawImage(upImage, width / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        
        // The total height is summed on every paint. Each text row counts lineHeight, each image
        // counts its own height, and two extra rows are added as a bottom margin.
        contentHeight = 0;
        
        for (int j = 0; j < lines.size(); ++j) {
            if (lines.elementAt(j) instanceof String) {
                contentHeight += lineHeight;
            } else {
                image = (Image) lines.elementAt(j);
                contentHeight += image.getHeight();
            }
        }
        
        contentHeight += 2 * lineHeight;
        
        // Content is clipped to the band between the two arrows, which is height - 40 pixels tall.
        g.setClip(0, 20, width, height - 40);
        
        for (int j = 0; j < lines.size(); ++j) {
            if (lines.elementAt(j) instanceof String) {
                // Items that start below the bottom band are not drawn, but their heights still
                // advance offset.
                if (offset <= height - 20) {
                    g.drawString((String) lines.elementAt(j),
                            width / 2,
                            offset,
                            Graphics.TOP | Graphics.HCENTER);
                }
                offset += lineHeight;
            } else {
                image = (Image) lines.elementAt(j);

                if (offset <= height - 20) {
                    g.drawImage(image, width / 2, offset,
                            Graphics.TOP | Graphics.HCENTER);
                }

                offset += image.getHeight();
            }
        }
        
        // The down arrow appears when the last item ends within one row of the bottom band or
        // further down, meaning more content may lie below. The clip is widened first so the arrow
        // can be drawn at the bottom edge.
        if (offset >= height - 20 - lineHeight) {
            g.setClip(0, 20, width, height);
            g.drawImage(downImage, width / 2, height, Graphics.BOTTOM
                    | Graphics.HCENTER);
        }

    }    
}
