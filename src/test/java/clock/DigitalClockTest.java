package clock;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.*;

import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

/** Starts DigitalClock afresh in headless MicroEmulator for each test. */
public class DigitalClockTest {
    private Display display;
    private ClockCanvas clock;

    /**
     * Polls the condition up to 50 times, 100 ms apart, so it waits about five seconds at most,
     * then asserts it so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Joins the canvas's text fields in the same order and with the same separators as the pattern
     * "HH:mm EEE dd.MM.yyyy", so it can be compared directly with a SimpleDateFormat result.
     */
    private static String shown(ClockCanvas clock) {
        return clock.hourText + ":" + clock.minuteText + " " + clock.weekdayName + " "
            + clock.dayText + "." + clock.monthText + "." + clock.year;
    }

    /** Paints the clock over an off-screen image filled red, so whatever it leaves unpainted shows. */
    private static Image painted(ClockCanvas clock) {
        Image image = Image.createImage(176, 220);
        image.getGraphics().setColor(255, 0, 0);
        image.getGraphics().fillRect(0, 0, 176, 220);
        clock.paint(image.getGraphics());
        return image;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so pixels compare as plain 0xRRGGBB values such as 0xFFFFFF for
        // white.
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * Takes the Command at the given position in the emulator's command list for the current
     * screen; the tests use 0 for Exit and 1 for Credits.
     */
    private static Command softKey(int index) {
        return ((CommandUI) MIDletBridge.getMIDletAccess(DigitalClock.instance).getDisplayAccess()
            .getCurrentUI().getCommandsUI().elementAt(index)).getCommand();
    }

    @Before
    public void launch() throws Exception {
        // Keeps the record store in memory so no state carries over between tests, and loads the
        // MIDlet with the system class loader so the tests see the same static fields it sets.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "clock.DigitalClock"});
        waitFor(() -> DigitalClock.instance != null
            && Display.getDisplay(DigitalClock.instance).getCurrent() instanceof ClockCanvas);
        display = Display.getDisplay(DigitalClock.instance);
        clock = (ClockCanvas) display.getCurrent();
    }

    @After
    public void quit() {
        // The exit test has already quit and cleared the instance, so quitting again is skipped.
        if (DigitalClock.instance != null) DigitalClock.quit();
    }

    @Test
    public void launchShowsTimeAndDateOverTheSplashWithExitAndCredits() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm EEE dd.MM.yyyy", Locale.ENGLISH);
        assertEquals("splash", 0xFFFFFF, pixel(painted(clock), 0, 0));
        // The clock read the time at launch, a moment ago: it shows that minute or this one.
        String shown = shown(clock);
        // Launch may have waited up to five seconds, so the minute may have turned since; either
        // the earlier or the current minute is accepted.
        assertTrue(shown, shown.equals(format.format(new Date(System.currentTimeMillis() - 5000)))
            || shown.equals(format.format(new Date())));
        assertEquals("Exit", softKey(0).getLabel());
        assertEquals("Credits", softKey(1).getLabel());
    }

    @Test
    public void clockTextsArePaddedAndTheColonStaysInTheBox() {
        // Fields are set directly; shown is read only after painted, because the asserts expect
        // the padded texts to be there by then.
        clock.hour = 7; clock.minute = 5; clock.weekday = Calendar.SUNDAY;
        clock.day = 3; clock.month = Calendar.OCTOBER; clock.year = 2026;
        Image image = painted(clock);
        assertEquals("07:05 Sun 03.10.2026", shown(clock));
        // Every pixel from row 75 down must stay white, so nothing, the colon included, is drawn
        // below the box.
        for (int y = 75; y < 220; y++) {
            for (int x = 0; x < 176; x++) assertEquals(x + "," + y, 0xFFFFFF, pixel(image, x, y));
        }
        clock.hour = 23; clock.minute = 59; clock.weekday = Calendar.SATURDAY;
        // January is month 0 in Calendar, so it must show as "01".
        clock.day = 31; clock.month = Calendar.JANUARY;
        painted(clock);
        assertEquals("23:59 Sat 31.01.2026", shown(clock));
    }

    /** Runs a TimeUpdater's first pass with a default time zone in which it is hours:00 now. */
    private static TimeUpdater runUpdaterAt(int hours) throws InterruptedException {
        TimeZone saved = TimeZone.getDefault();
        // The offset makes local time hours:00 now; for example, at 13:20 UTC with hours 0 the
        // offset is -13 h 20 min, giving 00:00. The result stays within one day of milliseconds,
        // so the int cast holds.
        TimeZone.setDefault(new SimpleTimeZone(
            (int) (hours * 3600000L - System.currentTimeMillis() % 86400000L), "test"));
        try {
            TimeUpdater updater = new TimeUpdater();
            updater.start();
            // The updater is seen in TIMED_WAITING only once its first pass is over and it is
            // sleeping.
            waitFor(() -> updater.getState() == Thread.State.TIMED_WAITING);
            return updater;
        } finally {
            // Restored in finally so a failed wait does not leave the fake zone for later tests.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void minuteRefreshWritesTheTimeRepaintsTheBoxAndRereadsTheDateAtMidnight() throws Exception {
        ClockCanvas canvas = ClockCanvas.instance;
        // -1 is no real date value, so the assert below shows whether the updater wrote the date.
        canvas.day = canvas.weekday = canvas.month = canvas.year = -1;
        // Nulling the shared Graphics lets the wait below notice the repaint.
        ClockCanvas.graphics = null;
        TimeUpdater updater = runUpdaterAt(0);
        Calendar calendar = updater.calendar;
        // Raw fields are compared, so the month is 0-based here and nothing is padded.
        assertEquals("0:0 " + calendar.get(Calendar.DAY_OF_WEEK) + " " + calendar.get(Calendar.DATE)
            + "." + calendar.get(Calendar.MONTH) + "." + calendar.get(Calendar.YEAR),
            canvas.hour + ":" + canvas.minute + " " + canvas.weekday + " " + canvas.day
            + "." + canvas.month + "." + canvas.year);
        waitFor(() -> ClockCanvas.graphics != null);
        Graphics g = ClockCanvas.graphics;
        assertEquals("10,46,79,28", g.getClipX() + "," + g.getClipY() + "," + g.getClipWidth()
            + "," + g.getClipHeight());

        updater.interrupt();
        // join is bounded at two seconds so a thread that ignores the interrupt fails the test
        // instead of hanging it.
        updater.join(2000);
        assertFalse("ends when interrupted", updater.isAlive());
    }

    @Test
    public void minuteRefreshKeepsTheDateOutsideMidnight() throws Exception {
        ClockCanvas.instance.day = -1;
        // Only the first pass matters, so the thread is stopped at once; at noon the date is not
        // reread and day keeps -1.
        runUpdaterAt(12).interrupt();
        assertEquals(12, ClockCanvas.instance.hour);
        assertEquals(-1, ClockCanvas.instance.day);
    }

    @Test
    public void creditsCommandShowsTheCreditsOnWhite() throws Exception {
        clock.commandAction(softKey(1), clock);
        waitFor(() -> display.getCurrent() instanceof AboutCanvas);
        // The credits are painted over the painted clock, so a white pixel on the box's lower line
        // means the credits cover it.
        Image image = painted(clock);
        ((AboutCanvas) display.getCurrent()).paint(image.getGraphics());
        assertEquals("the clock box's lower line", 0xFFFFFF, pixel(image, 50, 74));
    }

    @Test
    public void anyKeyOnTheCreditsShowsAFreshClock() throws Exception {
        clock.commandAction(softKey(1), clock);
        waitFor(() -> display.getCurrent() instanceof AboutCanvas);
        ((AboutCanvas) display.getCurrent()).keyPressed(Canvas.KEY_NUM5);
        // The new canvas must be another instance than the one from launch.
        waitFor(() -> display.getCurrent() instanceof ClockCanvas && display.getCurrent() != clock);
        assertSame(ClockCanvas.instance, display.getCurrent());
    }

    @Test
    public void exitCommandQuitsToTheLauncher() throws Exception {
        DigitalClock midlet = DigitalClock.instance;
        clock.commandAction(softKey(0), clock);
        // Asserted right away, so the Exit command quits before commandAction returns.
        assertNull(DigitalClock.instance);
        assertNull("destroyed", MIDletBridge.getMIDletContext(midlet));
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
