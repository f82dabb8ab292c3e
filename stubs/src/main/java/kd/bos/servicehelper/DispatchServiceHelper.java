/*
 * Stand-in for the host platform's dispatch of calls to the services of other apps. The HR app
 * stand-ins in package standin are registered under cloud, app and service name; a call is made
 * by method name.
 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import standin.AdminOrgMService;
import standin.PersonMService;
import standin.PositionMService;

public class DispatchServiceHelper {

    private static final Map<String, Object> SERVICES = new HashMap<>(16);

    static {
        SERVICES.put("hr/homs/IAdminOrgMService", new AdminOrgMService());
        SERVICES.put("hr/hbpm/IPositionMService", new PositionMService());
        SERVICES.put("hr/hrpi/IPersonMService", new PersonMService());
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        Object service = SERVICES.get(cloudId + "/" + appId + "/" + serviceName);
        if (service == null) {
            throw new IllegalArgumentException("no service " + cloudId + "/" + appId + "/" + serviceName);
        }
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                try {
                    return method.invoke(service, params);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(serviceName + " has no method " + methodName);
    }
}
