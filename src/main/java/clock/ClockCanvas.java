/*
 * Draws the clock screen as a splash image with a boxed time and date on top. The constructor
 * reads hour, minute, weekday, day, month and year from Calendar once, starts this canvas's
 * TimeUpdater and adds Exit and Credits commands, and paint only formats and draws those fields.
 * Credits hands the display to AboutCanvas, which later replaces this canvas with a new one.
 */
package clock;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


public class ClockCanvas extends Canvas implements CommandListener {
    public static ClockCanvas instance;
    public static Graphics graphics;
    Display display;
    Calendar calendar;
    Image splash;
    public int hour;
    int day;
    Command creditsCommand = new Command("Credits", Command.SCREEN, 4);
    int month;
    int year;
    String minuteText, monthText, hourText, dayText;
    int minute, weekday;
    String weekdayName;
    TimeUpdater updater = new TimeUpdater();
    Font timeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
        Font.SIZE_LARGE);
    Font dateFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
        Font.SIZE_SMALL);

    public ClockCanvas() {
        try {
            // Assigned first, so instance already refers to this canvas when the updater starts.
            instance = this;
            // If loading the image throws, the catch below skips every later step, leaving the
            // date fields zero, the updater unstarted and no commands added.
            splash = Image.createImage("/icons/splash");
            calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
            day = calendar.get(Calendar.DATE);
            // MONTH is zero-based (January is 0), so paint adds one.
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            updater.start();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        this.setCommandListener(this);
        addCommand(new Command("Exit", Command.EXIT, 1));
        addCommand(creditsCommand);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Exit is matched by type and Credits by identity with the field.
        if (command.getCommandType() == Command.EXIT) DigitalClock.quit();
        if (command == creditsCommand) {
            AboutCanvas aboutCanvas = new AboutCanvas();
            Display.getDisplay(DigitalClock.instance).setCurrent(aboutCanvas);
        }
    }

    protected void paint (Graphics g) {
        graphics = g;


        // If weekday matches none of these constants, weekdayName keeps its earlier value.
        if (weekday == Calendar.MONDAY) weekdayName = "Mon";
        if (weekday == Calendar.TUESDAY) weekdayName = "Tue";
        if (weekday == Calendar.WEDNESDAY) weekdayName = "Wed";
        if (weekday == Calendar.THURSDAY) weekdayName = "Thu";
        if (weekday == Calendar.FRIDAY) weekdayName = "Fri";
        if (weekday == Calendar.SATURDAY) weekdayName = "Sat";
        if (weekday == Calendar.SUNDAY) weekdayName = "Sun";

        g.drawImage(splash, 0, 0, 0);
        g.setColor(255, 255, 255);
        // Clears a 79 by 28 white box over the splash, and the same rectangle is outlined in black
        // once the date font is set.
        g.fillRect(10, 46, 79, 28);
        g.setColor(0, 0, 0);
        g.setFont(timeFont);

        // Pads to two digits, so 7 becomes "07" while 13 stays "13".
        if (hour < 10)
            hourText = "0"+(Integer.toString(hour));
        else
            hourText = Integer.toString(hour);
        // Hour ends at x 49, the colon starts at 50 and minutes start at 53, all on a bottom edge
        // of 65.
        g.drawString(hourText, 49, 65, Graphics.RIGHT|Graphics.BOTTOM);

        if (minute < 10)
            minuteText = "0"+(Integer.toString(minute));
        else
            minuteText = Integer.toString(minute);
        g.drawString(minuteText, 53, 65, Graphics.LEFT|Graphics.BOTTOM);

        g.drawString(":", 50, 65, Graphics.LEFT|Graphics.BOTTOM);

        g.setFont(dateFont);
        g.drawRect(10, 46, 79, 28);
        g.drawString(weekdayName, 12, 74, Graphics.LEFT|Graphics.BOTTOM);

        if (day < 10)
            dayText = "0"+(Integer.toString(day));
        else
            dayText = Integer.toString(day);
        g.drawString(dayText+".", 33, 74, Graphics.LEFT|Graphics.BOTTOM);

        // Tests 9 rather than 10 because month is zero-based, so 8 (September) becomes "09" and 9
        // becomes "10".
        if (month < 9)
            monthText = "0"+(Integer.toString(month+1));
        else
            monthText = Integer.toString(month+1);
        g.drawString(monthText+".", 48, 74, Graphics.LEFT|Graphics.BOTTOM);

        g.drawString(Integer.toString(year), 63, 74, Graphics.LEFT|Graphics.BOTTOM);
    }
}
