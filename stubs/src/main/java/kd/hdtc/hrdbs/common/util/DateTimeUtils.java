/*
 * Stand-in for the HR base product's date utilities.
 */
package kd.hdtc.hrdbs.common.util;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class DateTimeUtils {

    /**
     * The start of the given date's day.
     */
    public static Date truncateDate(Date date) {
        return DateUtils.truncate(date, Calendar.DATE);
    }
}
