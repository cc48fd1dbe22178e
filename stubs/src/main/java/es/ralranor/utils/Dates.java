/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils;

import java.util.Calendar;
import java.util.Date;

public class Dates {

    /**
     * @return the last millisecond (23:59:59.999, default time zone) of the day of the given date
     */
    public static Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
