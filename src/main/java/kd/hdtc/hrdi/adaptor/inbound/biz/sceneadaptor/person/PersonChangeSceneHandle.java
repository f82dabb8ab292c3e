/*
 * Handles the change scene by passing the whole batch to a new PersonChangeMServiceAdaptor and
 * returning its error map unchanged.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.adaptor.inbound.biz.IBizSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.person.PersonChangeMServiceAdaptor;

/**
 * 人员变更场景处理器
 */
public class PersonChangeSceneHandle implements IBizSceneHandle {

    @Override
    public Map<String, String> handle(DynamicObject[] dys) {
        return new PersonChangeMServiceAdaptor().sync(dys);
    }
}
