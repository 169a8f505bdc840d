package it.evdano;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen that displays a splash image.
 * After 3 seconds it asks the MIDlet to show the start screen.
 *
 */
final class SplashScreen extends Canvas implements Runnable {

	private Image splashImage;
	private GuitarTuner tuner;
	
	
	SplashScreen (GuitarTuner tuner) {
		this.tuner = tuner;
		// go fullscreen on small screens
		setFullScreenMode (getHeight () <= 154 || getWidth () <= 176);
		try {
			this.splashImage = Image.createImage ("/splash.png");
		} catch (IOException e) {
			e.printStackTrace ();
		}
		// start the waiting thread
		new Thread (this).start ();
	}
	

    public final void run () {
    	// wait needs the monitor. Nothing calls notify, so the splash stays for the full 3 s
    	// unless interrupted.
    	synchronized (this) {
    		try {
    			wait (3000);
    		} catch (InterruptedException e) {
    		}
    		// call midlet
    		this.tuner.showStartScreen ();
    	}
    }
    

    /**
     * Clears the screen and draws the splash image centered; the image is drawn only once.
     */
	public final void paint (Graphics g) {
		final int width = getWidth ();
		final int height = getHeight ();
        g.setColor (0xFFFFFF);
        g.fillRect (0, 0, width, height);
        // After the first paint the image is dropped, so repaints show only white. It is also null
        // if loading failed.
        if (this.splashImage != null) {
        	g.drawImage (this.splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
	        this.splashImage = null;
        }
	}
	

}
