/*
 * Handles the new scene by passing the whole batch to a new PersonCreateMServiceAdaptor and
 * returning its error map unchanged.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.adaptor.inbound.biz.IBizSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.person.PersonCreateMServiceAdaptor;

/**
 * 人员新增场景处理器
 */
public class PersonNewSceneHandle implements IBizSceneHandle {

    @Override
    public Map<String, String> handle(DynamicObject[] dys) {
        return new PersonCreateMServiceAdaptor().sync(dys);
    }
}
