/*
 * Builds an empty DynamicObject of the given entity that carries only the given id, for use as a
 * reference. Returns null when the id is null, zero or negative.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class DynamicObjectUtils {

    public static DynamicObject newDynamicObject(String entityName, Long id) {
        if (id != null && id > 0) {
            HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(entityName);
            DynamicObject dy = serviceHelper.generateEmptyDynamicObject();
            dy.set("id", id);
            return dy;
        }
        return null;
    }
}
