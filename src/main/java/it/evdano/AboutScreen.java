/*
 * Shows a static about page: white background and centred lines of small proportional text, with
 * the last line in bold. The only command is Ok, which makes the screen passed to the constructor
 * current again.
 */
package it.evdano;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class AboutScreen extends Canvas implements CommandListener {
    private Command okCommand;
    private GuitarTuner tuner;
    private Displayable returnScreen;
    
    AboutScreen(GuitarTuner tuner, Displayable returnScreen) {
        // Go fullscreen on small screens.
        setFullScreenMode((getHeight() <= 154) || (getWidth() <= 176));
        this.tuner = tuner;
        this.returnScreen = returnScreen;
        okCommand = new Command("Ok", Command.OK, 0);
        addCommand(okCommand);
        setCommandListener(this);
    }
    
    public final void paint(Graphics g) {       
        int scrHeight =getHeight();
        int scrWidth  =getWidth();

        // Fill the whole canvas first so that nothing from the previous screen shows between the
        // lines of text.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, scrWidth, scrHeight); 
        
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0x000000);
        // Centres the block vertically, because there are seven line steps from the first baseline
        // to the last. With a font height of 12 and a screen height of 208, the step is 18, so the
        // first baseline is at (208 - 126) / 2 = 41.
        int currentLine = (scrHeight-(7*(font.getHeight()+6)))/2;
        
        g.drawString("Guitar Tuner Mobile", scrWidth/2, currentLine,Graphics.BASELINE | Graphics.HCENTER);
        currentLine += font.getHeight()+6;
       
        g.drawString("Ver. 3.0", scrWidth/2, currentLine,Graphics.BASELINE | Graphics.HCENTER);
        currentLine += font.getHeight()+6;
        
        g.drawString("by", scrWidth/2, currentLine,Graphics.BASELINE | Graphics.HCENTER);
        currentLine += font.getHeight()+6;
        
        g.drawString("Northwind Labs", scrWidth/2, currentLine,Graphics.BASELINE | Graphics.HCENTER);
        currentLine += font.getHeight()+6;
        // The second advance leaves one blank line before the closing lines.
        currentLine += font.getHeight()+6;
        
        g.drawString("For more FREE applications", scrWidth/2, currentLine,Graphics.BASELINE | Graphics.HCENTER);
        currentLine += font.getHeight()+6;
        
        g.drawString("visit", scrWidth/2, currentLine,Graphics.BASELINE | Graphics.HCENTER);
        currentLine += font.getHeight()+6;
        
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("www.northwind.example", scrWidth/2, currentLine,Graphics.BASELINE | Graphics.HCENTER);
    }
    
    public final void commandAction(Command c,Displayable s) {
        if(c == okCommand) {
            // tuner is the MIDlet whose Display is used to switch back to returnScreen.
            Display.getDisplay(tuner).setCurrent(returnScreen);
        }
        
    }
}
