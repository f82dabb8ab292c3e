/*
 * Stand-in for the host platform's plug-in proxy factory.
 */
package kd.hr.hbp.business.service.diff;

public class HRPlugInProxyFactory {

    public static <T> HRPluginProxy<T> create(T defaultPlugin, Class<T> type, String extPointName, Object filter) {
        return new HRPluginProxy<>(defaultPlugin, type);
    }
}
