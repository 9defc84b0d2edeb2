/*
 * Shows a fixed credits screen, drawn at hard-coded pixel positions on a white background, and on
 * any key press returns to a freshly built ClockCanvas.
 */
package clock;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;


public class AboutCanvas extends Canvas implements CommandListener {
    private Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
        Font.SIZE_SMALL);
    private Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
        Font.SIZE_LARGE);
    public Display display;

    public AboutCanvas() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    protected void paint (Graphics g) {
        // Filled white first because paint must cover every pixel.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 0);
        g.setFont(titleFont);
        // HCENTER|BOTTOM anchoring puts the middle of the title's bottom edge at (50, 20).
        g.drawString("DigitalClock", 50, 20, Graphics.HCENTER | Graphics.BOTTOM);
        g.setFont(textFont);
        g.drawString("Alex Sample", 8, 35, 0);
        g.drawString("© 2003", 30, 46, 0);
        g.drawString("www.clockmaker.example", 6, 57, 0);
        // The outline spans 101 by 74 pixels, since drawRect covers width plus one and height plus
        // one.
        g.drawRect(0, 0, 100, 73);
    }

    /**
     * Any key stops the old screen's TimeUpdater and builds a fresh ClockCanvas. That starts
     * another TimeUpdater and points ClockCanvas.instance at the new screen.
     */
    protected void keyPressed(int keyCode) {
        // Stopping it must come first: the new canvas reassigns ClockCanvas.instance, leaving the
        // old updater out of reach.
        ClockCanvas.instance.updater.interrupt();
        ClockCanvas clockCanvas = new ClockCanvas();
        Display.getDisplay(DigitalClock.instance).setCurrent(clockCanvas);
    }
}
