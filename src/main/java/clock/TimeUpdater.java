/*
 * Runs as a thread that copies the current hour and minute into ClockCanvas.instance each minute
 * and repaints the time box.
 */
package clock;

import java.util.Calendar;


public class TimeUpdater extends Thread {
    Calendar calendar;

    public void run() {
        // refresh at the start of each minute until the sleep is interrupted
        while (true) {
            calendar = Calendar.getInstance();
            ClockCanvas.instance.hour = calendar.get(Calendar.HOUR_OF_DAY);
            ClockCanvas.instance.minute = calendar.get(Calendar.MINUTE);
            ClockCanvas.instance.repaint(10, 46, 79, 28);
            // The date fields are refreshed only on the pass that lands at 00:00.
            if (ClockCanvas.instance.hour == 0 & ClockCanvas.instance.minute == 0) {
                calendar = Calendar.getInstance();
                ClockCanvas.instance.weekday = calendar.get(Calendar.DAY_OF_WEEK);
                ClockCanvas.instance.day = calendar.get(Calendar.DATE);
                ClockCanvas.instance.month = calendar.get(Calendar.MONTH);
                ClockCanvas.instance.year = calendar.get(Calendar.YEAR);
                ClockCanvas.instance.repaint(10, 46, 79, 28);
            }
            try {
                // Sleeps until the next minute boundary; for example, at second 20, millisecond
                // 500 it waits 60000 - 20000 - 500 = 39500 ms. An interrupt ends the thread here.
                Thread.sleep(60000 - calendar.get(Calendar.SECOND) * 1000
                    - calendar.get(Calendar.MILLISECOND));
            } catch (Exception e) {
                return;
            }
        }
    }
}
