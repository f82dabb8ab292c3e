/*
 * Stand-in for the HR base product's string utilities: those of commons-lang3.
 */
package kd.hdtc.hrdbs.common.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
