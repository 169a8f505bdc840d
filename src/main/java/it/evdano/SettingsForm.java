package it.evdano;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsForm extends Form implements CommandListener {

	private GuitarTuner tuner;
	private Command saveCommand;
	private Command backCommand;
	/**
	 * The controls are static, so every new form replaces them for all instances.
	 */
	private static ChoiceGroup guitarTypeGroup;
	private static ChoiceGroup tuningModeGroup;
	private static Gauge volumeGauge;
	
	
	public SettingsForm (GuitarTuner tuner) {
		super ("Guitar Tuner");
		this.tuner = tuner;

		append ("Settings");
		
		// carichiamo le impostazioni salvate
		try {
			// Load failures are ignored, and the current Settings values are used.
			SettingsStore.loadSettings ();
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}

		// controls initialization

		guitarTypeGroup = new ChoiceGroup ("Guitar Type:", ChoiceGroup.POPUP);
		guitarTypeGroup.append ("Acoustic Nylon", null);
		guitarTypeGroup.append ("Acoustic Steel", null);
		guitarTypeGroup.append ("Electric Jazz", null);
		guitarTypeGroup.append ("Electric Clean", null);
		tuningModeGroup = new ChoiceGroup ("Tuning Mode:", ChoiceGroup.POPUP);
		for (int i = 0; i < Tunings.presets.length; i++) {
			tuningModeGroup.append (Tunings.presets[i].name, null);
		}
		// The gauge range is 0..100, so the volume must lie in that range.
		volumeGauge = new Gauge ("Volume:", true, 100, Settings.volume);
		
		// guitarTypeGroup has only 4 entries and tuningModeGroup one per preset. A stored index
		// outside these ranges throws IndexOutOfBoundsException.
		guitarTypeGroup.setSelectedIndex (Settings.sound, true);
		tuningModeGroup.setSelectedIndex (Settings.tuningMode, true);

		append (guitarTypeGroup);
		append (tuningModeGroup);
		append (volumeGauge);
		this.saveCommand = new Command ("Save", Command.OK, 1);
		this.backCommand = new Command ("Back", Command.BACK, 2);
		this.setCommandListener (this);
		addCommand (this.saveCommand);
		addCommand (this.backCommand);
	}    
	
	
	public final void commandAction (Command command, Displayable nextDisplayable) {
		if (command == this.backCommand) {
			this.tuner.showTuner ();
		} else if (command == this.saveCommand) {
			try {
				Settings.sound = guitarTypeGroup.getSelectedIndex ();
				Settings.tuningMode = tuningModeGroup.getSelectedIndex ();
				Settings.volume = volumeGauge.getValue ();
				// salviamo le impostazioni su RMS
				RecordStore rs;
				rs = RecordStore.openRecordStore ("GT", true);
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream ();
				DataOutputStream sos = new DataOutputStream (bos);
				
				// Record layout: tuningMode, sound, volume, as three ints. Any
				// reader of the "GT" store must use this same order.
				sos.writeInt(Settings.tuningMode);
				sos.writeInt(Settings.sound);
				sos.writeInt(Settings.volume);
				
				byte [] rec = bos.toByteArray ();
				sos.close();
				bos.close();
				try {
					// The settings live in record 1. On a new store the first addRecord gets id 1,
					// so later saves overwrite it.
					rs.setRecord (1, rec, 0, rec.length);
				} catch (InvalidRecordIDException e) {
					// la prima volta il record 1 non c'è quindi lo aggiungiamo
					rs.addRecord (rec, 0, rec.length);
				} finally {
					// closed also when the write fails
					rs.closeRecordStore ();
				}
			} catch (Exception e){
				this.tuner.showError (e.getMessage (), this);
				return;
			}
			// confermiamo il salvataggio con un messaggio
			Alert alert = new Alert ("Warning!", "Data Saved.", null, AlertType.INFO);
			alert.setTimeout (3000);
			Display.getDisplay (this.tuner).setCurrent (alert, this.tuner.getTunerScreen ());	
		}
	}
	
	
}
