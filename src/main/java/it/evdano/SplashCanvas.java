/*
 * Shows a credits screen of centred text lines. A background thread started in the constructor
 * waits about four seconds and then calls tuner.quit(), so showing this canvas ends the
 * application.
 */
package it.evdano;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Splash screen informing about developer and company.
 */
final class SplashCanvas extends Canvas implements Runnable {
	/**
	 * Parent application.
	 */
	private GuitarTuner tuner;

	/**
	 * Create a new SplashCanvas.
	 * @param tuner  the parent application
	 */
	SplashCanvas(GuitarTuner tuner) {
		// Set fullscreen if small display
		setFullScreenMode(getHeight() <= 154 || getWidth() <= 176);

		this.tuner = tuner;
		// The thread starts at construction, so the delay counts from when the canvas is created.
		new Thread(this).start();
	}

	public final void run() {
		synchronized (this) {
			try {
				// Nothing in this class calls notify, so the wait normally runs the full 4000 ms.
				// An interrupt also falls through to quit.
				wait(4000);
			} catch (InterruptedException ie) {
				// Nothing to do here
			}

			tuner.quit();
		}
	}

	public final void paint(Graphics g) {
		Font font;
		int width;
		int height;
		int RISE;
		int center;

		width = getWidth();
		height = getHeight();

		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);

		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		g.setFont(font);

		g.setColor(0x000000);
		RISE = font.getHeight();
		// Each row advances by the font height plus 6 pixels.
		RISE += 6;

		// The baselines span 7 rows from first to last, with one row left blank. Starting at
		// (height - 7 * RISE) / 2 centres the block vertically.
		center = height - 7 * RISE;
		center /= 2;

		g.drawString("Guitar Tuner Mobile", width / 2, center,
				Graphics.BASELINE | Graphics.HCENTER);
		center += RISE;

		g.drawString("Ver. 3.0", width / 2, center, Graphics.BASELINE
				| Graphics.HCENTER);
		center += RISE;

		g.drawString("by", width / 2, center, Graphics.BASELINE
				| Graphics.HCENTER);
		center += RISE;

		g.drawString("Example Studio", width / 2, center,
				Graphics.BASELINE | Graphics.HCENTER);
		center += RISE;
		center += RISE;

		g.drawString("For more FREE applications", width / 2, center,
				Graphics.BASELINE | Graphics.HCENTER);
		center += RISE;

		g.drawString("visit", width / 2, center, Graphics.BASELINE
				| Graphics.HCENTER);
		center += RISE;

		// The last line is drawn in bold.
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString("www.mobiletools.example", width / 2, center,
				Graphics.BASELINE | Graphics.HCENTER);
	}
}
