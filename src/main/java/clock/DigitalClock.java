/*
 * The MIDlet entry point shows the ClockCanvas built during field initialisation. quit interrupts
 * the updater thread, then tells the platform the MIDlet is finished.
 */
package clock;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;


public class DigitalClock extends MIDlet {
    public static DigitalClock instance;
    private ClockCanvas clockCanvas = new ClockCanvas();

    public DigitalClock() {
        instance = this;
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(clockCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        ClockCanvas.instance.updater.interrupt();
    }

    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
