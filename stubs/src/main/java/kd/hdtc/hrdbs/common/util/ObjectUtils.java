/*
 * Stand-in for the HR base product's object utilities: those of commons-lang3.
 */
package kd.hdtc.hrdbs.common.util;

public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
