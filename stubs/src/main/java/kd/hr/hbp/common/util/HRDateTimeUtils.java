/*
 * Stand-in for the host platform's date utilities.
 */
package kd.hr.hbp.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HRDateTimeUtils {

    /**
     * The date that stands for "no end": 2999-12-31.
     */
    public static Date getSysMaxDate() {
        return new GregorianCalendar(2999, Calendar.DECEMBER, 31).getTime();
    }
}
