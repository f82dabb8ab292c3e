/*
 * Stand-in for the host platform's plug-in proxy. The plug-ins that java.util.ServiceLoader finds
 * for the extension point's type replace the default one.
 */
package kd.hr.hbp.business.service.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Function;

public class HRPluginProxy<T> {

    private final T defaultPlugin;

    private final Class<T> type;

    HRPluginProxy(T defaultPlugin, Class<T> type) {
        this.defaultPlugin = defaultPlugin;
        this.type = type;
    }

    /**
     * One result for each plug-in found, or the default plug-in's one when there is none.
     */
    public <R> List<R> callReplaceIfPresent(Function<T, R> call) {
        List<R> results = new ArrayList<>();
        ServiceLoader.load(type).forEach(plugin -> results.add(call.apply(plugin)));
        if (results.isEmpty()) {
            results.add(call.apply(defaultPlugin));
        }
        return results;
    }
}
