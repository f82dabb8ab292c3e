/*
 * Stand-in for the host platform's string utilities.
 */
package kd.hr.hbp.common.util;

public class HRStringUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
