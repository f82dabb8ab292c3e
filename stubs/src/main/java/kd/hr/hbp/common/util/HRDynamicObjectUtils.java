/*
 * Stand-in for the host platform's DynamicObject utilities.
 */
package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class HRDynamicObjectUtils {

    /**
     * Copies each property that both types declare.
     */
    public static void copy(DynamicObject source, DynamicObject target) {
        for (IDataEntityProperty property : source.getDataEntityType().getProperties()) {
            if (target.getDataEntityType().getAllFields().containsKey(property.getName())) {
                target.set(property.getName(), source.get(property.getName()));
            }
        }
    }
}
