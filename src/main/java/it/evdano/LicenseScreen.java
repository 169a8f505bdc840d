/*
 * Shows a scrollable license text on a canvas and sends the user's agree or exit choice to the
 * tuner. The text is word-wrapped once, on the first paint, and kept in lines. Each paint also
 * stores contentHeight, which handleKey uses as its scroll limit, so downward scrolling stays
 * blocked until the first paint has run. Arrow keys, the 2 and 8 keys and a confirmation alert on
 * FIRE all come back through handleKey or commandAction.
 */
package it.evdano;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LicenseScreen extends Canvas implements CommandListener {
	private GuitarTuner tuner;

	private Command agreeCommand;
	private Command exitCommand;

	private Vector lines;
	private int scrollOffset;
	private int contentHeight;
	private Image downArrow;
	private Image upArrow;

	public LicenseScreen(GuitarTuner tuner) {
		// Full-screen mode is chosen when either dimension is small: a 176x208 screen qualifies by
		// its width alone.
		this.setFullScreenMode(getWidth() <= 176 || getHeight() <= 154);

		// If the first image fails to load, the second load is skipped too, so both arrow fields
		// stay null.
		try {
			upArrow = Image.createImage("/up.png");
			downArrow = Image.createImage("/down.png");
		} catch (Exception e) {
			// Silently ignore - arrows are just visual hints
		}

		this.tuner = tuner;

		agreeCommand = new Command("I Agree", Command.OK, 1);
		exitCommand = new Command("Exit", Command.EXIT, 2);

		this.addCommand(agreeCommand);
		this.addCommand(exitCommand);
		this.setCommandListener(this);
	}

	/**
	 * Any command other than agree quits, including the exit command on the confirmation alert.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == agreeCommand) {
			this.tuner.showTuner();
		} else {
			this.tuner.quit();
		}
	}

	// Scrolling and confirmation keys
	protected final void keyPressed(int key) {
		this.handleKey(key);
	}
	
	protected final void keyRepeated(int key) {
		this.handleKey(key);
	}

	private void handleKey(int key) {
		int scrollStep = 10;
		// The 40 pixels match the 20-pixel top and bottom margins used in paint.
		int viewportH = this.getHeight() - 40; // Visible area for text
		
		// Negative codes are device-specific keys and go through getGameAction; non-negative codes
		// are standard key codes such as the digits.
		if (key < 0) {
			int action = this.getGameAction(key);
			switch (action) {
				case Canvas.UP:
					// Scrolling up only moves when a full step remains, so the offset never drops
					// below 0.
					if (scrollOffset >= scrollStep) {
						scrollOffset -= scrollStep;
					}
					break;
				case Canvas.DOWN:
					// The limit can be overshot by less than one step: with a limit of 125, an
					// offset of 120 still moves to 130. Before the first paint, contentHeight is
					// 0, so the limit is negative and nothing scrolls.
					if (scrollOffset < contentHeight - viewportH) {
						scrollOffset += scrollStep;
					}
					break;
				case Canvas.FIRE:
					// Ask for confirmation with the same agree/exit commands
					Alert alert = new Alert("Warning!", "Do you agree?", null, AlertType.CONFIRMATION);
					alert.setTimeout(Alert.FOREVER);
					alert.addCommand(this.agreeCommand);
					alert.addCommand(this.exitCommand);
					alert.setCommandListener(this);
					Display.getDisplay(this.tuner).setCurrent(alert);
					break;
			}
		} else {
			// Numeric keys also scroll
			switch (key) {
				case Canvas.KEY_NUM2: // Up (2)
					if (scrollOffset >= scrollStep) scrollOffset -= scrollStep;
					break;
				case Canvas.KEY_NUM8: // Down (8)
					if (scrollOffset < contentHeight - viewportH) scrollOffset += scrollStep;
					break;
			}
		}
		// Repaints after every key, even when the offset did not change.
		this.repaint();
	}

	protected final void paint(Graphics g) {
		int width = this.getWidth();
		int height = this.getHeight();

		// Clear background
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);

		g.setColor(0x000000);
		// The same small proportional font measures the wrap widths and draws the text, so the
		// measured widths match what is drawn.
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);

		// Word wrap logic (only when list is null)
		if (lines == null) {
			lines = new Vector();
			int lineStart = 0;
			int lastSpace = 0;
			StringBuffer currentLine = new StringBuffer();
			String text = 
				"This software is FREE\n" +
				"For more FREE applications\n" +
				" visit\n" +
				"www.mobileapps.example\n" +
				"\n" +
				"LICENSE AGREEMENT\n" +
				"\n" +
				"IMPORTANT - READ BEFORE COPYING, INSTALLING OR USING\n" +
				"\n" +
				"Do not use or load this software and any associated materials until you have carefully read the following terms and conditions. By installing or using this software you agree to the terms and conditions of the following Free License Agreement and Limited Warranty.\n" +
				"\n" +
				"TERMS AND CONDITIONS\n" +
				"\n" +
				"1. You are granted a non-exclusive license to use this Software subject to your compliance with all of the terms and conditions of this Freeware License.\n" +
				"\n" +
				"2. You are granted to reproduce, display, distribute, share and transmit this Software provided that you keep this copyright notice and disclaimer of warranty intact. You must not charge money or fees for this Software product to anyone except to cover distribution costs. \n" +
				"\n" +
				"3. You are only granted a license for the machine-readable object code portion of this Software. You may not modify, enhance, reverse engineer or otherwise alter the Software from its current state.\n" +
				"\n" +
				"4. You will not have any proprietary rights in and to the Software. You acknowledge and agree that the Licensor retains all copyrights and other proprietary rights in and to the Software.\n" +
				"\n" +
				"5. Use within the scope of this license is free of charge and no royalty or licensing fees shall be payable by you. Use beyond the scope of this license shall constitute copyright infringement.\n" +
				"\n" +
				"DISCLAIMER OF WARRANTY\n" +
				"\n" +
				"6. This Software is provided free of charge.  To the extent permitted by applicable law, this Software is provided to you \"AS IS\" without warranty of any kind, either express or implied, including, without limitation, the implied warranties of merchantability, fitness for a particular purpose, or noninfringement. The copyright holders makes no warranty that all errors have been or can be eliminated from this Software. This Software is provided with all faults and the entire risk is with you.\n" +
				"\n" +
				"LIMITATION OF LIABILITY\n" +
				"\n" +
				"IN NO EVENT SHALL THE COPYRIGHT HOLDERS OR ANYONE DISTRIBUTING THIS SOFTWARE BE LIABLE OR RESPONSIBLE FOR ANY DAMAGES OR OTHER LIABILITY, WHETHER IN CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.\n" +
				"\n" +
				"If you do not agree with this License Agreement you must not use this Software. This License Agreement is subject to change without notice.";

			for (int i = 0; i < text.length(); ++i) {
				char ch = text.charAt(i);
				// lastSpace keeps the index of the most recent space, so a line that grows too
				// wide is cut back to the end of the last whole word.
				if (ch == ' ') lastSpace = i;
				
				// A newline flushes the buffer, so each "\n\n" produces an empty string that is
				// drawn as a blank row.
				if (ch == '\n') {
					lines.addElement(currentLine.toString());
					currentLine = new StringBuffer();
					lineStart = i + 1;
					continue;
				}
				
				currentLine.append(ch);
				// Lines may be at most width - 20 pixels wide. The substring stops before
				// lastSpace, so the overflowing word moves to the next line.
				if (g.getFont().stringWidth(currentLine.toString()) > (width - 20)) {
					String line = text.substring(lineStart, lastSpace);
					lines.addElement(line);
					// Resuming after the last space drops that space from the next line, and the
					// width check runs again from there; a single word wider than the line would
					// wrap at the stale lastSpace.
					i = lastSpace; // Move pointer back to the last space
					currentLine = new StringBuffer();
					lineStart = i + 1;
				}
			}
			// The text after the last newline or wrap becomes the final line.
			lines.addElement(text.substring(lineStart));
		}


		// Top and bottom margins reserved for the arrows
		int topMargin = 20; int bottomMargin = 20;
		// Three pixels of leading separate the rows.
		int lineHeight = font.getHeight() + 3;
		
		// Two extra rows are added to the height: 50 lines at 15 pixels each give 780.
		int fullTextHeight = (lines.size() + 2) * lineHeight;
		// y is advanced before each draw, so the first line sits one lineHeight below the top
		// margin.
		int y = topMargin - scrollOffset;

		// Arrow up if we scrolled down
		if (scrollOffset > 0) {
			g.drawImage(upArrow, width / 2, 0, Graphics.TOP | Graphics.HCENTER);
		}

		// Draw current lines with scroll offset
		contentHeight = fullTextHeight;
		// Clipping to the band between the margins keeps the text out of the arrow areas.
		g.setClip(0, topMargin, width, height - topMargin - bottomMargin);
			for (int i = 0; i < lines.size(); ++i) {
				y += lineHeight;
				// Draw if inside visible range
				if (y > 0 && y <= height - bottomMargin) {
					g.drawString((String)lines.elementAt(i), width / 2, y, Graphics.TOP | Graphics.HCENTER);
				}
			}
		

		// Arrow down if there's more content
		if (y >= (height - bottomMargin - lineHeight)) {
			// The clip is stretched to the bottom edge so the arrow, anchored at height, can be
			// drawn in the bottom margin.
			g.setClip(0, topMargin, width, height);
			g.drawImage(downArrow, width / 2, height, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
