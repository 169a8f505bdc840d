package it.evdano;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The app's MIDlet - entry class instantiated from the Java Application
 * Management Software on the phone. Its lifetime coincides with the app's.
 * It creates the app screens and switches between them.
 * In particular, it keeps a reference to the MainCanvas screen which
 * displays the tuner.
 *
 */
public class GuitarTuner extends MIDlet {
    
	private SplashScreen splashScreen;
	private MainCanvas tunerScreen;

    private TunerCanvas spectrumScreen;
    

    protected void startApp() {
    	// startApp runs again after every resume. The null check keeps the splash and tuner
    	// screens created only once.
    	if (this.splashScreen == null) {
    		this.splashScreen = new SplashScreen (this);
	        Display.getDisplay (this).setCurrent (this.splashScreen);
	        // always create the main tuner screen
			this.tunerScreen = new MainCanvas (this);
    	}
    }
    

    protected void destroyApp (boolean unconditional) {
    	// tunerScreen exists only after the first startApp, so a destroy before that throws
    	// NullPointerException.
    	this.tunerScreen.stopPlayback ();
    }
    

    protected void pauseApp () {}
    

    public final void quit () {
    	this.destroyApp (true);
        this.notifyDestroyed ();
    }
    
    
    public final void showStartScreen () {
    	try {
    		// true leads to the license screen, false to the tuner. Any exception is shown as an
    		// alert with no return screen.
    		if (SettingsStore.initSettings ()) {
    			showLicense ();
    		} else {
    			showTuner ();
    		}
    	} catch (Exception e) {
    		this.showError (e.getMessage (), null);
    	}
    }
    
    
    public final void showTuner () {
        Display.getDisplay (this).setCurrent (this.tunerScreen);
    }    	

    
    public final Displayable getTunerScreen () {
    	return this.tunerScreen;
    }
    
    
    public final void showSpectrum () {
    	if (this.spectrumScreen == null)
    		this.spectrumScreen = new TunerCanvas (this);
    	Display.getDisplay (this).setCurrent (this.spectrumScreen);
    }
    
    
    public final void showLicense () {
    	Display.getDisplay (this).setCurrent (new LicenseScreen (this));
    }
    
    
    /**
     * With a null destRetScreen, the display returns to its default after the alert is dismissed.
     */
    public final void showError (String text, Displayable destRetScreen) {
    	Alert alert = new Alert ("Error!", text, null, AlertType.ERROR);
        alert.setTimeout (Alert.FOREVER);
        if (destRetScreen != null) {
        	Display.getDisplay (this).setCurrent (alert, destRetScreen);
        } else {
        	Display.getDisplay (this).setCurrent (alert);
        }
    }
    
   
}
