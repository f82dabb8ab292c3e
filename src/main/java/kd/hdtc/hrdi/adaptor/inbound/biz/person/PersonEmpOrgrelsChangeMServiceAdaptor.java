/*
 * Reuses its parent's parameters and call flow, adds one posting entry per person and sends the
 * batch to saveEmpPosOrgRels.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 人员变更-任职经历M服务：雇佣关系参数的 baseinfo 再带上任职经历
 */
public class PersonEmpOrgrelsChangeMServiceAdaptor extends PersonEmpentrelsChangeMServiceAdaptor {

    @Override
    protected Map<String, Object> callMService(List<Map<String, Object>> personParamList) {
        return iPersonEntityService.saveEmpPosOrgRels(personParamList);
    }

    @Override
    protected Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // super supplies baseinfo, which must be a mutable map for the put below; the put adds a
        // one-element empposorgrels list built by getEmpPosOrgRelMap from the same person.
        Map<String, Object> param = super.toPersonParam(person, entityNumberAndEntityFieldListMap);
        ((Map<String, Object>) param.get("baseinfo")).put("empposorgrels",
                Collections.singletonList(getEmpPosOrgRelMap(person, entityNumberAndEntityFieldListMap)));
        return param;
    }
}
